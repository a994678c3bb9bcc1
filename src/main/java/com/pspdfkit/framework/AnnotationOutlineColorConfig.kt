/*
 * Outline-colour broker that mirrors the colour and fill-colour brokers. It forwards the default
 * outline colour, boxes the outline colour array into a list, and always enables the custom colour
 * picker.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationOutlineColorConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsOutlineColorProvider
import com.pspdfkit.framework.utilities.PrimitiveArrayUtils

/**
 * Broker class for configurations using the [AnnotationDefaultsOutlineColorProvider]
 * interface.
 */
internal class AnnotationOutlineColorConfig(private val provider: AnnotationDefaultsOutlineColorProvider) : AnnotationConfigBase(provider), AnnotationOutlineColorConfiguration {

    /**
     * Read from the provider on each call; nothing is cached.
     */
    override fun getDefaultOutlineColor(): Int {
        return provider.defaultOutlineColor
    }

    override fun getAvailableOutlineColors(): List<Int> {
        // PrimitiveArrayUtils.toBoxedList converts the provider's primitive array into the
        // List<Int> that the interface expects.
        return PrimitiveArrayUtils.toBoxedList(provider.availableOutlineColors)
    }

    /**
     * Fixed at true whatever the provider is.
     */
    override fun customColorPickerEnabled(): Boolean {
        return true
    }

}
