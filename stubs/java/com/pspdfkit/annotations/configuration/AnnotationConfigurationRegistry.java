// Stand-in for the PDF SDK's AnnotationConfigurationRegistry.
package com.pspdfkit.annotations.configuration;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface AnnotationConfigurationRegistry {
    void put(AnnotationType type, AnnotationConfiguration configuration);
    void put(AnnotationTool tool, AnnotationConfiguration configuration);
    void put(AnnotationTool tool, AnnotationToolVariant variant, AnnotationConfiguration configuration);
    AnnotationConfiguration get(AnnotationType type);
    AnnotationConfiguration get(AnnotationTool tool);
    AnnotationConfiguration get(AnnotationTool tool, AnnotationToolVariant variant);
    <T extends AnnotationConfiguration> T get(AnnotationType type, Class<T> requiredClass);
    <T extends AnnotationConfiguration> T get(AnnotationTool tool, Class<T> requiredClass);
    <T extends AnnotationConfiguration> T get(AnnotationTool tool, AnnotationToolVariant variant, Class<T> requiredClass);
    boolean isAnnotationPropertySupported(AnnotationType type, AnnotationProperty property);
    boolean isAnnotationPropertySupported(AnnotationTool tool, AnnotationProperty property);
    boolean isAnnotationPropertySupported(AnnotationTool tool, AnnotationToolVariant variant, AnnotationProperty property);
}
