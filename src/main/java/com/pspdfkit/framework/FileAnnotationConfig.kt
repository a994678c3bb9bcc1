/*
 * File annotation configuration whose behaviour all comes from BaseAnnotationConfig over the given
 * properties.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.FileAnnotationConfiguration

class FileAnnotationConfig(properties: AnnotationPropertiesHolder) : BaseAnnotationConfig(properties), FileAnnotationConfiguration
