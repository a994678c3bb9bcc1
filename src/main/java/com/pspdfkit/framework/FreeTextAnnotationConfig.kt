/*
 * Free-text annotation configuration that relies entirely on BaseAnnotationConfig and the given
 * properties holder.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.FreeTextAnnotationConfiguration

class FreeTextAnnotationConfig(properties: AnnotationPropertiesHolder) : BaseAnnotationConfig(properties),
    FreeTextAnnotationConfiguration
