/*
 * Forwards the preview flag of an AnnotationDefaultsPreviewProvider as an
 * AnnotationPreviewConfiguration, with the base properties coming from AnnotationConfigBase.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationPreviewConfiguration
import com.pspdfkit.annotations.defaults.AnnotationDefaultsPreviewProvider

/**
 * Broker class for configurations using the [AnnotationDefaultsPreviewProvider]
 * interface.
 */
internal class AnnotationPreviewConfig(private val provider: AnnotationDefaultsPreviewProvider) : AnnotationConfigBase(provider), AnnotationPreviewConfiguration {

    /**
     * Read from the provider on every call.
     */
    override fun isPreviewEnabled(): Boolean {
        return provider.isPreviewEnabled
    }

}
