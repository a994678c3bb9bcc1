/*
 * Exposes, on top of the mode controller contract, the annotation tool and tool variant currently
 * in use; both getters are annotated as never returning null.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface AnnotationToolProvider extends ModeController {

    /**
     * @return Current annotation tool.
     */
    @NonNull
    AnnotationTool getAnnotationTool();

    /**
     * @return Current annotation tool variant.
     */
    @NonNull
    AnnotationToolVariant getAnnotationToolVariant();

}
