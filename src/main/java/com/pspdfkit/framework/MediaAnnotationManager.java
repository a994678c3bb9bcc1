/*
 * Tracks the media of one page: screen, rich media and link annotations, each wrapped in a
 * MediaItem and mapped to an on-page MediaView player, where a null value means no player exists
 * yet. loadAnnotations fetches the page's media annotations asynchronously and registers their
 * items on the main thread. applyPendingStates then waits until the page is visible, media states
 * were supplied and annotations finished loading. It restores saved playback states or starts
 * autoplay media, and creates players for media not activated on demand. Rendition actions, rich
 * media actions and touch-ups on annotations all reach play, pause, stop and seek, which create
 * players lazily through getOrCreateMediaView.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.utilities.ConfigurationUtils;
import com.pspdfkit.framework.utilities.DisposableUtils;
import com.pspdfkit.framework.utilities.ViewTouchUtils;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MediaAnnotationManager implements Recyclable {
    /**
     * Host view that supplies the context, page state and PDF-to-view transform, and that media
     * views are added to and removed from.
     */
    @NonNull
    private final EditorHost pageLayout;

    @NonNull
    private final PdfConfiguration configuration;

    @NonNull
    private final ActionResolver actionResolver;

    /**
     * Assigned once in the constructor and handed out by getTouchHandler.
     */
    @NonNull
    private TouchEventHandler touchHandler;

    /**
     * Hit-tests touches against the link annotations passed to setTouchableAnnotations.
     */
    @NonNull
    private final AnnotationSelector annotationSelector;

    /**
     * Applied to every view when it is created, and reapplied to existing views by
     * setPlaybackListener.
     */
    @Nullable private MediaView.MediaPlaybackListener playbackListener;

    /**
     * The running annotation load; releaseAllViews disposes it so a stale load cannot register
     * items after the map is cleared.
     */
    @Nullable private Disposable pendingSubscription;
    @Nullable private PdfDocument document;

    /**
     * Media views of the current page.
     */
    @NonNull private Map<MediaItem, MediaView> mediaViews = new HashMap<>();

    /**
     * Used both for the provider query in loadAnnotations and for the filter in isMediaAnnotation,
     * so both paths accept the same types.
     */
    private static final EnumSet<AnnotationType> MEDIA_ANNOTATION_TYPES =
            EnumSet.of(AnnotationType.SCREEN, AnnotationType.RICHMEDIA, AnnotationType.LINK);

    /**
     * Set by onVisible and cleared by onHidden; onAnnotationsLoaded applies states right away only
     * while this is true.
     */
    private boolean pageVisible = false;
    private boolean annotationsLoaded = false;
    /**
     * Set by setMediaStates even for an empty list, so an empty list still unblocks
     * applyPendingStates.
     */
    private boolean mediaStatesReady = false;
    /**
     * Starts true, is cleared at the end of applyPendingStates and set again by onHidden, so
     * states are applied once per visible period; onAnnotationAdded ignores annotations while it
     * is true.
     */
    private boolean needsRefresh = true;

    /**
     * List of media states that needs to be reapplied
     */
    @Nullable private List<MediaContentState> pendingMediaStates = null;

    private static final String TAG = "PSPDFKit.MediaAnnotation";

    /* package */ MediaAnnotationManager(@NonNull final EditorHost pageLayout, @NonNull InternalDocument document,
            @NonNull final PdfConfiguration configuration, @NonNull final ActionResolver actionResolver) {
        this.pageLayout = pageLayout;
        this.configuration = configuration;
        this.actionResolver = actionResolver;
        this.touchHandler = new MediaTouchHandler();

        // The selector gets the selection settings derived from the page configuration before it
        // is given the document.
        this.annotationSelector =
                new AnnotationSelector(pageLayout.getContext());
        annotationSelector.applyConfiguration(ConfigurationUtils.getSelectionConfiguration(configuration));
        this.document = document;
        annotationSelector.setDocument(document);
    }

    public int getPageIndex() {
        return pageLayout.getState().getPageIndex();
    }

    /**
     * Views are released and the map cleared before the new query starts, so items of the previous
     * load cannot mix with this one; the registered item returned by getOrCreateMediaItem is
     * discarded here.
     */
    public void loadAnnotations(@NonNull final EditorHost.PageRequest pageRequest) {
        final PdfDocument currentDocument = document;

        releaseAllViews();

        // Remove all media items, they are registered again from the loaded annotations.
        mediaViews.clear();

        // Load all media annotations of the page and register their media items.
        pendingSubscription = currentDocument.getAnnotationProvider()
                .getAllAnnotationsOfType(MEDIA_ANNOTATION_TYPES, pageRequest.getPageIndex(), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onAnnotationsLoaded)
                .subscribe(this::getOrCreateMediaItem,
                           MediaAnnotationManager::logRetrieveError);
    }

    public void setPlaybackListener(@Nullable MediaView.MediaPlaybackListener listener) {
        this.playbackListener = listener;

        // Entries can hold null for items whose view was never created or was released, hence the
        // check.
        for (MediaView currentView : mediaViews.values()) {
            if (currentView != null) {
                currentView.setOnMediaPlaybackChangeListener(listener);
            }
        }
    }

    /**
     * If the page is not yet visible, onVisible applies the states later instead.
     */
    private void onAnnotationsLoaded() {
        // Set the annotations loaded flag.
        annotationsLoaded = true;
        if (pageVisible) {
            applyPendingStates();
        }
    }

    private static void logRetrieveError(Throwable throwable) {
        PdfLog.e(TAG, throwable, "Error while retrieving video annotations.");
    }

    public void setMediaStates(@NonNull final List<MediaContentState> mediaStates) {
        this.mediaStatesReady = true;
        // An empty list keeps any earlier pendingMediaStates, so those can still be applied.
        if (!mediaStates.isEmpty()) {
            this.pendingMediaStates = mediaStates;
        }
    }

    private void applyPendingStates() {
        // state update and annotations are ready to be applied, do it
        if (!mediaStatesReady || !needsRefresh || !annotationsLoaded) {
            return;
        }

        // Saved states take the place of autoplay: when states exist, autoplay media is not
        // started in this pass.
        if (pendingMediaStates != null && !pendingMediaStates.isEmpty()) {
            if (pendingMediaStates != null && !pendingMediaStates.isEmpty()) {
                for (MediaContentState mediaState : pendingMediaStates) {
                    for (MediaItem mediaItem : mediaViews.keySet()) {
                        final Annotation annotation = mediaItem.getAnnotation();
                        // A state matches by page index and object number, e.g. a state for page
                        // 2, object 15, playing at 3000 plays that item and then seeks it to 3000.
                        if (annotation.getPageIndex() != mediaState.getPageIndex() ||
                                annotation.getObjectNumber() != mediaState.getObjectNumber()) {
                            continue;
                        }
                        if (mediaState.isPlaying()) {
                            playMedia(mediaItem);
                        } else {
                            pauseMedia(mediaItem);
                        }
                        seekMedia(mediaItem, mediaState.getPosition());
                        // Clearing the field only drops the list for later calls; both loops keep
                        // iterating the list they already hold, so later states still match.
                        pendingMediaStates = null;
                    }
                }
            }
        }
        else {
            for (MediaItem mediaItem : mediaViews.keySet()) {
                if (mediaItem.isAutoPlay()) {
                    // Start media that plays automatically.
                    playMedia(mediaItem);
                }
            }
        }

        // Create the views of media that is not activated on demand.
        for (MediaItem mediaItem : mediaViews.keySet()) {
            // Hidden items and on-demand items get no view here; on-demand media gets one when it
            // is played.
            if (mediaItem.getActivationType() != MediaItem.ActivationType.ON_DEMAND &&
                     !mediaItem.isHidden()) {
                ensureMediaView(mediaItem);
            }
        }

        // Cleared only after a full pass, which also lets onAnnotationAdded start registering new
        // annotations.
        needsRefresh = false;
    }

    /* package */ void onVisible() {
        pageVisible = true;
        applyPendingStates();
    }

    /* package */ void onHidden() {
        // Registered items stay in the map; only their views go, and needsRefresh makes the next
        // onVisible run applyPendingStates again, subject to its other flags.
        if (pageVisible) {
            releaseAllViews();
            pageVisible = false;
            needsRefresh = true;
        }
    }

    @Override
    public void recycle() {
        // Unlike onHidden, recycling also forgets the registered items; the visibility and state
        // flags are left as they are.
        releaseAllViews();
        mediaViews.clear();
    }

    private void cancelPendingRelease() {
        // The running load and onAnnotationsUnloaded, which clears annotationsLoaded, go to
        // DisposableUtils, and its result replaces the field.
        pendingSubscription = DisposableUtils.disposeAndRun(pendingSubscription, this::onAnnotationsUnloaded);
    }

    private void onAnnotationsUnloaded() {
        annotationsLoaded = false;
    }

    private void releaseAllViews() {
        cancelPendingRelease();
        // Writing null for a key that already exists does not change the HashMap's structure, so
        // iterating keySet while doing so is allowed.
        for (MediaItem currentItem : mediaViews.keySet()) {
            MediaView mediaView = mediaViews.get(currentItem);
            if (mediaView != null) {
                mediaView.stop();
                // The content is detached and the entry kept with a null view, so the same item
                // can get a new view later.
                mediaView.setMediaContent(null);
                mediaViews.put(currentItem, null);
                pageLayout.removeView(mediaView);
            }
        }
    }

    /**
     * Two independent pipelines: link annotations are collected into one list for hit testing, and
     * media annotations are forwarded one by one to onAnnotationAdded.
     */
    void setTouchableAnnotations(@NonNull List<Annotation> allAnnotations) {

        Observable.fromIterable(allAnnotations)
                .filter(MediaAnnotationManager::isLinkAnnotation)
                .cast(LinkAnnotation.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(annotationSelector::setTouchableAnnotations,
                           MediaAnnotationManager::logTouchableError);

        Observable.fromIterable(allAnnotations)
                .filter(MediaAnnotationManager::isMediaAnnotation)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnnotationAdded);
    }

    private static boolean isLinkAnnotation(Annotation annotation) {
        return annotation instanceof LinkAnnotation;
    }

    private static void logTouchableError(Throwable throwable) {
        PdfLog.e(TAG, throwable, "Failed to set touchable annotations!");
    }

    private static boolean isMediaAnnotation(Annotation annotation) {
        return MEDIA_ANNOTATION_TYPES.contains(annotation.getType());
    }

    private void onAnnotationAdded(Annotation annotation) {

        // Until applyPendingStates has run, annotations are not registered at all here.
        if (needsRefresh) {
            // Do not add media elements to state
            return;
        }
        // Make sure that the media item isn't added to the dictionary yet.
        MediaItem tempItem = findExistingMediaItem(annotation);
        if (tempItem == null) {
            // getOrCreateMediaItem returns null when MediaItem.fromAnnotation yields no item, and
            // then nothing is registered or shown.
            tempItem = getOrCreateMediaItem(annotation);
            if (tempItem == null) {
                return;
            }

            if (tempItem.isAutoPlay()) {
                // This creates the media view and starts playback immediately.
                playMedia(tempItem);
            } else {
                // This creates the media view without playing it.
                ensureMediaView(tempItem);
            }
        }
    }

    /**
     * Creates a media view for the provided media item.
     */
    @Nullable
    private MediaView createMediaView(@NonNull MediaItem mediaItem) {
        // Returns null without video playback or a document, which is why every caller checks the
        // view for null.
        if (document != null && configuration.isVideoPlaybackEnabled()) {
            final MediaView mediaView = new MediaView(pageLayout.getContext(), document);
            // The view is laid out over the annotation's bounding box in page coordinates and
            // scales with the page.
            mediaView.setLayoutParams(new PageLayout.PageLayoutParams(mediaItem.getAnnotation().getBoundingBox(),
                    PageLayout.PageLayoutParams.SizeMode.SCALE));
            mediaView.setOnMediaPlaybackChangeListener(playbackListener);
            mediaView.setMediaContent(mediaItem);
            // Putting the view also registers the item if it was not yet a key, e.g. an
            // unregistered item returned by findMediaItem.
            mediaViews.put(mediaItem, mediaView);
            pageLayout.addView(mediaView);

            return mediaView;
        }
        return null;
    }

    private void ensureMediaView(@NonNull MediaItem mediaItem) {
        // Media activated on demand gets its view only when it is played.
        if(mediaItem.getActivationType() != MediaItem.ActivationType.ON_DEMAND) {
            getOrCreateMediaView(mediaItem);
        }
    }

    /**
     * Creates the view if needed, so playing on-demand media is what gives it a view; play is
     * skipped when it is already playing.
     */
    public void playMedia(@NonNull MediaItem mediaItem) {
        final MediaView view = getOrCreateMediaView(mediaItem);
        if (view != null && !view.isPlaying()) {
            view.play();
        }
    }

    public void stopMedia(@NonNull MediaItem mediaItem) {
        // On-demand media loses its view when stopped; an item that is not registered or has no
        // view is left untouched.
        if(mediaItem.getActivationType() == MediaItem.ActivationType.ON_DEMAND) {
            // Stopping media activated on demand removes its view,
            // it is created again when the media is played.
            for (MediaItem item : mediaViews.keySet()) {
                // Items are matched by identity, not by equals.
                if (item == mediaItem) {
                    MediaView view = mediaViews.get(mediaItem);
                    if (view != null) {
                        view.stop();
                        view.setMediaContent(null);
                        mediaViews.put(item, null);
                        pageLayout.removeView(view);
                        break;
                    }
                }
            }
        }
        else {
            // Other media may get a view created here just to be stopped.
            MediaView view = getOrCreateMediaView(mediaItem);
            if (view != null) {
                view.stop();
            }
        }
    }

    private void pauseMedia(@NonNull MediaItem mediaItem) {
        final MediaView view = getOrCreateMediaView(mediaItem);
        // Only a playing view is paused, though a missing view is still created first.
        if (view != null && view.isPlaying()) {
            view.pause();
        }
    }

    private void seekMedia(@NonNull MediaItem mediaItem, @IntRange(from=0) int position) {
        // Also creates the view when missing, so seeking can make media appear.
        final MediaView view = getOrCreateMediaView(mediaItem);
        if (view != null) {
            view.seekTo(position);
        }
    }

    public void handleRenditionAction(@NonNull RenditionAction action) {
        if (document == null) {
            return;
        }

        // The screen annotation is resolved asynchronously and handled on the main thread; no
        // error callback is given.
        action.getScreenAnnotationAsync(document)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(screenAnnotation -> performRenditionAction(action,
                                                                      screenAnnotation));
    }

    private void performRenditionAction(RenditionAction action,
                                        ScreenAnnotation screenAnnotation) {

        final MediaItem mediaItem = findMediaItem(screenAnnotation);
        if (mediaItem == null) {
            return;
        }
        switch (action.getRenditionActionType()) {
            case PLAY:
                playMedia(mediaItem);
                break;
            case PAUSE:
                pauseMedia(mediaItem);
                break;
            case PLAY_STOP: {
                // PLAY_STOP toggles: a playing view is stopped, which removes it for on-demand
                // media, otherwise playback starts, creating the view if needed.
                final MediaView view = getOrCreateMediaView(mediaItem);
                if (view == null) return;
                if (view.isPlaying()) {
                    stopMedia(mediaItem);
                } else {
                    playMedia(mediaItem);
                }
                break;
            }
            case RESUME:
                playMedia(mediaItem);
                break;
            case STOP:
                stopMedia(mediaItem);
                break;
        }
    }

    public void handleRichMediaAction(@NonNull RichMediaExecuteAction action) {
        if (document == null) {
            return;
        }

        // The rich media annotation is resolved asynchronously and handled on the main thread; no
        // error callback is given.
        action.getRichMediaAnnotationAsync(document)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(richMediaAnnotation -> performRichMediaAction(action,
                                                                         richMediaAnnotation));
    }

    private void performRichMediaAction(RichMediaExecuteAction action,
                                        RichMediaAnnotation richMediaAnnotation) {

        final MediaItem mediaItem = findMediaItem(richMediaAnnotation);
        if (mediaItem == null) {
            return;
        }

        switch (action.getRichMediaExecuteActionType()) {
            case PAUSE:
                pauseMedia(mediaItem);
                break;
            case SEEK:
                // Moves the position forward by 5000, e.g. from 12000 to 17000.
                seekMedia(mediaItem, getPosition(mediaItem) + 5000);
                break;
            case REWIND:
                // Moves back by 5000 and clamps at zero, e.g. 3000 becomes 0 instead of -2000.
                seekMedia(mediaItem, Math.max(0, getPosition(mediaItem) - 5000));
                break;
            // Every other rich media action type starts playback.
            default:
                playMedia(mediaItem);
                break;
        }
    }

    @Nullable
    private MediaItem findMediaItem(@NonNull Annotation annotation) {

        for (MediaItem mediaItem: mediaViews.keySet()) {
            // Matches by identity of getAnnotation, unlike findExistingMediaItem, which compares
            // source annotations with equals.
            if(mediaItem != null && mediaItem.getAnnotation() == annotation)
                return mediaItem;
        }
        // Not registered yet: create a media item without storing it.
        return MediaItem.fromAnnotation(annotation);
    }

    @Nullable
    private MediaItem getOrCreateMediaItem(@NonNull Annotation annotation) {
        // Looks up by source annotation first, so the same annotation loaded twice maps to one
        // item.
        MediaItem tempMediaItem = findExistingMediaItem(annotation);

        if (tempMediaItem != null) {
            return tempMediaItem;
        }

        // Create new media item
        tempMediaItem = MediaItem.fromAnnotation(annotation);
        if (tempMediaItem != null) {
            mediaViews.put(tempMediaItem, null);
        }
        return tempMediaItem;
    }

    @Nullable
    private MediaItem findExistingMediaItem(@NonNull Annotation annotation) {
        MediaItem tempMediaItem = null;

        // Check if the MediaItem is available in the dictionaries.
        Set<Map.Entry<MediaItem, MediaView>> views = mediaViews.entrySet();
        for (Map.Entry<MediaItem, MediaView> view : views) {
            // Linear scan over all registered items; the first one whose source annotation equals
            // the argument wins.
            if (view.getKey().getSourceAnnotation().equals(annotation)) {
                tempMediaItem = view.getKey();
                break;
            }
        }
        return tempMediaItem;
    }

    @Nullable
    private MediaView getOrCreateMediaView(@NonNull MediaItem mediaItem) {
        // A registered item with a null view gets a new view; an unregistered item is registered
        // by createMediaView; the result is null when views cannot be created.
        for (MediaItem item : mediaViews.keySet()) {
            if (item == mediaItem) {
                MediaView mediaView = mediaViews.get(item);
                if (mediaView == null) {
                    mediaView = createMediaView(item);
                }
                return mediaView;
            }
        }
        return createMediaView(mediaItem);
    }

    public int getPosition(@NonNull MediaItem mediaItem) {
        // Asking for the position creates the view as a side effect; zero is returned when no view
        // can exist.
        MediaView mediaView = getOrCreateMediaView(mediaItem);
        if (mediaView != null) {
            return mediaView.getPosition();
        }
        return 0;
    }

    @NonNull
    final TouchEventHandler getTouchHandler() {
        return touchHandler;
    }

    /* package */ boolean isTouchOnMedia(@NonNull final MotionEvent ev) {
        // True when the touch falls inside the bounds of any existing view; items without a view
        // are skipped.
        boolean touchesMedia = false;
        for (MediaView m : mediaViews.values()) {
            if(m != null) {
                touchesMedia = touchesMedia
                        || (ViewTouchUtils.isInsideHorizontally(m, ev) && ViewTouchUtils.isInsideVertically(m, ev));
            }
        }
        return touchesMedia;
    }

    /**
     * Handles touch events and performs any media action (e.g. starting the playback).
     */
    private final class MediaTouchHandler extends BaseTouchHandler {
        /**
         * Filled in onTouchDown and reused unchanged in onTouchUp, so a touch-up relies on the
         * matrix from the preceding touch-down.
         */
        private final Matrix pageMatrix = new Matrix();
        /**
         * Decides from touch-down onward whether this handler claims the gesture.
         */
        private boolean hasTouchableMedia;

        @Override
        public boolean isTouchHandled(final MotionEvent event) {
            return hasTouchableMedia;
        }

        @Override
        public void onTouchDown(final MotionEvent event) {

            // The page's PDF-to-view transform is written into pageMatrix here and reused on
            // touch-up.
            hasTouchableMedia = annotationSelector.findAnnotationAt(
                    event, pageLayout.getPdfToViewTransformation(pageMatrix), true) != null;
        }

        @Override
        public boolean onTouchUp(final MotionEvent event) {
            // Check if we touched a link or RichMedia annotation.
            final Annotation selectionResult = annotationSelector
                    .findAnnotationAt(event, pageMatrix, true);


            // A widget with an action runs it and consumes the event; a widget without an action
            // falls through and returns false.
            if (selectionResult instanceof WidgetAnnotation) {
                final Action action = ((WidgetAnnotation) selectionResult).getAction();
                if (action != null) {
                    actionResolver.executeAction(action);
                    // We handled this touch event, no need to dispatch it further.
                    return true;
                }
            } else if (selectionResult != null) {
                // Touched a media screen annotation.
                final MediaItem mediaItem = findMediaItem(selectionResult);
                if (mediaItem != null) {
                    playMedia(mediaItem);
                }
            }

            return false;
        }
    }
}
