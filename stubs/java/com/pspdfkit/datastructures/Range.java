// Stand-in for the PDF SDK's Range.
package com.pspdfkit.datastructures;

public class Range {
    private final int startPosition;
    private final int length;

    public Range(int startPosition, int length) {
        this.startPosition = startPosition;
        this.length = length;
    }

    public int getStartPosition() { return startPosition; }
    public int getLength() { return length; }
}
