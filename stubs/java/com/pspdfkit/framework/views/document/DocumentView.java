// Stand-in for the PDF SDK's DocumentView.
package com.pspdfkit.framework.views.document;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.framework.AnnotationPreferences;
import com.pspdfkit.framework.AnnotationSource;
import com.pspdfkit.framework.AnnotationViewsFactory;
import com.pspdfkit.framework.DocumentPageController;
import com.pspdfkit.framework.MediaContentState;
import com.pspdfkit.framework.ViewCoordinator;
import com.pspdfkit.framework.ViewStateHolder;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.DocumentScrollListener;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.audio.AudioModeManager;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The view that lays out a document's pages. No document is ever loaded into it here: it holds its settings and shows no page. */
public class DocumentView extends FrameLayout {
    private DocumentListener documentListener;
    private DocumentScrollListener scrollListener;
    private Runnable interactionListener, pagesRenderedListener;
    private boolean scrollingEnabled = true, zoomingEnabled = true;
    private List<MediaContentState> mediaContentStates = new ArrayList<>();

    public DocumentView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void initialize(PdfFragment fragment, AnnotationSource annotationSource, ViewCoordinator viewCoordinator,
                           AnnotationViewsFactory annotationViewsFactory, AudioModeManager audioModeManager) {}

    public void setDocumentListener(DocumentListener listener) { documentListener = listener; }
    public void setDocumentScrollListener(DocumentScrollListener listener) { scrollListener = listener; }
    public void setOnDocumentInteractionListener(Runnable listener) { interactionListener = listener; }
    public void setOnVisiblePagesRenderedListener(Runnable listener) { pagesRenderedListener = listener; }
    public void releaseDocument() { mediaContentStates = new ArrayList<>(); }
    public void releaseResources() {}
    public PdfDocument getDocument() { return null; }
    public int getPage() { return -1; }
    public int convertPage(int page) { return page; }
    public ViewStateHolder.ViewState getViewState() { return null; }
    public AnnotationTool getActiveAnnotationTool() { return null; }
    public AnnotationToolVariant getActiveAnnotationToolVariant() { return null; }
    public AnnotationPreferences getAnnotationPreferences() { return null; }
    public float getZoomScale(int page) { return 1f; }
    public DocumentPageController getPageController(int page) { return null; }
    public Matrix getPageMatrix(int page, Matrix out, boolean update) { return null; }
    public boolean isRectOnPage(RectF rect, int page) { return false; }
    public List<Integer> getVisiblePages() { return Collections.emptyList(); }
    public boolean isScrolling() { return false; }
    public void setScrollingEnabled(boolean enabled) { scrollingEnabled = enabled; }
    public boolean isZoomingEnabled() { return zoomingEnabled; }
    public void setZoomingEnabled(boolean enabled) { zoomingEnabled = enabled; }
    public TextSelection getTextSelection() { return null; }
    public boolean isIdle() { return true; }
    public boolean isRendering() { return false; }
    public List<Annotation> getSelectedAnnotations() { return Collections.emptyList(); }
    public FormElement getSelectedFormElement() { return null; }
    public List<MediaContentState> getMediaContentStates() { return mediaContentStates; }
    public void setMediaContentStates(List<MediaContentState> states) { mediaContentStates = states; }
    public void scrollTo(RectF rect, int page, long duration, boolean zoom) {}
    public boolean isPanning() { return false; }
}
