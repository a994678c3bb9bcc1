// Stand-in for the PDF SDK's FileAnnotationConfiguration.
package com.pspdfkit.annotations.configuration;

public interface FileAnnotationConfiguration extends AnnotationConfiguration {
    interface Builder {
        FileAnnotationConfiguration build();
    }
}
