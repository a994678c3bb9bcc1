/*
 * Builds a FileAnnotationConfiguration by wrapping the properties gathered by
 * PropertyConfigBuilder in a FileAnnotationConfig.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.FileAnnotationConfiguration

/**
 * ANNOTATION_NOTE is the only property given to the base builder, whereas the eraser builder gives
 * none.
 */
class FileAnnotationConfigBuilder: PropertyConfigBuilder<FileAnnotationConfiguration.Builder>(AnnotationProperty.ANNOTATION_NOTE),
    FileAnnotationConfiguration.Builder {
    override fun build(): FileAnnotationConfiguration {
        return FileAnnotationConfig(buildProperties())
    }
}
