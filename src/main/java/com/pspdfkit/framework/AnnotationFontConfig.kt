/*
 * Forwards the default font and the font list from an AnnotationDefaultsFontProvider as an
 * AnnotationFontConfiguration, with base properties handled by AnnotationConfigBase.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationFontConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsFontProvider
import com.pspdfkit.ui.fonts.Font

/**
 * Broker class for configurations using the [AnnotationDefaultsFontProvider]
 * interface.
 */
internal class AnnotationFontConfig(private val provider: AnnotationDefaultsFontProvider) : AnnotationConfigBase(provider), AnnotationFontConfiguration {

    /**
     * Passed through from the provider on every call.
     */
    override fun getDefaultFont(): Font {
        return provider.defaultFont
    }

    /**
     * The provider's list is returned without any change.
     */
    override fun getAvailableFonts(): List<Font> {
        return provider.availableFonts
    }

}
