/*
 * Image stamp variant of the annotation mode handler: it reports the IMAGE tool and category,
 * builds a fragment tag from the inherited fragment id, and passes gallery opening to the host
 * when one is set.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

/**
 * Annotation handler for editing Image Stamps.
 */
public final class ImageStampTool extends AnnotationModeHandler {

    public ImageStampTool(@NonNull ModeController controller,
                          @NonNull AnnotationToolVariant variant) {
        super(controller, variant);
    }

    @Override
    protected String getFragmentTag() {
        // Appending fragmentId keeps each instance's tag distinct, so separate handlers do not
        // find each other's fragment.
        return "com.pspdfkit.ui.GalleryImageStampAnnotationModeHandler.FRAGMENT_TAG." + fragmentId;
    }

    @NonNull
    @Override
    public AnnotationTool getTool() {
        return AnnotationTool.IMAGE;
    }

    @NonNull
    @Override
    public AnnotationCategory getAnnotationType() {
        return AnnotationCategory.IMAGE_ANNOTATIONS;
    }

    @Override
    protected void onImageSelected(@NonNull Uri imageUri) {

    }

    @Override
    protected void openImageGallery() {
        // With no host set, the gallery request is silently ignored.
        if (host != null) {
            host.startImageGallery();
        }
    }

}
