/*
 * Keeps annotation configurations in two maps, one keyed by annotation type and one by tool and
 * tool variant, and answers lookups from them with fallbacks. The constructor fills both maps with
 * ConfigurationFactory placeholders, and a get call swaps each one for the configuration it builds
 * the first time that key is read, so the result is cached. Tool lookups fall back from the
 * requested variant to the tool's default variant, then to the tool's annotation type. Typed
 * lookups can instead wrap a defaults provider from the base manager into a configuration. Setting
 * a provider or calling put evicts the matching map entry, so the map entry and the provider do
 * not both answer.
 */
package com.pspdfkit.framework

import android.content.Context

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.configuration.AnnotationAggregationStrategyConfiguration
import com.pspdfkit.annotations.configuration.AnnotationAlphaConfiguration
import com.pspdfkit.annotations.configuration.AnnotationBorderStyleConfiguration
import com.pspdfkit.annotations.configuration.AnnotationColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationConfiguration
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry
import com.pspdfkit.annotations.configuration.AnnotationFillColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationFontConfiguration
import com.pspdfkit.annotations.configuration.AnnotationLineEndsConfiguration
import com.pspdfkit.annotations.configuration.AnnotationNoteIconConfiguration
import com.pspdfkit.annotations.configuration.AnnotationOutlineColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationOverlayTextConfiguration
import com.pspdfkit.annotations.configuration.AnnotationPreviewConfiguration
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.AnnotationTextSizeConfiguration
import com.pspdfkit.annotations.configuration.AnnotationThicknessConfiguration
import com.pspdfkit.annotations.configuration.EraserToolConfiguration
import com.pspdfkit.annotations.configuration.InkAnnotationConfiguration
import com.pspdfkit.annotations.configuration.LineAnnotationConfiguration
import com.pspdfkit.annotations.configuration.StampAnnotationConfiguration
import com.pspdfkit.annotations.defaults.AnnotationAggregationStrategyDefaultsProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsAlphaProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsBorderStyleProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsColorProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsFillColorProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsFontProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsLineEndTypeProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsNoteIconProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsOutlineColorProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsOverlayTextProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsPreviewProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsRepeatOverlayTextProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsStampProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsTextSizeProvider
import com.pspdfkit.annotations.defaults.AnnotationDefaultsThicknessProvider
import com.pspdfkit.framework.utilities.AnnotationUtils
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

/** Default implementation of the [AnnotationConfigurationRegistry]. */
internal class DefaultAnnotationConfigurationRegistry(private val context: Context) : DefaultAnnotationDefaultsManager(context), AnnotationConfigurationRegistry {

    /**
     * Values start as ConfigurationFactory placeholders for the types in DEFAULT_ANNOTATION_TYPES;
     * a type with no entry makes the untyped get return null.
     */
    private val annotationConfigurations = HashMap<AnnotationType, AnnotationConfiguration>()
    /**
     * Keyed by tool and variant pairs, so lookups depend on the equality of both parts; it starts
     * with the eraser default variant and the highlighter ink and arrow line presets.
     */
    private val toolVariantConfigurations = HashMap<Pair<AnnotationTool, AnnotationToolVariant>, AnnotationConfiguration>()

