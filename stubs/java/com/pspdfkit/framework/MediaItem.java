// Stand-in for the PDF SDK's MediaItem.
package com.pspdfkit.framework;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;

public class MediaItem {
    public enum ActivationType { ON_DEMAND }

    private final Annotation annotation;
    private boolean active;

    private MediaItem(Annotation annotation) { this.annotation = annotation; }

    /** Screen and rich media annotations carry media; other annotations give none. */
    public static MediaItem fromAnnotation(Annotation annotation) {
        return annotation instanceof ScreenAnnotation || annotation instanceof RichMediaAnnotation ? new MediaItem(annotation) : null;
    }

    public Annotation getAnnotation() { return annotation; }
    public Annotation getSourceAnnotation() { return annotation; }
    public boolean isAutoPlay() { return false; }
    public boolean isHidden() { return false; }
    public ActivationType getActivationType() { return ActivationType.ON_DEMAND; }
    public void setActive(boolean active) { this.active = active; }
    public boolean getState() { return active; }
}
