// Stand-in for the PDF SDK's PropertyConfigBuilder.
package com.pspdfkit.framework;

import com.pspdfkit.annotations.configuration.AnnotationProperty;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/** T is the builder interface that the subclass implements. */
public abstract class PropertyConfigBuilder<T> {
    private final EnumSet<AnnotationProperty> supportedProperties = EnumSet.noneOf(AnnotationProperty.class);
    protected final Map<AnnotationProperty, Object> values = new EnumMap<>(AnnotationProperty.class);

    public PropertyConfigBuilder(AnnotationProperty... supportedProperties) {
        this.supportedProperties.addAll(Arrays.asList(supportedProperties));
    }

    @SuppressWarnings("unchecked")
    protected T set(AnnotationProperty property, Object value) {
        values.put(property, value);
        return (T) this;
    }

    public AnnotationPropertiesHolder buildProperties() { return new AnnotationPropertiesHolder(supportedProperties, values); }
}
