/*
 * Exposes the default, minimum and maximum text sizes of an AnnotationDefaultsTextSizeProvider as
 * an AnnotationTextSizeConfiguration, with supported properties and force-defaults inherited from
 * AnnotationConfigBase.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationTextSizeConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsTextSizeProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsTextSizeProvider]
 * interface.
 */
internal class AnnotationTextSizeConfig(private val provider: AnnotationDefaultsTextSizeProvider) : AnnotationConfigBase(provider), AnnotationTextSizeConfiguration {

    /**
     * Passed through unchanged from the provider.
     */
    override fun getDefaultTextSize(): Float {
        return provider.defaultTextSize
    }

    /**
     * No clamping or ordering check against the default happens in this class.
     */
    override fun getMinTextSize(): Float {
        return provider.minTextSize
    }

    override fun getMaxTextSize(): Float {
        return provider.maxTextSize
    }

}
