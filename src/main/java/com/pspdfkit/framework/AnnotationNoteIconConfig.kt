/*
 * Gives an AnnotationNoteIconConfiguration view of an AnnotationDefaultsNoteIconProvider: the
 * default icon name and the list of icon names.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationNoteIconConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsNoteIconProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsNoteIconProvider]
 * interface.
 */
internal class AnnotationNoteIconConfig(private val provider: AnnotationDefaultsNoteIconProvider) : AnnotationConfigBase(provider), AnnotationNoteIconConfiguration {

    /**
     * Taken directly from the provider on each call.
     */
    override fun getDefaultIconName(): String {
        return provider.defaultIconName
    }

    override fun getAvailableIconNames(): List<String> {
        // toList turns the provider's icon names into the List<String> that the interface returns.
        return provider.availableIconNames.toList()
    }

}
