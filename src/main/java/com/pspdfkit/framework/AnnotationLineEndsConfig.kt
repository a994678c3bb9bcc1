/*
 * Exposes the line-end defaults of an AnnotationDefaultsLineEndTypeProvider as an
 * AnnotationLineEndsConfiguration, while AnnotationConfigBase supplies supported properties and
 * force-defaults from the same provider.
 */
package com.pspdfkit.framework

import androidx.core.util.Pair
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.configuration.AnnotationLineEndsConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsLineEndTypeProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsLineEndTypeProvider]
 * interface.
 */
internal class AnnotationLineEndsConfig(private val provider: AnnotationDefaultsLineEndTypeProvider) : AnnotationConfigBase(provider), AnnotationLineEndsConfiguration {

    /**
     * Returns the provider's androidx Pair of LineEndType values unchanged.
     */
    override fun getDefaultLineEnds(): Pair<LineEndType, LineEndType> {
        return provider.defaultLineEnds
    }

    /**
     * Forwards the provider's list of line-end types as the available choices.
     */
    override fun getAvailableLineEnds(): List<LineEndType> {
        return provider.availableLineEndTypes
    }

}
