/*
 * Forwards the default, minimum and maximum thickness of an AnnotationDefaultsThicknessProvider as
 * an AnnotationThicknessConfiguration; AnnotationConfigBase supplies the shared properties.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationThicknessConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsThicknessProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsThicknessProvider]
 * interface.
 */
internal class AnnotationThicknessConfig(private val provider: AnnotationDefaultsThicknessProvider) : AnnotationConfigBase(provider), AnnotationThicknessConfiguration {

    /**
     * Read from the provider each time it is requested.
     */
    override fun getDefaultThickness(): Float {
        return provider.defaultThickness
    }

    /**
     * Returned as the provider gives it; this class does not compare it with the maximum or the
     * default.
     */
    override fun getMinThickness(): Float {
        return provider.minThickness
    }

    override fun getMaxThickness(): Float {
        return provider.maxThickness
    }

}
