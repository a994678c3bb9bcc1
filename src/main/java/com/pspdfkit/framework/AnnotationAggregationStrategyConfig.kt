/*
 * Exposes a provider's aggregation strategy as an AnnotationAggregationStrategyConfiguration.
 * Supported properties and the force-defaults flag come from AnnotationConfigBase, which is built
 * on the same provider.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.configuration.AnnotationAggregationStrategyConfiguration
import com.pspdfkit.annotations.defaults.AnnotationAggregationStrategyDefaultsProvider
import com.pspdfkit.configuration.annotations.AnnotationAggregationStrategy

/**
 * Broker class for configurations using the [AnnotationAggregationStrategyDefaultsProvider]
 * interface.
 */
internal class AnnotationAggregationStrategyConfig(private val provider: AnnotationAggregationStrategyDefaultsProvider) : AnnotationConfigBase(provider), AnnotationAggregationStrategyConfiguration {

    /**
     * Nothing is cached: each call reads the strategy from the provider again.
     */
    override fun getAnnotationAggregationStrategy(): AnnotationAggregationStrategy {
        return provider.aggregationStrategy
    }

}
