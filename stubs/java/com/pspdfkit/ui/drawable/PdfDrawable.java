// Stand-in for the PDF SDK's PdfDrawable.
package com.pspdfkit.ui.drawable;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class PdfDrawable extends Drawable {
    protected final Matrix pdfToViewTransformation = new Matrix();

    public void updatePDFToViewTransformation(Matrix matrix) { pdfToViewTransformation.set(matrix); }
}
