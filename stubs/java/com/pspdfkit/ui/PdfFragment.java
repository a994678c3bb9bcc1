// Stand-in for the PDF SDK's PdfFragment.
package com.pspdfkit.ui;

import android.graphics.RectF;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.exceptions.PSPDFKitInitializationFailedException;
import com.pspdfkit.framework.PasteManager;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.DocumentScrollListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A fragment that would show a document; it holds its listeners and the zoomed-to area, and renders nothing. */
public class PdfFragment extends Fragment implements DocumentListener, DocumentScrollListener {
    private final PdfConfiguration configuration = new PdfConfiguration.Builder().build();
    private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    private final RectF visibleRect = new RectF();
    private int pageIndex;

    /** The SDK is never initialised, since its licence refuses, so no fragment can be made. */
    public static PdfFragment newInstance(Uri documentUri, PdfConfiguration configuration) {
        throw new PSPDFKitInitializationFailedException("The PDF SDK is not initialised: its licence refused.");
    }

    public PdfConfiguration getConfiguration() { return configuration; }
    public void addDocumentListener(DocumentListener listener) { documentListeners.add(listener); }
    public void removeDocumentListener(DocumentListener listener) { documentListeners.remove(listener); }
    public void notifyAnnotationHasChanged(Annotation annotation) {}
    public PasteManager getPasteManager() { return null; }
    public int getPageIndex() { return pageIndex; }

    public void getVisiblePdfRect(RectF out, int pageIndex) {
        if (pageIndex == this.pageIndex) out.set(visibleRect); else out.setEmpty();
    }

    public void zoomTo(RectF rect, int pageIndex, long duration) {
        this.pageIndex = pageIndex;
        visibleRect.set(rect);
    }
}
