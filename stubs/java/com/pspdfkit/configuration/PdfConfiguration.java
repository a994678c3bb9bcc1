// Stand-in for the PDF SDK's PdfConfiguration.
package com.pspdfkit.configuration;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import java.util.Collections;
import java.util.List;

/** Only the scroll direction and mode are set through the builder; the other options keep their defaults. */
public class PdfConfiguration {
    private final PageScrollDirection scrollDirection;
    private final PageScrollMode scrollMode;

    protected PdfConfiguration(PageScrollDirection scrollDirection, PageScrollMode scrollMode) {
        this.scrollDirection = scrollDirection;
        this.scrollMode = scrollMode;
    }

    public PageScrollDirection getScrollDirection() { return scrollDirection; }
    public boolean isFirstPageAlwaysSingle() { return false; }
    public boolean isAnnotationEditingEnabled() { return true; }
    public List<AnnotationType> getEditableAnnotationTypes() { return Collections.emptyList(); }
    public List<AnnotationTool> getEnabledAnnotationTools() { return Collections.emptyList(); }
    public AnnotationReplyFeatures getAnnotationReplyFeatures() { return AnnotationReplyFeatures.ENABLED; }
    public boolean isFormEditingEnabled() { return true; }
    public Integer getLoadingProgressDrawable() { return null; }
    public boolean isInvertColors() { return false; }
    public boolean isToGrayscale() { return false; }
    public Integer getFixedLowResRenderPixelCount() { return null; }
    public boolean isMagnifierEnabled() { return true; }
    public boolean isVideoPlaybackEnabled() { return true; }
    public boolean isPlayingMultipleMediaInstancesEnabled() { return false; }
    public boolean isTextSelectionPopupToolbarEnabled() { return true; }

    public static class Builder {
        private PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
        private PageScrollMode scrollMode = PageScrollMode.PER_PAGE;

        public Builder scrollDirection(PageScrollDirection scrollDirection) { this.scrollDirection = scrollDirection; return this; }
        public Builder scrollMode(PageScrollMode scrollMode) { this.scrollMode = scrollMode; return this; }
        public PdfConfiguration build() { return new PdfConfiguration(scrollDirection, scrollMode); }
    }
}
