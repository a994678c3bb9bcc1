// Stand-in for the PDF SDK's EraserToolConfiguration.
package com.pspdfkit.annotations.configuration;

import com.pspdfkit.framework.EraserToolConfigBuilder;

public interface EraserToolConfiguration extends AnnotationConfiguration {
    interface Builder {
        EraserToolConfiguration build();
    }

    static Builder builder() { return new EraserToolConfigBuilder(); }
}
