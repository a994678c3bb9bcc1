// Stand-in for the PDF SDK's OnDocumentInfoViewModeChangeListener.
package com.pspdfkit.ui.documentinfo;

public interface OnDocumentInfoViewModeChangeListener {
    boolean onDocumentInfoViewEditingModeEnter();
    boolean onDocumentInfoViewEditingModeExit();
}
