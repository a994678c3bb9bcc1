/*
 * Presents the stamp picker items of an AnnotationDefaultsStampProvider as a
 * StampAnnotationConfiguration; supported properties and force-defaults come from
 * AnnotationConfigBase over the same provider.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.StampAnnotationConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsStampProvider
import com.pspdfkit.annotations.stamps.StampPickerItem

/**
 * Broker class for configurations using the [AnnotationDefaultsStampProvider]
 * interface.
 */
internal class StampAnnotationConfig(private val provider: AnnotationDefaultsStampProvider) : AnnotationConfigBase(provider), StampAnnotationConfiguration {

    /**
     * Read from the provider on every call; this class stores no list of its own.
     */
    override fun getStampsForPicker(): List<StampPickerItem> {
        return provider.stampsForPicker
    }

}
