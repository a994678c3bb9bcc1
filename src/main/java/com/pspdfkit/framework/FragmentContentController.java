package com.pspdfkit.framework;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.framework.utilities.Disposables;
import com.pspdfkit.framework.utilities.KeepAllowObfuscation;
import com.pspdfkit.framework.utilities.LazyObjectHolder;
import com.pspdfkit.framework.utilities.ThemeUtils;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfPasswordView;
import com.pspdfkit.ui.audio.AudioModeManager;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class manages the content-part of the {@link PdfFragment}. Its main job is to generate the
 * views when {@link #createContentView(LayoutInflater)} gets called.
 * <p>
 * It forwards calls to the {@link DocumentView} this class manages.
 */
public final class FragmentContentController {
    @NonNull private final PdfFragment fragment;
    @NonNull private final AudioModeManager audioModeManager;
    @NonNull private AnnotationSource annotationSource;
    @NonNull private ViewCoordinator viewCoordinator;
    @Nullable private AnnotationViewsFactory annotationViewsFactory;

    @ColorInt private int backgroundColor = Color.WHITE;
    @Nullable private Drawable backgroundDrawable;
    @Nullable private FrameLayout contentLayout;

    @Nullable @VisibleForTesting DocumentView documentView;
    @Nullable private LoadingView loadingView;
    @Nullable private ImageView backgroundImageView;
    private boolean pagesRendered;

    /**
     * Holds the view bundle once the content views have been created. Callbacks registered before
     * that are run once the bundle becomes available.
     */
    @NonNull @VisibleForTesting LazyObjectHolder<ViewBundle> pendingViews = new LazyObjectHolder<>();

    /**
     * @param fragment That manages this instance.
     * @param annotationSource Source of annotations to display on the page.
     * @param viewCoordinator Coordinates all annotation views.
     */
    public FragmentContentController(@NonNull PdfFragment fragment,
                                     @NonNull AnnotationSource annotationSource,
                                     @NonNull ViewCoordinator viewCoordinator,
                                     @NonNull AudioModeManager audioModeManager) {
        this.fragment = fragment;
        this.annotationSource = annotationSource;
        this.viewCoordinator = viewCoordinator;
        this.audioModeManager = audioModeManager;
    }

    /**
     * Create the content views. This will not create document views yet, those are created by
     * {@link #startLoadingContent()}.
     *
     * @return The layout holding the whole content.
     */
    @UiThread
    public final FrameLayout createContentView(@NonNull LayoutInflater inflater) {
        // Creating the layout, and the top-level loading view.
        contentLayout = new FrameLayout(inflater.getContext());
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        PdfConfiguration configuration = fragment.getConfiguration();
        @Nullable Integer loadingDrawableResource = configuration.getLoadingProgressDrawable();
        loadingView = new LoadingView(inflater.getContext(), loadingDrawableResource,
                ThemeUtils.getThemedBackgroundColor(inflater.getContext()),
                configuration.isInvertColors(),
                configuration.isToGrayscale());
        loadingView.setId(R.id.pspdf__fragment_loading_view);
        loadingView.getThrobber().setId(R.id.pspdf__fragment_throbber);

        // Hide loading if no loading drawable set.
        if (loadingDrawableResource == null) {
            loadingView.setVisibility(View.GONE);
        }

        contentLayout.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Fallback
        if (backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        }

        return contentLayout;
    }

    /**
     * Can be called manually to start the content rendering process. If {@link #createContentView(LayoutInflater)}
     * wasn't called yet, or the content is already loading or loaded, this will do nothing.
     */
    public final void startLoadingContent() {
        // Starts loading only when there is a layout to attach to, no document view yet, and no
        // load in flight. loadSubscription stays non-null until doFinally clears it, so repeated
        // calls during a load do not inflate a second copy.
        if (documentView == null && contentLayout != null && loadSubscription == null) {
            // Inflated with attachToRoot false, so the tree is not attached to any window while
            // the worker thread binds it. contentLayout supplies only the layout params here.
            final View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.pspdf__pdf_fragment_content, contentLayout, false);

            // Binding runs on the computation scheduler and attaching on the main thread.
            // doFinally clears the subscription after success, error or disposal. An error is only
            // logged, so documentView stays null and a later call can try again.
            loadSubscription = Completable.fromAction(() -> bindDocumentViews(view))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::clearLoadSubscription)
                    .subscribe(() -> attachContent(view), FragmentContentController::logLoadError);
        }
    }

    /** To track the content view being initialized. */
    @Nullable private Disposable loadSubscription;

    /** Worker task that will run on a thread pool. */
    private void bindDocumentViews(final View view) throws Exception {
        // The view is *not* attached to the window, we need to carefully choose the methods we call.
        View errorCross = view.findViewById(R.id.pspdf__fragment_error_cross);
        PdfPasswordView passwordView = view.findViewById(R.id.pspdf__fragment_password_view);
        DocumentView documentView = view.findViewById(R.id.pspdf__document_view);

        // getAnnotationViewsFactory throws if the fragment is detached. On this worker thread that
        // exception ends the load and is passed to logLoadError.
        documentView.initialize(fragment, annotationSource, viewCoordinator, getAnnotationViewsFactory(), audioModeManager);
        documentView.setDocumentListener(fragment);
        documentView.setDocumentScrollListener(fragment);
        // The bundle is not published directly from the worker thread; it goes through a post on
        // the document view. Callbacks waiting in pendingViews run only after that.
        ViewUtils.post(documentView, () -> {
            enqueueViewBundle(documentView, errorCross, passwordView);
        });

        // Listen for when we should stop displaying the loading overlay.
        documentView.setOnDocumentInteractionListener(() -> onDocumentInteracted(documentView));
        documentView.setOnVisiblePagesRenderedListener(() -> onPagesRendered(documentView));
    }

    /**
     * Get the annotation factory used to create annotation views. If none was supplied, {@link DefaultAnnotationViewsFactory}
     * will be used.
     */
    @NonNull
    private AnnotationViewsFactory getAnnotationViewsFactory() {
        if (fragment.getContext() == null) {
            throw new IllegalStateException("Can't create annotation views factory for fragment that is not attached to activity.");
        }

        if (annotationViewsFactory != null) {
            return annotationViewsFactory;
        }

        return new DefaultAnnotationViewsFactory(fragment.getContext(), fragment, fragment.getConfiguration());
    }

    private void enqueueViewBundle(final DocumentView documentView, final View errorCross,
                                   PdfPasswordView passwordView) {
        // The error cross view is what callbacks receive as contentView. The bundle takes
        // contentLayout as it is when the post runs.
        final ViewBundle bundle = new ViewBundle(contentLayout, documentView, errorCross,
                passwordView);
        pendingViews.setObject(bundle);
    }

    private void onDocumentInteracted(@NonNull DocumentView documentView) {
        // Hide the loading view once the user interacted with our document.
        setLoadingVisible(false);

        // Disable the interaction listener as it is not needed any more.
        documentView.setOnDocumentInteractionListener(null);
    }

    /**
     * The flag is set at once, but the loading view and background drawable are only cleared on
     * the next animation frame.
     */
    private void onPagesRendered(@NonNull DocumentView documentView) {
        pagesRendered = true;
        documentView.postOnAnimation(this::resetLoadingState);
        documentView.setOnVisiblePagesRenderedListener(null);
    }

    private void resetLoadingState() {
        setLoadingVisible(false);
        setBackgroundDrawable(null);
    }

    /** Clears the subscription once loading has finished. */
    private void clearLoadSubscription() throws Exception {
        loadSubscription = null;
    }

    /** Once view stuff has been initialized, attach it to the view now. */
    private void attachContent(final View view) throws Exception {
        final DocumentView documentView = view.findViewById(R.id.pspdf__document_view);

        // The content might have been released before we're done.
        if (contentLayout == null) {
            releaseDocumentView(documentView);
            return;
        }

        // We can now inject the document.
        this.documentView = documentView;

        // Finally adding to the layout.
        contentLayout.addView(view, 0);
    }

    private static void logLoadError(Throwable throwable) throws Exception {
        PdfLog.e("PSPDFKit.PdfView", throwable, "Can't initialize fragment contents");
    }

    public final boolean arePagesRendered() {
        return pagesRendered;
    }

    /**
     * Order matters. Disposing first stops attachContent from running after the views are gone.
     * Resetting pendingViews drops queued callbacks before a fresh holder replaces it.
     * backgroundDrawable, backgroundColor and annotationViewsFactory are kept for the next
     * createContentView.
     */
    @UiThread
    public final void release() {
        // Cancel loading of the content views if it is still running.
        loadSubscription = Disposables.disposeAndRun(loadSubscription, null);

        // If something is waiting, forget about it.
        pendingViews.reset();

        // And release the views.
        releaseDocumentView(documentView);
        documentView = null;
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }

        // Recreate the holder so it can be reused on next use.
        pendingViews = new LazyObjectHolder<>();
        loadingView = null;
        backgroundImageView = null;
        // arePagesRendered reports false again until the next load renders its visible pages.
        pagesRendered = false;
    }

    /** Correctly clean up resources. */
    private static void releaseDocumentView(@Nullable DocumentView view) {
        if (view != null) {
            view.releaseDocument();
            view.releaseResources();
        }
    }

    // region API forwarding methods to {@link DocumentView}.

    @IntRange(from = -1)
    public final int getCurrentPage() {
        if (documentView == null) {
            return -1;
        }
        return documentView.getPage();
    }

    @IntRange(from = -1)
    public final int convertPage(@IntRange(from = 0) int page) {
        if (documentView == null) {
            return -1;
        }
        return documentView.convertPage(page);
    }

    @Nullable
    public final ViewStateHolder.ViewState getDocumentViewState() {
        if (documentView == null) {
            return null;
        }
        return documentView.getViewState();
    }

    @Nullable
    public final AnnotationTool getActiveAnnotationTool() {
        if (documentView == null) {
            return null;
        }
        return documentView.getActiveAnnotationTool();
    }

    /**
     * Requests the active annotation tool variant.
     *
     * @return An AnnotationToolVariant or null if the document view isn't yet initialized.
     */
    @Nullable
    public final AnnotationToolVariant getActiveAnnotationToolVariant() {
        if (documentView == null) {
            return null;
        }
        return documentView.getActiveAnnotationToolVariant();
    }

    /**
     * Return prefs for the active tool and variant combination. Null if document view isn't yet initialized.
     */
    @Nullable
    public final AnnotationPreferences getAnnotationPreferences() {
        if (documentView == null) {
            return null;
        }
        return documentView.getAnnotationPreferences();
    }

    /**
     * Returns the document view. When {@code forceCreate} is set and the document view doesn't exist
     * yet, loading of the content views is started.
     */
    @Nullable
    public final synchronized DocumentView getDocumentView(boolean forceCreate) {
        if (documentView == null && forceCreate) {
            startLoadingContent();
        }
        return documentView;
    }

    /** Returns true when the content view has been created. */
    public final boolean hasPendingViews() {
        return pendingViews.isLoaded();
    }

    /** Registers a callback that will be called on the UI thread once the UI is ready for use. */
    @KeepAllowObfuscation
    public final void runWhenReady(@NonNull ContentReadyCallback callback) {
        runWhenReadyOrDeferred(callback, false);
    }

    /** Registers a callback that will be called on the UI thread once the UI is ready for use. */
    public final void runWhenReadyOrDeferred(@NonNull ContentReadyCallback callback, boolean isDeferred) {
        pendingViews.whenAvailable(bundle -> invokeCallback(callback, bundle), isDeferred);
    }

    /** Integration detail. */
    private static void invokeCallback(ContentReadyCallback callback, ViewBundle bundle) {
        callback.run( bundle.layout, bundle.passwordView, bundle.contentView, bundle.documentView);
    }

    /** @return the document populated within the single. */
    @NonNull
    public final Single<DocumentView> getDocumentViewSingle() {
        // Fast path for an already available bundle. Otherwise the Single emits once the bundle is
        // published.
        ViewBundle bundle = pendingViews.getLazyObject();
        if (bundle != null) {
            return Single.just(bundle.documentView);
        }

        return pendingViews.getObjectSingle().map(FragmentContentController::extractDocumentView);
    }

    /** Integration detail. */
    private static DocumentView extractDocumentView(ViewBundle bundle) throws Exception {
        return bundle.documentView;
    }

    /**
     * Indicate to the user that the document is currently loading.
     */
    public final void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            // If no loading progress drawable was set. Don't show loading.
            loadingView.setVisibility(visible && loadingView.hasLoadingDrawable() ? View.VISIBLE : View.GONE);
        }
    }

    public final double getLoadingProgress() {
        if (loadingView != null) {
            return loadingView.getLoadingProgress();
        }
        // Without a loading view, progress is reported as complete.
        return 1;
    }

    public final void setLoadingProgress(double progress) {
        if (loadingView != null) {
            loadingView.setLoadingProgress(progress);
        }
    }

    public final void prepareLoadingView() {
        if (loadingView != null) {
            loadingView.prepareProgressBar();

            ProgressBar progressBar = loadingView.getProgressBar();
            if (progressBar != null) {
                progressBar.setId(R.id.pspdf__fragment_progressbar);
            }
        }
    }

    public final void hideLoadingAnimated() {
        runWhenReady(this::performHideLoading);
    }

    /** Forwarding of the above callback invocation. */
    private void performHideLoading(FrameLayout ignoredLayout, PdfPasswordView ignoredPasswordView,
                                    View ignoredContentView, DocumentView ignoredDocumentView) {
        if (loadingView != null) {
            // The transition is started on the loading view's parent so its visibility change is
            // animated.
            TransitionManager.beginDelayedTransition((ViewGroup) loadingView.getParent());
            loadingView.hideAnimated(); // run the hide animation
            setLoadingVisible(false);
        }
    }

    /**
     * @return The background color that was already set on this page or the default color defined by pspdf__color_gray_light
     * if none was set before.
     */
    @ColorInt
    public final int getBackgroundColor() {
        // White is treated as "not set": after setBackgroundColor(Color.WHITE) this still returns
        // the gray light color.
        if (backgroundColor != Color.WHITE) {
            return backgroundColor;
        }
        return ContextCompat.getColor(fragment.getContext(), R.color.pspdf__color_gray_light);
    }

    /** Set the background color for the document area. */
    public final void setBackgroundColor(@ColorInt int backgroundColor) {
        // Applied only once the views are ready. The color is stored only if contentLayout still
        // exists at that moment.
        runWhenReady(((layout, passwordView, contentView, documentView) -> applyBackgroundColor(backgroundColor, layout, passwordView, contentView, documentView)));
    }

    /** Implements the above callback. */
    private void applyBackgroundColor(@ColorInt int backgroundColor, FrameLayout ignoredLayout, PdfPasswordView ignoredPasswordView, View ignoredContentView, DocumentView ignoredDocumentView) {
        if (contentLayout != null) {
            // Setting background of content view instead of the nested drawing view.
            contentLayout.setBackgroundColor(backgroundColor);
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * @return The password view associated with this page.
     */
    @NonNull
    public final PdfPasswordView getPasswordView() {
        // Blocks the calling thread until the view bundle is available.
        return pendingViews.getObjectSingle().blockingGet().passwordView;
    }

    /**
     * This will associate the given password view with the document.
     *
     * @param passwordView A view used for password input when a document is password protected.
     */
    public final void setPasswordView(@NonNull PdfPasswordView passwordView) {
        // Replaces the view inside the bundle, so later ready callbacks receive this one. That is
        // why ViewBundle.passwordView is not final.
        pendingViews.getObjectSingle().blockingGet().passwordView = passwordView;
    }

    /**
     * This will only return a usable value if the {@link #documentView} has been already created.
     *
     * @return The current zoom for the given page.
     */
    public final float getPageZoom(@IntRange(from = 0) int page) {
        if (documentView == null) {
            // 1.0 is not the best default but should suffice for now.
            return 1.f;
        }
        return documentView.getZoomScale(page);
    }

    // region Page interaction method.

    /**
     * Retrieve the {@link PageEditor} for the given page.
     *
     * @param page The page to return an editor for.
     * @return The {@link PageEditor} for the given page.
     */
    @Nullable
    public final PageEditor getPageEditorAt(@IntRange(from = 0) int page) {
        DocumentPageController pageController = getPageController(page);
        if (pageController == null) {
            return null;
        }
        return pageController.getPageEditor();
    }

    /**
     * Retrieve the {@link FormEditor} for the given page.
     *
     * @param page The page to return an editor for.
     * @return The {@link FormEditor} for the given page.
     */
    @Nullable
    public final FormEditor getFormEditorAt(@IntRange(from = 0) int page) {
        DocumentPageController pageController = getPageController(page);
        if (pageController == null) {
            return null;
        }
        return pageController.getFormEditor();
    }

    // Fetches the {@link DocumentPageController} used for page interaction with this page.
    @Nullable
    private DocumentPageController getPageController(@IntRange(from = 0) int page) {
        // Negative pages, a missing document view or a view without a document all yield null.
        if (page < 0) {
            return null;
        }
        if (documentView == null || documentView.getDocument() == null) {
            return null;
        }
        return documentView.getPageController(page);
    }

    // endregion.

    @Nullable
    public final Matrix getPageMatrix(@IntRange(from = 0) int page, Matrix canvasMatrix, boolean updateMatrix) {
        return documentView != null ? documentView.getPageMatrix(page, canvasMatrix, updateMatrix) : null;
    }

    public final boolean isRectOnPage(@NonNull RectF rect, @IntRange(from = 0) int page) {
        return documentView != null && documentView.isRectOnPage(rect, page);
    }

    /**
     * @return List of indexes of pages visible on screen. If there is no document view yet, this
     * method returns an empty list.
     */
    @NonNull
    public final List<Integer> getVisiblePages() {
        if (documentView != null) {
            return documentView.getVisiblePages();
        }
        // A new mutable list when there is no document view. getSelectedAnnotations returns an
        // immutable one in the same case.
        return new ArrayList<>();
    }

    /**
     * @return <code>true</code> if document is currently in scrolling mode.
     */
    public final boolean isDocumentScrolling() {
        return documentView != null && documentView.isScrolling();
    }

    /** Normal layout scrolling can be disabled or enabled.*/
    public final void setScrollingEnabled(final boolean enable) {
        runWhenReady((layout, passwordView, contentView, documentView) -> applyScrollingEnabled(enable, layout, passwordView, contentView, documentView));
    }

    /** Implements the above callback. */
    private static void applyScrollingEnabled(boolean enable, FrameLayout ignoredLayout, PdfPasswordView ignoredPasswordView, View ignoredContentView, DocumentView documentView) {
        documentView.setScrollingEnabled(enable);
    }

    /**
     * @return {@code true} if zooming is enabled.
     */
    public final boolean isZoomingEnabled() {
        return documentView != null && documentView.isZoomingEnabled();
    }

    /** When zooming via pinching, or double tap is enabled or disabled. */
    public final void setZoomingEnabled(boolean enable) {
        runWhenReady((layout, passwordView, contentView, documentView) -> applyZoomingEnabled(enable, layout, passwordView, contentView, documentView));
    }

    /** Implements the above callback. */
    private static void applyZoomingEnabled(boolean enable, FrameLayout ignoredLayout, PdfPasswordView ignoredPasswordView, View ignoredContentView, DocumentView documentView) {
        documentView.setZoomingEnabled(enable);
    }

    @Nullable
    public final TextSelection getTextSelection() {
        if (documentView == null) {
            return null;
        }
        return documentView.getTextSelection();
    }

    /** Returns true when document isn't animating for scroll, zoom, etc. */
    public final boolean isDocumentIdle() {
        // No document view counts as idle.
        return documentView == null || documentView.isIdle(); // is idle when null
    }

    /** Returns true when page rendering is still active. */
    public final boolean isRenderingInProgress() {
        return documentView != null && documentView.isRendering();
    }

    /** Returns a list of all selected annotations, or an empty list when this view doesn't exist. */
    @NonNull
    public final List<Annotation> getSelectedAnnotations() {
        if (documentView != null) {
            return documentView.getSelectedAnnotations();
        }
        return Collections.emptyList();
    }

    /** Returns either a form element, or null when this view doesn't exist */
    @Nullable
    public final FormElement getSelectedFormElement() {
        if (documentView != null) {
            return documentView.getSelectedFormElement();
        }
        return null;
    }

    /** @return the current state of multimedia elements that should be kept between re-initialization. */
    @NonNull
    public final List<MediaContentState> getMediaContentStates() {
        return documentView != null ? documentView.getMediaContentStates() : new ArrayList<>(0);
    }

    /** Updates the current state of multimedia content elements. */
    public final void setMediaContentStates(@NonNull List<MediaContentState> mediaContentStates) {
        if (documentView != null) {
            documentView.setMediaContentStates(mediaContentStates);
        }
    }

    /**
     * The drawable is remembered even without a layout and is applied by createContentView later.
     * One ImageView is created per layout, and null hides it rather than removing it.
     */
    public final void setBackgroundDrawable(@Nullable Drawable drawable) {
        this.backgroundDrawable = drawable;
        if (contentLayout != null) {
            if (backgroundImageView == null) {
                backgroundImageView = new ImageView(fragment.requireContext());
                contentLayout.addView(backgroundImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            backgroundImageView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
            backgroundImageView.setImageDrawable(drawable);
        }
    }

    // region Helper classes.

    /**
     * Bundles the content views as one composite entity.
     */
    @VisibleForTesting
    static final class ViewBundle {
        /**
         * Built on the main thread once binding has finished. All fields are non-null.
         */
        @NonNull final FrameLayout layout;
        @NonNull final DocumentView documentView;
        @NonNull final View contentView;

        ViewBundle(@NonNull FrameLayout layout, @NonNull DocumentView documentView,
                   @NonNull View contentView, @NonNull PdfPasswordView passwordView) {
            this.documentView = documentView;
            this.contentView = contentView;
            this.passwordView = passwordView;
            this.layout = layout;
        }

        @NonNull
        PdfPasswordView passwordView;
    }

    /**
     * The entry point to operations on the various underlying content views.
     */
    public interface ContentReadyCallback {
        /**
         * Runs with the views of the bundle once it is available.
         */
        void run(@NonNull FrameLayout layout, @NonNull PdfPasswordView passwordView,
                 @NonNull View contentView, @NonNull DocumentView documentView);
    }

    // endregion.

    /**
     * Set AnnotationViewsFactory to be used for inflating annotation views.
     * Has to be called before the document view is created.
     */
    @KeepAllowObfuscation
    public final void setAnnotationViewsFactory(@NonNull AnnotationViewsFactory annotationViewsFactory) {
        // The factory is read once, in bindDocumentViews, so it must be set before loading binds
        // the document view.
        if (documentView != null) {
            throw new IllegalStateException("Custom annotation views factory must be injected before "
                    + "calling createViews()");
        }
        this.annotationViewsFactory = annotationViewsFactory;
    }
}
