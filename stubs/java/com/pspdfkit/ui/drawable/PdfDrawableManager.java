// Stand-in for the PDF SDK's PdfDrawableManager.
package com.pspdfkit.ui.drawable;

public interface PdfDrawableManager {
    void addDrawableProvider(PdfDrawableProvider provider);
    void removeDrawableProvider(PdfDrawableProvider provider);
}
