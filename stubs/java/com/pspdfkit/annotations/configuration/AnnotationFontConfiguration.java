// Stand-in for the PDF SDK's AnnotationFontConfiguration.
package com.pspdfkit.annotations.configuration;

import com.pspdfkit.ui.fonts.Font;
import java.util.List;

public interface AnnotationFontConfiguration extends AnnotationConfiguration {
    Font getDefaultFont();
    List<Font> getAvailableFonts();
}
