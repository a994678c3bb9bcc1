/*
 * Adapts an AnnotationDefaultsBorderStyleProvider to AnnotationBorderStyleConfiguration by
 * forwarding the default preset and the preset list. The shared properties come from
 * AnnotationConfigBase over the same provider object.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationBorderStyleConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsBorderStyleProvider
import com.pspdfkit.ui.inspector.views.BorderStylePreset

/**
 * Broker class for configurations using the [AnnotationDefaultsBorderStyleProvider]
 * interface.
 */
internal class AnnotationBorderStyleConfig(private val provider: AnnotationDefaultsBorderStyleProvider) : AnnotationConfigBase(provider), AnnotationBorderStyleConfiguration {

    /**
     * Read from the provider on each call; nothing is stored in this class.
     */
    override fun getDefaultBorderStylePreset(): BorderStylePreset {
        return provider.defaultBorderStylePreset
    }

    /**
     * The provider's list is returned directly, with no filtering or reordering.
     */
    override fun getBorderStylePresets(): List<BorderStylePreset> {
        return provider.borderStylePresets
    }

}
