// Stand-in for the PDF SDK's AudioModeManager.
package com.pspdfkit.ui.audio;

public interface AudioModeManager {}
