// Stand-in for the PDF SDK's PdfPasswordView.
package com.pspdfkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PdfPasswordView extends View {
    public PdfPasswordView(Context context, AttributeSet attrs) { super(context, attrs); }
}
