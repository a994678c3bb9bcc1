/*
 * Passes the default, minimum and maximum alpha from an AnnotationDefaultsAlphaProvider through to
 * AnnotationAlphaConfiguration, and inherits supported properties and force-defaults from
 * AnnotationConfigBase.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationAlphaConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsAlphaProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsAlphaProvider]
 * interface.
 */
internal class AnnotationAlphaConfig(private val provider: AnnotationDefaultsAlphaProvider) : AnnotationConfigBase(provider), AnnotationAlphaConfiguration {

    /**
     * The value is taken from the provider as it is, on every call.
     */
    override fun getDefaultAlpha(): Float {
        return provider.defaultAlpha
    }

    /**
     * Returned unchanged; this class does not compare min, max and default.
     */
    override fun getMinAlpha(): Float {
        return provider.minAlpha
    }

    override fun getMaxAlpha(): Float {
        return provider.maxAlpha
    }

}
