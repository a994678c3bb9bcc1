// Stand-in for the PDF SDK's DefaultAnnotationViewsFactory.
package com.pspdfkit.framework;

import android.content.Context;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.PdfFragment;

public class DefaultAnnotationViewsFactory implements AnnotationViewsFactory {
    public DefaultAnnotationViewsFactory(Context context, PdfFragment fragment, PdfConfiguration configuration) {}
}
