// Stand-in for the PDF SDK's MediaView.
package com.pspdfkit.framework;

import android.content.Context;
import android.view.View;
import com.pspdfkit.document.PdfDocument;

/** Keeps the playback state of its media item; the media itself is not decoded. */
public class MediaView extends View {
    private MediaPlaybackListener listener;
    private MediaItem mediaItem;
    private boolean playing;
    private int position;

    public MediaView(Context context, PdfDocument document) { super(context); }

    public void setOnMediaPlaybackChangeListener(MediaPlaybackListener listener) { this.listener = listener; }
    public void setMediaContent(MediaItem mediaItem) { this.mediaItem = mediaItem; }
    public boolean isPlaying() { return playing; }
    public void seekTo(int position) { this.position = Math.max(0, position); }
    public int getPosition() { return position; }

    public void play() {
        playing = true;
        if (listener != null && mediaItem != null) listener.onPlaybackStarted(mediaItem);
    }

    public void pause() {
        playing = false;
        if (listener != null && mediaItem != null) listener.onPlaybackPaused(mediaItem);
    }

    public void stop() {
        playing = false;
        position = 0;
        if (listener != null && mediaItem != null) listener.onPlaybackStopped(mediaItem);
    }

    public interface MediaPlaybackListener {
        void onPlaybackStarted(MediaItem item);
        void onPlaybackPaused(MediaItem item);
        void onPlaybackStopped(MediaItem item);
    }

    public interface PlaybackListener extends MediaPlaybackListener {}
}
