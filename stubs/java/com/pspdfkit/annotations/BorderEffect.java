// Stand-in for the PDF SDK's BorderEffect.
package com.pspdfkit.annotations;

public enum BorderEffect { NO_EFFECT, CLOUDY }
