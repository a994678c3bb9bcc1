// Stand-in for the PDF SDK's TextSelectionController.
package com.pspdfkit.ui.special_mode.controller;

public interface TextSelectionController {}
