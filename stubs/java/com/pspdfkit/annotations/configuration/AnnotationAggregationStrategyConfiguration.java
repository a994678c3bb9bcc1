// Stand-in for the PDF SDK's AnnotationAggregationStrategyConfiguration.
package com.pspdfkit.annotations.configuration;

import com.pspdfkit.configuration.annotations.AnnotationAggregationStrategy;

public interface AnnotationAggregationStrategyConfiguration extends AnnotationConfiguration {
    AnnotationAggregationStrategy getAnnotationAggregationStrategy();
}
