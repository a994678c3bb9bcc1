// Stand-in for the PDF SDK's AnnotationNoteIconConfiguration.
package com.pspdfkit.annotations.configuration;

import java.util.List;

public interface AnnotationNoteIconConfiguration extends AnnotationConfiguration {
    String getDefaultIconName();
    List<String> getAvailableIconNames();
}
