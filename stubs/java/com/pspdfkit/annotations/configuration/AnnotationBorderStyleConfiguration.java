// Stand-in for the PDF SDK's AnnotationBorderStyleConfiguration.
package com.pspdfkit.annotations.configuration;

import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import java.util.List;

public interface AnnotationBorderStyleConfiguration extends AnnotationConfiguration {
    BorderStylePreset getDefaultBorderStylePreset();
    List<BorderStylePreset> getBorderStylePresets();
}
