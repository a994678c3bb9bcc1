/*
 * Turns an AnnotationDefaultsColorProvider into an AnnotationColorConfiguration. The default
 * colour passes through, the colour array is boxed into a list, and the custom picker flag is
 * fixed rather than taken from the provider.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationColorConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsColorProvider
import com.pspdfkit.framework.utilities.PrimitiveArrayUtils

/**
 * Broker class for configurations using the [AnnotationDefaultsColorProvider]
 * interface.
 */
internal class AnnotationColorConfig(private val provider: AnnotationDefaultsColorProvider) : AnnotationConfigBase(provider), AnnotationColorConfiguration {

    override fun getDefaultColor(): Int {
        return provider.defaultColor
    }

    override fun getAvailableColors(): List<Int> {
        // The provider supplies a primitive array, and PrimitiveArrayUtils.toBoxedList converts it
        // into the List<Int> that the interface returns.
        return PrimitiveArrayUtils.toBoxedList(provider.availableColors)
    }

    /**
     * Hard-coded to true, so no provider can change this setting.
     */
    override fun customColorPickerEnabled(): Boolean {
        return true
    }

}
