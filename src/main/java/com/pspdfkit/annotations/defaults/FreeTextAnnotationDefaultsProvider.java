/*
 * Supplies fixed defaults for free-text annotations: opacity, stroke and fill colors, text size,
 * thickness, border style presets, line ends and fonts. The stroke and fill colors are looked up
 * through AnnotationUtils for the FREETEXT tool on each call, and fonts come from the font manager
 * reached through Analytics. The border style preset list and the line end list are built on their
 * first request, cached in fields, and handed out as read-only views. The only state is the
 * context and those two caches.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.Analytics;
import com.pspdfkit.framework.utilities.AnnotationUtils;
import com.pspdfkit.framework.utilities.PrimitiveArrayUtils;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

@Deprecated
public class FreeTextAnnotationDefaultsProvider implements AnnotationDefaultsAlphaProvider, AnnotationDefaultsBorderStyleProvider, AnnotationDefaultsColorProvider,
        AnnotationDefaultsFillColorProvider, AnnotationDefaultsFontProvider, AnnotationDefaultsLineEndTypeProvider, AnnotationDefaultsPreviewProvider,
        AnnotationDefaultsTextSizeProvider, AnnotationDefaultsThicknessProvider {


    /**
     * No-border preset; the same instance is also the first entry of the preset list, so the
     * default and the list share one object.
     */
    @NonNull
    private BorderStylePreset defaultBorderStylePreset = new BorderStylePreset(BorderStyle.NONE);
    /**
     * Both ends start as NONE, and this same pair instance is returned on every call.
     */
    @NonNull
    private Pair<LineEndType, LineEndType> defaultLineEnds = new Pair<>(LineEndType.NONE, LineEndType.NONE);

    /**
     * Null until getBorderStylePresets first runs; after that it holds six presets.
     */
    @Nullable
    private List<BorderStylePreset> borderStylePresets;
    /**
     * Null until getAvailableLineEndTypes first runs; after that it holds ten end types in picker
     * order.
     */
    @Nullable
    private ArrayList<LineEndType> availableLineEndTypes;

    /**
     * Used only by the stroke color lookup; the fill color lookup takes no context.
     */
    @NonNull
    private final Context context;

    /**
     * Constructor for {@link FreeTextAnnotationDefaultsProvider}.
     *
     * @param context - a context reference to be used by this default provider.
     */
    public FreeTextAnnotationDefaultsProvider(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean forceDefaults() {
        return false;
    }

    @NonNull
    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        // One property for each value interface implemented here; the preview flag from
        // isPreviewEnabled has no matching property.
        return EnumSet.of(
                AnnotationProperty.COLOR,
                AnnotationProperty.FILL_COLOR,
                AnnotationProperty.TEXT_SIZE,
                AnnotationProperty.ANNOTATION_ALPHA,
                AnnotationProperty.THICKNESS,
                AnnotationProperty.BORDER_STYLE,
                AnnotationProperty.LINE_ENDS,
                AnnotationProperty.FONT);
    }

    /**
     * Fully opaque by default, with the whole 0 to 1 range open to the picker.
     */
    @Override
    public float getDefaultAlpha() {
        return 1;
    }

    @Override
    public float getMinAlpha() {
        return 0;
    }

    @Override
    public float getMaxAlpha() {
        return 1;
    }

    @Override
    public int getDefaultColor() {
        // Resolved on each call from the context for the FREETEXT tool.
        return AnnotationUtils.getDefaultColor(context, AnnotationTool.FREETEXT);
    }

    @NonNull
    @Override
    public int[] getAvailableColors() {
        // Converts the shared AnnotationUtils color list into a primitive int array on every call.
        return PrimitiveArrayUtils.toIntArray(AnnotationUtils.AVAILABLE_COLORS);
    }

    @Override
    public int getDefaultFillColor() {
        return AnnotationUtils.getDefaultFillColor(AnnotationTool.FREETEXT);
    }

    @NonNull
    @Override
    public int[] getAvailableFillColors() {
        return PrimitiveArrayUtils.toIntArray(AnnotationUtils.AVAILABLE_FILL_COLORS);
    }

    @Override
    public float getDefaultTextSize() {
        // 16 lies inside the 10 to 60 range that the interface requires the default to fall in.
        return 16;
    }

    @Override
    public float getMinTextSize() {
        return 10;
    }

    @Override
    public float getMaxTextSize() {
        return 60;
    }

    @Override
    public float getDefaultThickness() {
        // Default 10 lies within the 1 to 40 range below.
        return 10;
    }

    @Override
    public float getMinThickness() {
        return 1;
    }

    @Override
    public float getMaxThickness() {
        return 40;
    }

    @NonNull
    @Override
    public BorderStylePreset getDefaultBorderStylePreset() {
        return defaultBorderStylePreset;
    }

    @NonNull
    @Override
    public List<BorderStylePreset> getBorderStylePresets() {
        // Built once on the first call; later calls reuse the cached list.
        if (borderStylePresets == null) {
            borderStylePresets = new ArrayList<>(5);
            borderStylePresets.add(defaultBorderStylePreset);
            borderStylePresets.add(new BorderStylePreset(BorderStyle.SOLID));
            // Each dashed preset carries its own two-number dash pattern: 1,1 then 1,3, 3,3 and
            // 6,6.
            borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(1, 1)));
            borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(1, 3)));
            borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(3, 3)));
            borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(6, 6)));
        }

        // Wrapped read-only on every call, so callers cannot change the cache, though the view
        // still reflects it.
        return Collections.unmodifiableList(borderStylePresets);
    }

    @NonNull
    @Override
    public Pair<LineEndType, LineEndType> getDefaultLineEnds() {
        return defaultLineEnds;
    }

    @NonNull
    @Override
    public List<LineEndType> getAvailableLineEndTypes() {
        // Same lazy build as the border presets: ten end types, with NONE first to match the
        // default pair.
        if (availableLineEndTypes == null) {
            availableLineEndTypes = new ArrayList<>(10);
            availableLineEndTypes.add(LineEndType.NONE);
            availableLineEndTypes.add(LineEndType.SQUARE);
            availableLineEndTypes.add(LineEndType.CIRCLE);
            availableLineEndTypes.add(LineEndType.DIAMOND);
            availableLineEndTypes.add(LineEndType.OPEN_ARROW);
            availableLineEndTypes.add(LineEndType.CLOSED_ARROW);
            availableLineEndTypes.add(LineEndType.BUTT);
            availableLineEndTypes.add(LineEndType.REVERSE_OPEN_ARROW);
            availableLineEndTypes.add(LineEndType.REVERSE_CLOSED_ARROW);
            availableLineEndTypes.add(LineEndType.SLASH);
        }
        return Collections.unmodifiableList(availableLineEndTypes);
    }

    @NonNull
    @Override
    public Font getDefaultFont() {
        // Prefers the font with this name; if the font manager returns null, it falls back to the
        // first available font, which assumes that list is non-empty, since get(0) on an empty
        // list throws IndexOutOfBoundsException.
        Font robotoFont = Analytics.getFontManager().getFontByName("Roboto");
        if (robotoFont != null) {
            return robotoFont;
        } else {
            return Analytics.getFontManager().getAvailableFonts().get(0);
        }
    }

    @Override
    public List<Font> getAvailableFonts() {
        // Returns the font manager's list as is, without the read-only wrapping used for the
        // cached lists.
        return Analytics.getFontManager().getAvailableFonts();
    }

    @Override
    public boolean isPreviewEnabled() {
        // Reports preview as enabled unconditionally.
        return true;
    }
}
