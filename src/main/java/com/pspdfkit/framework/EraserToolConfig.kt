/*
 * Eraser tool configuration that adds only the EraserToolConfiguration type to
 * BaseAnnotationConfig.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.EraserToolConfiguration

class EraserToolConfig(properties: AnnotationPropertiesHolder) : BaseAnnotationConfig(properties), EraserToolConfiguration
