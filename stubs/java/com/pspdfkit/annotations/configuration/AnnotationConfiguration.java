// Stand-in for the PDF SDK's AnnotationConfiguration.
package com.pspdfkit.annotations.configuration;

import android.content.Context;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.BaseAnnotationConfig;
import com.pspdfkit.framework.PropertyConfigBuilder;
import java.util.EnumSet;

public interface AnnotationConfiguration {
    EnumSet<AnnotationProperty> getSupportedProperties();

    boolean getForceDefaults();

    interface Builder {
        AnnotationConfiguration build();
    }

    static Builder builder(Context context, AnnotationType type) {
        class TypeBuilder extends PropertyConfigBuilder<Builder> implements Builder {
            @Override public AnnotationConfiguration build() { return new BaseAnnotationConfig(buildProperties()); }
        }
        return new TypeBuilder();
    }
}
