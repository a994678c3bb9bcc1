package com.pspdfkit.framework;

/**
 * Object that can perform hit testing against a position.
 */
public interface HitTester {
    /**
     * @return true if the position (x, y) is close enough (inside the given threshold)
     * to be considered a hit by this {@code HitTester}.
     */
    boolean hitTest(float x, float y, float threshold);
}
