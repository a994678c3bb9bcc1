// Stand-in for the PDF SDK's DocumentListener.
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;

public interface DocumentListener {
    default void onDocumentLoaded(PdfDocument document) {}
    default void onDocumentLoadFailed(Throwable exception) {}
    default boolean onDocumentSave(PdfDocument document, DocumentSaveOptions saveOptions) { return true; }
    default void onDocumentSaved(PdfDocument document) {}
    default void onDocumentSaveFailed(PdfDocument document, Throwable exception) {}
    default void onDocumentSaveCancelled(PdfDocument document) {}
    default boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation) { return false; }
    default boolean onDocumentClick() { return false; }
    default void onPageChanged(PdfDocument document, int pageIndex) {}
    default void onDocumentZoomed(PdfDocument document, int pageIndex, float scaleFactor) {}
    default void onPageUpdated(PdfDocument document, int pageIndex) {}
}
