// Stand-in for the PDF SDK's BaseAnnotationConfig.
package com.pspdfkit.framework;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import java.util.EnumSet;

public class BaseAnnotationConfig implements AnnotationConfiguration {
    private final AnnotationPropertiesHolder properties;

    public BaseAnnotationConfig(AnnotationPropertiesHolder properties) { this.properties = properties; }

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() { return EnumSet.copyOf(properties.supportedProperties); }

    @Override
    public boolean getForceDefaults() { return false; }
}
