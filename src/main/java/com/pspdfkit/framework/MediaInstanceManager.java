package com.pspdfkit.framework;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Limits the number of simultaneously running media instances to the max that the OS can support
 * and synchronizes media states on all page views.
 */
public final class MediaInstanceManager implements MediaView.PlaybackListener {

    @NonNull
    private final Deque<MediaItem> activeItems;
    private final int maxInstances;

    @NonNull
    private final Set<MediaAnnotationManager> pageViews = new HashSet<>();

    @Nullable
    private List<MediaContentState> pendingRequests = null;

    /**
     * Below API 23 or with multiple instances disabled, the limit is 1. Otherwise it is the
     * smallest getMaxSupportedInstances() over every regular codec and every type it supports, so
     * no single codec is asked for more than it reports.
     */
    public MediaInstanceManager(@NonNull PdfConfiguration configuration) {
        // Below API 23, or when multiple instances are disabled, only one instance is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && configuration.isPlayingMultipleMediaInstancesEnabled()) {
            MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            // Stays Integer.MAX_VALUE if no codec reports any type.
            int minInstances = Integer.MAX_VALUE;

            // Find the lowest instance limit supported by the codecs.
            for (MediaCodecInfo codec : codecs) {
                for (String type : codec.getSupportedTypes()) {
                    MediaCodecInfo.CodecCapabilities capabilities = codec.getCapabilitiesForType(type);

                    minInstances = Math.min(minInstances, capabilities.getMaxSupportedInstances());
                }
            }

            maxInstances = minInstances;
        } else {
            maxInstances = 1;
        }
        // Initial capacity only; the limit itself is enforced in onPlaybackStarted.
        activeItems = new ArrayDeque<>(maxInstances);

    }

    /**
     * Snapshots the state of every active item. Items whose page has no registered page view are
     * left out, since no position can be read for them.
     */
    @NonNull
    public List<MediaContentState> collectRequests() {
        List<MediaContentState> requests = new ArrayList<>();

        for (MediaItem item : activeItems) {
            MediaAnnotationManager manager = findPageView(item.getAnnotation().getPageIndex());

            if (manager != null) {
                requests.add(new MediaContentState(
                        item.getAnnotation().getPageIndex(), item.getAnnotation().getObjectNumber(),
                        item.getState(), manager.getPosition(item)));
            }
        }

        return requests;
    }

    /**
     * Stores the states so that page views registered later can still receive them, and
     * distributes them to the registered page views.
     *
     * @param playStates a list of all the current page states that should be applied for media
     */
    public void setPageRequests(@NonNull List<MediaContentState> playStates) {
        // Keep a reference so page views registered later still receive their states
        pendingRequests = playStates;
        distributeRequests(playStates, pageViews);
    }

    /**
     * The page view gets this manager as its playback listener, plus any states already stored for
     * its page.
     */
    public void register(@NonNull MediaAnnotationManager pageView) {
        pageView.setPlaybackListener(MediaInstanceManager.this);
        pageViews.add(pageView);

        // Only the newly registered page view receives the pending states.
        Set<MediaAnnotationManager> managers = new HashSet<>();
        managers.add(pageView);
        // pendingRequests is null until setPageRequests runs, and distributeRequests treats null
        // as an empty list.
        distributeRequests(pendingRequests, managers);
    }

    /**
     * Hands each manager the states whose page index equals its getPageIndex(). A manager with no
     * matching states still receives an empty list.
     */
    private static void distributeRequests(@Nullable List<MediaContentState> requests,
            @NonNull Set<MediaAnnotationManager> managers) {
        if (requests == null) {
            requests = new ArrayList<>();
        } else {
            requests = new ArrayList<>(requests);
        }

        for (MediaAnnotationManager manager : managers) {
            List<MediaContentState> managerRequests = new ArrayList<>();

            for (MediaContentState state : requests) {
                if (state.getPageIndex() == manager.getPageIndex()) {
                    managerRequests.add(state);
                }
            }

            // Matched states are removed from a local copy of the list, so each state goes only to the
            // first manager that matches it.
            requests.removeAll(managerRequests);
            manager.setMediaStates(managerRequests);
        }
    }

    public void unregister(@NonNull MediaAnnotationManager manager) {
        manager.setPlaybackListener(null);
        pageViews.remove(manager);
    }

    /**
     * Active items form a FIFO in start order. When a new item would exceed maxInstances, the
     * oldest is removed and stopped through its page view. If that page view is unregistered, it
     * is only dropped from the queue.
     */
    @Override
    public void onPlaybackStarted(@NonNull MediaItem item) {
        // Ignore items that are already active.
        if (activeItems.contains(item)) {
            return;
        }

        activeItems.addLast(item);
        item.setActive(true);

        if (activeItems.size() > maxInstances) {
            MediaItem expire = activeItems.removeFirst();

            // Stop the oldest item to stay within the instance limit.
            MediaAnnotationManager manager = findPageView(expire.getAnnotation().getPageIndex());

            if (manager != null) {
                manager.stopMedia(expire);
            }
        }
    }

    @Override
    public void onPlaybackPaused(@NonNull MediaItem item) {
        item.setActive(false);
    }

    @Override
    public void onPlaybackStopped(@NonNull MediaItem item) {
        item.setActive(false);

        activeItems.remove(item);
    }

    /**
     * Returns the first registered page view whose getPageIndex() equals pageIndex, or null.
     */
    @Nullable
    private MediaAnnotationManager findPageView(int pageIndex) {
        for (MediaAnnotationManager manager : pageViews) {
            if (manager != null && manager.getPageIndex() == pageIndex) {
                return manager;
            }
        }

        return null;
    }
}
