/*
 * Callback notified with a media playback position, declared non-negative.
 */
package com.pspdfkit.framework;

import androidx.annotation.IntRange;

public interface MediaPositionListener {
    void onPositionChanged(@IntRange(from = 0) int position);
}
