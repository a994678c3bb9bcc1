/*
 * Builder for the ink tool's configuration. It is tied to AnnotationTool.INK with colour,
 * thickness, note and alpha properties, and build() validates before it wraps the built properties
 * in an InkAnnotationConfig.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.InkAnnotationConfiguration
import com.pspdfkit.ui.special_mode.controller.AnnotationTool

class InkAnnotationConfigBuilder(context: Context) : AnnotationToolConfigBuilder<InkAnnotationConfiguration.Builder>(context, AnnotationTool.INK, AnnotationProperty.COLOR, AnnotationProperty.THICKNESS, AnnotationProperty.ANNOTATION_NOTE, AnnotationProperty.ANNOTATION_ALPHA), InkAnnotationConfiguration.Builder {
    override fun build(): InkAnnotationConfiguration {
        // Runs before buildProperties, so the checks take place before any InkAnnotationConfig is
        // created.
        validateConfig()
        return InkAnnotationConfig(buildProperties())
    }
}
