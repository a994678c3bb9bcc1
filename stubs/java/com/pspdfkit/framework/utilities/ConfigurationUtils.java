// Stand-in for the PDF SDK's ConfigurationUtils.
package com.pspdfkit.framework.utilities;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.document.PdfDocument;
import java.util.List;

public final class ConfigurationUtils {
    private ConfigurationUtils() {}

    public static PageRenderConfiguration getPageRenderConfiguration(PdfConfiguration configuration, PdfDocument document) { return new PageRenderConfiguration(); }

    public static List<AnnotationType> getSelectionConfiguration(PdfConfiguration configuration) { return configuration.getEditableAnnotationTypes(); }
}
