// Stand-in for the PDF SDK's ToolHost.
package com.pspdfkit.framework;

public interface ToolHost {
    EditorHost getParentView();
    void startImageGallery();
}
