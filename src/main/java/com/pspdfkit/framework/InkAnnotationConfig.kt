/*
 * Ink annotation configuration that only adds the InkAnnotationConfiguration type to
 * BaseAnnotationConfig.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.InkAnnotationConfiguration

class InkAnnotationConfig(properties: AnnotationPropertiesHolder) : BaseAnnotationConfig(properties), InkAnnotationConfiguration
