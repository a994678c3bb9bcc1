package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

/**
 * A simple interface working as a container for providers of the application default annotation
 * property values.
 */
@Deprecated
public interface AnnotationDefaultsManager {

    /**
     * Sets the default provider for the specified annotation defaults.
     *
     * @param type     The type of annotation to use the provider for.
     * @param provider A provider of default annotation property values, or {@code null}.
     */
    void setAnnotationDefaultsProvider(@NonNull AnnotationType type, @Nullable AnnotationDefaultsProvider provider);

    /**
     * Sets the default provider for the specified annotation defaults.
     *
     * @param tool     The {@link AnnotationTool} type to use the provider for.
     * @param provider A provider of default annotation property values, or {@code null}.
     */
    void setAnnotationDefaultsProvider(@NonNull AnnotationTool tool, @Nullable AnnotationDefaultsProvider provider);

    /**
     * Obtains the default provider for the specified annotation type.
     *
     * @param type The type of annotation to obtain a provider for.
     * @return A reference to the defaults provider for the specified annotation type.
     */
    @Nullable
    AnnotationDefaultsProvider getAnnotationDefaultsProvider(@NonNull AnnotationType type);

    /**
     * Obtains the default provider for the specified annotation tool.
     *
     * @param type The {@link AnnotationTool} to obtain a provider for.
     * @return A reference to the defaults provider for the specified annotation tool.
     */
    @Nullable
    AnnotationDefaultsProvider getAnnotationDefaultsProvider(@NonNull AnnotationTool type);

    /**
     * Obtains the default provider for the specified annotation defaults of a specific type.
     *
     * @param type       The type of annotation to obtain a provider for.
     * @param returnType The class of the type of the requested property.
     * @param <T>        A type of annotation defaults provider.
     * @return A reference to the defaults provider for the specified annotation type.
     */
    @Nullable
    <T extends AnnotationDefaultsProvider> T getAnnotationDefaultsProvider(@NonNull AnnotationType type, @NonNull Class<T> returnType);

    /**
     * Obtains the default provider for the specified annotation defaults of a specific type.
     *
     * @param tool       The {@link AnnotationTool} type to obtain a provider for.
     * @param returnType The class of the type of the requested property.
     * @param <T>        A type of annotation defaults provider.
     * @return A reference to the defaults provider for the specified annotation tool.
     */
    @Nullable
    <T extends AnnotationDefaultsProvider> T getAnnotationDefaultsProvider(@NonNull AnnotationTool tool, @NonNull Class<T> returnType);

    /**
     * Returns whether the provider for that specific {@link AnnotationType} supports the specified
     * property or not.
     *
     * @param type     The type of annotation to check for property support.
     * @param property The annotation property to check.
     * @return Whether the provider supports the property or not.
     */
    boolean supportsAnnotationProperty(@NonNull AnnotationType type, @NonNull AnnotationProperty property);

    /**
     * Returns whether the provider for that specific {@link AnnotationTool} supports the specified
     * property or not.
     *
     * @param tool     The {@link AnnotationTool} type to check for property support.
     * @param property The annotation property to check.
     * @return Whether the provider supports the property or not.
     */
    boolean supportsAnnotationProperty(@NonNull AnnotationTool tool, @NonNull AnnotationProperty property);
}
