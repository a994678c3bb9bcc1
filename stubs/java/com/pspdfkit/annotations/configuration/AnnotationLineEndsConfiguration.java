// Stand-in for the PDF SDK's AnnotationLineEndsConfiguration.
package com.pspdfkit.annotations.configuration;

import androidx.core.util.Pair;
import com.pspdfkit.annotations.LineEndType;
import java.util.List;

public interface AnnotationLineEndsConfiguration extends AnnotationConfiguration {
    Pair<LineEndType, LineEndType> getDefaultLineEnds();
    List<LineEndType> getAvailableLineEnds();
}
