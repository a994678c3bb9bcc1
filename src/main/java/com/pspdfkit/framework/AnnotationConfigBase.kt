package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationConfiguration
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.defaults.AnnotationDefaultsProvider
import java.util.EnumSet

/**
 * Base class for implementing property brokers for the [AnnotationConfiguration] interface that
 * just passes down the basic configuration properties from the given [AnnotationDefaultsProvider].
 */
internal open class AnnotationConfigBase(private val provider: AnnotationDefaultsProvider) : AnnotationConfiguration {

    /**
     * Entries are converted by enum name into a new EnumSet. Duplicates collapse, and valueOf
     * throws IllegalArgumentException for a name AnnotationProperty lacks.
     */
    override fun getSupportedProperties(): EnumSet<AnnotationProperty> {
        return provider.supportedProperties.mapTo(EnumSet.noneOf(AnnotationProperty::class.java)) { AnnotationProperty.valueOf(it.name) }
    }

    override fun getForceDefaults(): Boolean {
        return provider.forceDefaults()
    }

}
