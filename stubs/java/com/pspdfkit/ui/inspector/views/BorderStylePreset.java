// Stand-in for the PDF SDK's BorderStylePreset.
package com.pspdfkit.ui.inspector.views;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import java.util.List;

public class BorderStylePreset {
    private final BorderStyle borderStyle;
    private final List<Integer> dashArray;

    public BorderStylePreset(BorderStyle borderStyle) { this(borderStyle, null); }

    public BorderStylePreset(BorderStyle borderStyle, List<Integer> dashArray) {
        this.borderStyle = borderStyle;
        this.dashArray = dashArray;
    }

    public BorderStyle getBorderStyle() { return borderStyle; }
    /**
     * Fixed here; the SDK's cloudy presets report a cloudy effect and intensity.
     */
    public BorderEffect getBorderEffect() { return BorderEffect.NO_EFFECT; }
    public float getBorderEffectIntensity() { return 0f; }
    public List<Integer> getDashArray() { return dashArray; }
}
