// Stand-in for the PDF SDK's AnnotationModeHandler.
package com.pspdfkit.framework;

import android.net.Uri;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public abstract class AnnotationModeHandler {
    private static int nextFragmentId;
    protected final ModeController controller;
    protected final int fragmentId = nextFragmentId++;
    protected ToolHost host;

    protected AnnotationModeHandler(ModeController controller, AnnotationToolVariant variant) {
        this.controller = controller;
    }

    protected abstract String getFragmentTag();
    public abstract AnnotationTool getTool();
    public abstract AnnotationCategory getAnnotationType();
    protected abstract void onImageSelected(Uri imageUri);
    protected abstract void openImageGallery();
}
