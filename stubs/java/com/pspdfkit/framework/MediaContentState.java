// Stand-in for the PDF SDK's MediaContentState.
package com.pspdfkit.framework;

public class MediaContentState {
    private final int pageIndex, objectNumber, position;
    private final boolean playing;

    public MediaContentState(int pageIndex, int objectNumber, boolean playing, int position) {
        this.pageIndex = pageIndex;
        this.objectNumber = objectNumber;
        this.playing = playing;
        this.position = position;
    }

    public int getPageIndex() { return pageIndex; }
    public int getObjectNumber() { return objectNumber; }
    public boolean isPlaying() { return playing; }
    public int getPosition() { return position; }
}