    init {
        // Each placeholder captures its type and builds a plain configuration for it from the
        // context passed at read time, which is this registry's context.
        DEFAULT_ANNOTATION_TYPES.forEach { type ->
            annotationConfigurations[type] = object : ConfigurationFactory() {
                override fun createConfiguration(context: Context) =
                    AnnotationConfiguration.builder(context, type).build()
            }
        }

        // Only the eraser's default variant gets an entry; any other eraser variant falls back to
        // this one through the tool lookup.
        toolVariantConfigurations[AnnotationTool.ERASER to AnnotationToolVariant.defaultVariant()] = object : ConfigurationFactory() {
            override fun createConfiguration(context: Context): AnnotationConfiguration = EraserToolConfiguration.builder().build()
        }

        val highlighterVariant = AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.HIGHLIGHTER)
        // Highlighter ink uses alpha 0.35, thickness 30 and the default color for ink with the
        // highlighter preset; values not set here are left to the ink builder.
        toolVariantConfigurations[AnnotationTool.INK to highlighterVariant] = object : ConfigurationFactory() {
            override fun createConfiguration(context: Context) =
                InkAnnotationConfiguration.builder(context)
                .setDefaultAlpha(0.35f)
                .setDefaultColor(AnnotationUtils.getDefaultColor(context, AnnotationTool.INK, AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.HIGHLIGHTER)))
                .setDefaultThickness(30f)
                .build()
        }

        val arrowVariant = AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.ARROW)
        // The arrow preset sets the line ends pair to NONE first and CLOSED_ARROW second; other
        // values come from the line builder.
        toolVariantConfigurations[AnnotationTool.LINE to arrowVariant] = object : ConfigurationFactory() {
            override fun createConfiguration(context: Context) =
                LineAnnotationConfiguration.builder(context, AnnotationTool.LINE)
                    .setDefaultLineEnds(androidx.core.util.Pair<LineEndType, LineEndType>(
                            LineEndType.NONE,
                            LineEndType.CLOSED_ARROW
                    ))
                    .build()
        }
    }

    /**
     * Removing the default-variant configuration lets the provider be consulted, because the typed
     * get uses the tool's own provider when the tool's default variant has no configuration. Other variants of the tool
     * keep their entries.
     */
    override fun setAnnotationDefaultsProvider(annotationTool: AnnotationTool, provider: AnnotationDefaultsProvider?) {
        super.setAnnotationDefaultsProvider(annotationTool, provider)
        toolVariantConfigurations.remove(annotationTool to AnnotationToolVariant.defaultVariant())
    }

    /**
     * Dropping the type entry makes the untyped get(type) return null, which is what lets the
     * typed get(type, class) turn to the provider.
     */
    override fun setAnnotationDefaultsProvider(annotationType: AnnotationType, provider: AnnotationDefaultsProvider?) {
        super.setAnnotationDefaultsProvider(annotationType, provider)
        annotationConfigurations.remove(annotationType)
    }

    override fun put(annotationType: AnnotationType, configuration: AnnotationConfiguration?) {
        // Clearing the provider must come first: its override removes the type entry, so doing it
        // after the assignment would erase the configuration just stored.
        setAnnotationDefaultsProvider(annotationType, null)
        if (configuration != null) {
            annotationConfigurations[annotationType] = configuration
        } else {
            // A null configuration leaves no entry, so get(type) returns null afterwards.
            annotationConfigurations.remove(annotationType)
        }
    }

    override fun put(annotationTool: AnnotationTool, configuration: AnnotationConfiguration?) {
        // Stores under the default variant, which also clears the tool's provider.
        put(annotationTool, AnnotationToolVariant.defaultVariant(), configuration)
    }

    override fun put(annotationTool: AnnotationTool, toolVariant: AnnotationToolVariant, configuration: AnnotationConfiguration?) {
        // Only the default variant shares a slot with the tool's provider, so other variants leave
        // the provider in place; clearing comes before the store because it evicts the
        // default-variant entry.
        if (toolVariant == AnnotationToolVariant.defaultVariant()) {
            setAnnotationDefaultsProvider(annotationTool, null)
        }
        if (configuration != null) {
            toolVariantConfigurations[annotationTool to toolVariant] = configuration
        } else {
            // Removing a variant's entry makes lookups for it fall back to the default variant,
            // then to the annotation type.
            toolVariantConfigurations.remove(annotationTool to toolVariant)
        }
    }

    override fun get(annotationType: AnnotationType): AnnotationConfiguration? {
        // A hit that is still a placeholder is built now and written back over it, so the factory
        // runs once per key and later calls return the same instance.
        val config = annotationConfigurations[annotationType]
        (config as? ConfigurationFactory)?.run {
            createConfiguration(context).let {
                annotationConfigurations[annotationType] = it
                return it
            }
        }
        // Reached with an already built configuration, or with null when the type has no entry.
        return config
    }

    override fun get(annotationTool: AnnotationTool): AnnotationConfiguration? {
        return get(annotationTool, AnnotationToolVariant.defaultVariant())
    }

    override fun get(annotationTool: AnnotationTool, toolVariant: AnnotationToolVariant): AnnotationConfiguration? {
        // Resolution order is the exact tool and variant pair, then the tool with the default
        // variant, then get on the tool's annotation type. The loop body returns on its first
        // pass, so it acts as a single membership check. Example: INK with the highlighter preset
        // hits its own entry; INK with another variant misses, retries with the default variant,
        // misses again at first, and ends at get for the annotation type INK converts to.
        var variant = toolVariant
        while (toolVariantConfigurations.containsKey(annotationTool to variant)) {
            val config = toolVariantConfigurations[annotationTool to variant]
            (config as? ConfigurationFactory)?.run {
                createConfiguration(context).let {
                    toolVariantConfigurations[annotationTool to variant] = it
                    return it
                }
            }
            return config
        }
        // Only the default variant falls through to the type map; any other variant first retries
        // as the default variant, so at most two tool lookups and one type lookup run.
        if (variant == AnnotationToolVariant.defaultVariant()) {
            return get(annotationTool.toAnnotationType())
        }
        variant = AnnotationToolVariant.defaultVariant()
        return get(annotationTool, variant)
    }

    override fun <T : AnnotationConfiguration> get(annotationType: AnnotationType, requiredClass: Class<T>): T? {
        // The provider is consulted only when no type configuration exists, which
        // setAnnotationDefaultsProvider and put with null arrange by removing the entry.
        val config = get(annotationType)
        if (config == null) {
            getAnnotationDefaultsProvider(annotationType)?.let {
                // Returns null when the provider does not implement the interface that matches
                // requiredClass.
                return createConfigurationFromProvider(it, requiredClass)
            }
        }
        // A configuration of another class yields null rather than an exception.
        return if (requiredClass.isInstance(config)) requiredClass.cast(config) else null
    }

    override fun <T : AnnotationConfiguration> get(annotationTool: AnnotationTool, requiredClass: Class<T>): T? {
        return get(annotationTool, AnnotationToolVariant.defaultVariant(), requiredClass)
    }

    override fun <T : AnnotationConfiguration> get(annotationTool: AnnotationTool, toolVariant: AnnotationToolVariant, requiredClass: Class<T>): T? {
        val config = get(annotationTool, toolVariant)
        // Reads as: config is null, or there is no explicit default-variant entry and the tool's
        // provider differs by identity from its type's provider. Example: with no LINE
        // default-variant entry, config comes from the LINE type map, yet a distinct provider set
        // for the LINE tool wins over it. Only the default variant ever reaches a provider.
        if (toolVariant == AnnotationToolVariant.defaultVariant() && (config == null || !toolVariantConfigurations.containsKey(annotationTool to toolVariant) &&
                getAnnotationDefaultsProvider(annotationTool) !== getAnnotationDefaultsProvider(annotationTool.toAnnotationType()))) {
            // A provider that does not match requiredClass gives null here even when config is
            // non-null, because the map result is not tried afterwards.
            getAnnotationDefaultsProvider(annotationTool)?.let {
                return createConfigurationFromProvider(it, requiredClass)
            }
        }
        return if (requiredClass.isInstance(config)) requiredClass.cast(config) else null
    }

    override fun isAnnotationPropertySupported(annotationType: AnnotationType, property: AnnotationProperty): Boolean {
        // Asks for the base interface, so with only a provider the answer comes from
        // AnnotationConfigBase, which needs a color provider; otherwise, and when nothing is
        // found, the result is false.
        val configuration = get(annotationType, AnnotationConfiguration::class.java)
        return configuration?.supportedProperties?.contains(property) ?: false
    }

    override fun isAnnotationPropertySupported(annotationTool: AnnotationTool, property: AnnotationProperty): Boolean {
        return isAnnotationPropertySupported(annotationTool, AnnotationToolVariant.defaultVariant(), property)
    }

    override fun isAnnotationPropertySupported(annotationTool: AnnotationTool, toolVariant: AnnotationToolVariant, property: AnnotationProperty): Boolean {
        // Non-default variants never consult a provider, so their answer depends on a map entry or
        // its fallbacks.
        val configuration = get(annotationTool, toolVariant, AnnotationConfiguration::class.java)
        return configuration?.supportedProperties?.contains(property) ?: false
    }

    private companion object {
        /**
         * Sixteen types get placeholders at construction; other types have no configuration until
         * put is called for them.
         */
        private val DEFAULT_ANNOTATION_TYPES = arrayOf(
                AnnotationType.INK, AnnotationType.LINE, AnnotationType.POLYLINE, AnnotationType.SQUARE, AnnotationType.CIRCLE, AnnotationType.POLYGON,
                AnnotationType.FREETEXT, AnnotationType.NOTE, AnnotationType.UNDERLINE, AnnotationType.SQUIGGLY, AnnotationType.STRIKEOUT, AnnotationType.HIGHLIGHT,
                AnnotationType.STAMP, AnnotationType.FILE, AnnotationType.REDACT, AnnotationType.SOUND)

        @JvmStatic
        @Deprecated("Remove this once we remove defaults providers API")
        @Suppress("DEPRECATION", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
        private fun <T : AnnotationConfiguration> createConfigurationFromProvider(provider: AnnotationDefaultsProvider, requiredClass: Class<T>): T? {
            when (requiredClass) {
                AnnotationAggregationStrategyConfiguration::class.java -> {
                    if (AnnotationAggregationStrategyDefaultsProvider::class.java.isInstance(provider)) {
                        return AnnotationAggregationStrategyConfig(AnnotationAggregationStrategyDefaultsProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationAlphaConfiguration::class.java -> {
                    if (AnnotationDefaultsAlphaProvider::class.java.isInstance(provider)) {
                        return AnnotationAlphaConfig(AnnotationDefaultsAlphaProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationBorderStyleConfiguration::class.java -> {
                    if (AnnotationDefaultsBorderStyleProvider::class.java.isInstance(provider)) {
                        return AnnotationBorderStyleConfig(AnnotationDefaultsBorderStyleProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationColorConfiguration::class.java -> {
                    if (AnnotationDefaultsColorProvider::class.java.isInstance(provider)) {
                        return AnnotationColorConfig(AnnotationDefaultsColorProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationFillColorConfiguration::class.java -> {
                    if (AnnotationDefaultsFillColorProvider::class.java.isInstance(provider)) {
                        return AnnotationFillColorConfig(AnnotationDefaultsFillColorProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationFontConfiguration::class.java -> {
                    if (AnnotationDefaultsFontProvider::class.java.isInstance(provider)) {
                        return AnnotationFontConfig(AnnotationDefaultsFontProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationLineEndsConfiguration::class.java -> {
                    if (AnnotationDefaultsLineEndTypeProvider::class.java.isInstance(provider)) {
                        return AnnotationLineEndsConfig(AnnotationDefaultsLineEndTypeProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationNoteIconConfiguration::class.java -> {
                    if (AnnotationDefaultsNoteIconProvider::class.java.isInstance(provider)) {
                        return AnnotationNoteIconConfig(AnnotationDefaultsNoteIconProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationOutlineColorConfiguration::class.java -> {
                    if (AnnotationDefaultsOutlineColorProvider::class.java.isInstance(provider)) {
                        return AnnotationOutlineColorConfig(AnnotationDefaultsOutlineColorProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationOverlayTextConfiguration::class.java -> {
                    // Overlay text accepts either of two provider interfaces and passes the
                    // provider unwrapped to the adapter.
                    if (provider is AnnotationDefaultsOverlayTextProvider ||
                            provider is AnnotationDefaultsRepeatOverlayTextProvider) {
                        return AnnotationOverlayTextConfig(provider) as T
                    }
                }
                AnnotationPreviewConfiguration::class.java -> {
                    if (AnnotationDefaultsPreviewProvider::class.java.isInstance(provider)) {
                        return AnnotationPreviewConfig(AnnotationDefaultsPreviewProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationTextSizeConfiguration::class.java -> {
                    if (AnnotationDefaultsTextSizeProvider::class.java.isInstance(provider)) {
                        return AnnotationTextSizeConfig(AnnotationDefaultsTextSizeProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationThicknessConfiguration::class.java -> {
                    if (AnnotationDefaultsThicknessProvider::class.java.isInstance(provider)) {
                        return AnnotationThicknessConfig(AnnotationDefaultsThicknessProvider::class.java.castNotNull(provider)) as T
                    }
                }
                StampAnnotationConfiguration::class.java -> {
                    if (AnnotationDefaultsStampProvider::class.java.isInstance(provider)) {
                        return StampAnnotationConfig(AnnotationDefaultsStampProvider::class.java.castNotNull(provider)) as T
                    }
                }
                AnnotationConfiguration::class.java -> {
                    // The base configuration is built only from a color provider; any other
                    // provider gives null here.
                    if (AnnotationDefaultsColorProvider::class.java.isInstance(provider)) {
                        return AnnotationConfigBase(AnnotationDefaultsColorProvider::class.java.castNotNull(provider)) as T
                    }
                }
            }
            return null
        }
    }
}
