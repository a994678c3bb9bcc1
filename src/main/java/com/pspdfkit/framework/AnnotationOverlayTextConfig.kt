/*
 * Serves overlay-text settings from any AnnotationDefaultsProvider. It checks at runtime which of
 * the two overlay-text provider interfaces the object implements, and falls back to fixed values
 * for the ones it lacks.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationOverlayTextConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsOverlayTextProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsRepeatOverlayTextProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsOverlayTextProvider] and
 * [AnnotationDefaultsRepeatOverlayTextProvider] interfaces.
 */
internal class AnnotationOverlayTextConfig(private val provider: AnnotationDefaultsProvider) : AnnotationConfigBase(provider), AnnotationOverlayTextConfiguration {

    override fun getDefaultOverlayText(): String {
        // The safe cast lets a provider that lacks AnnotationDefaultsOverlayTextProvider, or gives
        // null, yield an empty string instead of throwing. One class can therefore serve providers
        // that implement either interface, both or neither.
        return (provider as? AnnotationDefaultsOverlayTextProvider)?.defaultOverlayText ?: ""
    }

    override fun getDefaultRepeatOverlayTextSetting(): Boolean {
        // Follows the same pattern as the overlay text: without
        // AnnotationDefaultsRepeatOverlayTextProvider, or with a null value, the result is false.
        return (provider as? AnnotationDefaultsRepeatOverlayTextProvider)?.defaultRepeatOverlayTextSetting ?: false
    }

}
