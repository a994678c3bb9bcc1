// Stand-in for the PDF SDK's TextSelectionSpecialModeHandler.
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public class TextSelectionSpecialModeHandler implements TextSelectionController {}
