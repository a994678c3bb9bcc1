// Stand-in for the PDF SDK's AnnotationPropertiesHolder.
package com.pspdfkit.framework;

import com.pspdfkit.annotations.configuration.AnnotationProperty;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public final class AnnotationPropertiesHolder {
    final EnumSet<AnnotationProperty> supportedProperties;
    final Map<AnnotationProperty, Object> values;

    AnnotationPropertiesHolder(EnumSet<AnnotationProperty> supportedProperties, Map<AnnotationProperty, Object> values) {
        this.supportedProperties = EnumSet.copyOf(supportedProperties);
        this.values = new EnumMap<>(values);
    }
}
