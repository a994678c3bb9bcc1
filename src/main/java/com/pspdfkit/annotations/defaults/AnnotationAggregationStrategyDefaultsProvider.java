package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import com.pspdfkit.configuration.annotations.AnnotationAggregationStrategy;

/**
 * Lets a provider choose how its created annotations are aggregated; never null.
 */
@Deprecated
public interface AnnotationAggregationStrategyDefaultsProvider extends AnnotationDefaultsProvider {

    /**
     * @return The strategy used to aggregate annotations created with this provider.
     */
    @NonNull
    AnnotationAggregationStrategy getAggregationStrategy();
}
