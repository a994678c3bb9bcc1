// Stand-in for the PDF SDK's AnnotationAggregationStrategy.
package com.pspdfkit.configuration.annotations;

public enum AnnotationAggregationStrategy { AUTOMATIC }
