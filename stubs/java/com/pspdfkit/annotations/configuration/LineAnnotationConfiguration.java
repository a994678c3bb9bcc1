// Stand-in for the PDF SDK's LineAnnotationConfiguration.
package com.pspdfkit.annotations.configuration;

import android.content.Context;
import androidx.core.util.Pair;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.AnnotationPropertiesHolder;
import com.pspdfkit.framework.AnnotationToolConfigBuilder;
import com.pspdfkit.framework.BaseAnnotationConfig;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

public interface LineAnnotationConfiguration extends AnnotationConfiguration {
    interface Builder {
        Builder setDefaultLineEnds(Pair<LineEndType, LineEndType> lineEnds);
        LineAnnotationConfiguration build();
    }

    static Builder builder(Context context, AnnotationTool tool) {
        class LineConfig extends BaseAnnotationConfig implements LineAnnotationConfiguration {
            LineConfig(AnnotationPropertiesHolder properties) { super(properties); }
        }
        class LineBuilder extends AnnotationToolConfigBuilder<Builder> implements Builder {
            LineBuilder() { super(context, tool, AnnotationProperty.COLOR, AnnotationProperty.THICKNESS, AnnotationProperty.LINE_ENDS); }
            @Override public Builder setDefaultLineEnds(Pair<LineEndType, LineEndType> lineEnds) { return set(AnnotationProperty.LINE_ENDS, lineEnds); }
            @Override public LineAnnotationConfiguration build() { validateConfig(); return new LineConfig(buildProperties()); }
        }
        return new LineBuilder();
    }
}
