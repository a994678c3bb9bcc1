// Stand-in for the PDF SDK's ConfigurationFactory.
package com.pspdfkit.framework;

import android.content.Context;
import com.pspdfkit.annotations.configuration.AnnotationConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import java.util.EnumSet;

/** A placeholder kept in a registry until the configuration it makes is first asked for. */
public abstract class ConfigurationFactory implements AnnotationConfiguration {
    public abstract AnnotationConfiguration createConfiguration(Context context);

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() { return EnumSet.noneOf(AnnotationProperty.class); }

    @Override
    public boolean getForceDefaults() { return false; }
}
