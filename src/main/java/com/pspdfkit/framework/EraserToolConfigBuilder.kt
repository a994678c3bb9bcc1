/*
 * Builds an EraserToolConfig directly from PropertyConfigBuilder's buildProperties, and passes no
 * properties to the base constructor.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.EraserToolConfiguration

class EraserToolConfigBuilder : PropertyConfigBuilder<EraserToolConfiguration.Builder>(), EraserToolConfiguration.Builder {
    override fun build(): EraserToolConfiguration = EraserToolConfig(buildProperties())
}
