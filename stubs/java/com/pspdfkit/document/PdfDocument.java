// Stand-in for the PDF SDK's PdfDocument.
package com.pspdfkit.document;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.utils.Size;

public interface PdfDocument {
    String getUid();
    int getPageCount();
    Size getPageSize(int pageIndex);
    PageBinding getPageBinding();
    AnnotationProvider getAnnotationProvider();
    boolean hasPermission(DocumentPermissions permission);
}
