package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.pspdfkit.annotations.LineEndType;

import java.util.List;

/**
 * Supplies the default pair of line end types and the list of types offered for line or arrow
 * annotations.
 */
@Deprecated
public interface AnnotationDefaultsLineEndTypeProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default line end types for annotations that support them (line or arrow
     * annotations).
     */
    @NonNull
    Pair<LineEndType, LineEndType> getDefaultLineEnds();

    /**
     * @return A list of available line ends for annotations that support them.
     */

    @NonNull
    List<LineEndType> getAvailableLineEndTypes();
}
