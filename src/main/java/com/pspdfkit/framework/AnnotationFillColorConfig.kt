/*
 * Fill-colour counterpart of the colour broker. It forwards the default fill colour, boxes the
 * available fill colours into a list, and reports the custom colour picker as enabled for every
 * provider.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationFillColorConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsFillColorProvider
import com.pspdfkit.framework.utilities.PrimitiveArrayUtils

/**
 * Broker class for configurations using the [AnnotationDefaultsFillColorProvider]
 * interface.
 */
internal class AnnotationFillColorConfig(private val provider: AnnotationDefaultsFillColorProvider) : AnnotationConfigBase(provider), AnnotationFillColorConfiguration {

    /**
     * Read from the provider each time it is asked.
     */
    override fun getDefaultFillColor(): Int {
        return provider.defaultFillColor
    }

    override fun getAvailableFillColors(): List<Int> {
        // Converts the provider's primitive colour array into the List<Int> that the configuration
        // interface expects.
        return PrimitiveArrayUtils.toBoxedList(provider.availableFillColors)
    }

    /**
     * Constant true; the provider has no input here.
     */
    override fun customColorPickerEnabled(): Boolean {
        return true
    }

}
