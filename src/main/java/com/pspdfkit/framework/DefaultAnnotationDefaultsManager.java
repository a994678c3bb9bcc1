/*
 * Maps annotation types and annotation tools to the providers that supply their default
 * properties, kept in two separate maps. The constructor fills the type map with fifteen built-in
 * providers and the tool map with only the eraser. A lookup by tool checks the tool map first and
 * otherwise falls back to the type map through the tool's annotation type. The class-filtered
 * getters and the property-support checks all go through these two lookups. The setters can
 * replace an entry or remove it at any time after construction.
 */
package com.pspdfkit.framework;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.defaults.AnnotationDefaultsManager;
import com.pspdfkit.annotations.defaults.AnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.AnnotationProperty;
import com.pspdfkit.annotations.defaults.EraserDefaultsProvider;
import com.pspdfkit.annotations.defaults.FileAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.FreeTextAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.InkAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.LineAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.MarkupAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.NoteAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.RedactionAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.ShapeAnnotationDefaultsProvider;
import com.pspdfkit.annotations.defaults.StampAnnotationDefaultsProvider;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of {@link AnnotationDefaultsManager}. This implementation will create a
 * set of default {@link AnnotationDefaultsProvider}s for the supported annotation types and for the
 * eraser tool.
 *
 * {@link AnnotationDefaultsProvider}s can also be fully replaced with custom implementations
 * using the {@link #setAnnotationDefaultsProvider(AnnotationType, AnnotationDefaultsProvider)}
 * and {@link #setAnnotationDefaultsProvider(AnnotationTool, AnnotationDefaultsProvider)} methods.
 */
@Deprecated
public class DefaultAnnotationDefaultsManager implements AnnotationDefaultsManager {

    /**
     * Provider per annotation type; absent keys make type lookups return null.
     */
    @NonNull private final Map<AnnotationType, AnnotationDefaultsProvider> annotationDefaultsProviders;
    /**
     * Entries here take precedence over the type map for tool lookups, so a tool can get a
     * provider that differs from the one for its annotation type.
     */
    @NonNull private final Map<AnnotationTool, AnnotationDefaultsProvider> toolDefaultsProviders;

    public DefaultAnnotationDefaultsManager(@NonNull Context context) {
        annotationDefaultsProviders = new HashMap<>();
        toolDefaultsProviders = new HashMap<>();

        // Add default annotation defaults providers.
        annotationDefaultsProviders.put(AnnotationType.INK, new InkAnnotationDefaultsProvider(context));
        // Shape, markup and polyline providers share a class but receive the tool they serve; each
        // key gets its own instance, so replacing one entry leaves the others untouched.
        annotationDefaultsProviders.put(AnnotationType.LINE, new LineAnnotationDefaultsProvider(context));
        annotationDefaultsProviders.put(AnnotationType.SQUARE, new ShapeAnnotationDefaultsProvider(context, AnnotationTool.SQUARE));
        annotationDefaultsProviders.put(AnnotationType.CIRCLE, new ShapeAnnotationDefaultsProvider(context, AnnotationTool.CIRCLE));
        annotationDefaultsProviders.put(AnnotationType.POLYGON, new ShapeAnnotationDefaultsProvider(context, AnnotationTool.POLYGON));
        annotationDefaultsProviders.put(AnnotationType.POLYLINE, new LineAnnotationDefaultsProvider(context, AnnotationTool.POLYLINE));
        annotationDefaultsProviders.put(AnnotationType.FREETEXT, new FreeTextAnnotationDefaultsProvider(context));
        annotationDefaultsProviders.put(AnnotationType.NOTE, new NoteAnnotationDefaultsProvider(context));
        annotationDefaultsProviders.put(AnnotationType.UNDERLINE, new MarkupAnnotationDefaultsProvider(context, AnnotationTool.UNDERLINE));
        annotationDefaultsProviders.put(AnnotationType.SQUIGGLY, new MarkupAnnotationDefaultsProvider(context, AnnotationTool.SQUIGGLY));
        annotationDefaultsProviders.put(AnnotationType.STRIKEOUT, new MarkupAnnotationDefaultsProvider(context, AnnotationTool.STRIKEOUT));
        annotationDefaultsProviders.put(AnnotationType.HIGHLIGHT, new MarkupAnnotationDefaultsProvider(context, AnnotationTool.HIGHLIGHT));
        annotationDefaultsProviders.put(AnnotationType.STAMP, new StampAnnotationDefaultsProvider(context));
        // The file provider is the only one here built without the context.
        annotationDefaultsProviders.put(AnnotationType.FILE, new FileAnnotationDefaultsProvider());
        annotationDefaultsProviders.put(AnnotationType.REDACT, new RedactionAnnotationDefaultsProvider(context));

        // Add default tool defaults providers.
        toolDefaultsProviders.put(AnnotationTool.ERASER, new EraserDefaultsProvider());
    }

    @Override
    public void setAnnotationDefaultsProvider(@NonNull AnnotationType annotationType, @Nullable AnnotationDefaultsProvider defaultsProvider) {
        // Passing null removes the mapping instead of storing null, so afterwards the lookup
        // returns null and every property-support check for that type is false.
        if (defaultsProvider != null) {
            annotationDefaultsProviders.put(annotationType, defaultsProvider);
        } else {
            annotationDefaultsProviders.remove(annotationType);
        }
    }

    @Override
    public void setAnnotationDefaultsProvider(@NonNull AnnotationTool annotationTool, @Nullable AnnotationDefaultsProvider defaultProvider) {
        // Removing a tool entry brings back the fallback to the type map for that tool.
        if (defaultProvider != null) {
            toolDefaultsProviders.put(annotationTool, defaultProvider);
        } else {
            toolDefaultsProviders.remove(annotationTool);
        }
    }

    @Override
    @Nullable
    public AnnotationDefaultsProvider getAnnotationDefaultsProvider(@NonNull AnnotationType annotationType) {
        // Returns null for types that were never registered or that have been removed.
        return annotationDefaultsProviders.get(annotationType);
    }

    @Override
    @Nullable
    public AnnotationDefaultsProvider getAnnotationDefaultsProvider(@NonNull AnnotationTool annotationTool) {
        // A tool entry wins whenever one exists; for example, ERASER resolves to its
        // EraserDefaultsProvider, while a tool with no entry here goes on to the type map.
        if (toolDefaultsProviders.containsKey(annotationTool)) {
            return toolDefaultsProviders.get(annotationTool);
        }
        // Yields null if the tool's annotation type has no provider in the type map.
        return getAnnotationDefaultsProvider(annotationTool.toAnnotationType());
    }

    @Nullable
    @Override
    public <T extends AnnotationDefaultsProvider> T getAnnotationDefaultsProvider(@NonNull AnnotationType annotationType, @NonNull Class<T> defaultsProviderClass) {
        AnnotationDefaultsProvider provider = getAnnotationDefaultsProvider(annotationType);
        // isInstance is false for null, so a missing provider and a provider of another class both
        // give null, and the cast below cannot fail.
        if (defaultsProviderClass.isInstance(provider)) {
            return (T) provider;
        }
        return null;
    }

    @Nullable
    @Override
    public <T extends AnnotationDefaultsProvider> T getAnnotationDefaultsProvider(@NonNull AnnotationTool annotationTool, @NonNull Class<T> defaultsProviderClass) {
        AnnotationDefaultsProvider provider = getAnnotationDefaultsProvider(annotationTool);
        // Uses the tool lookup, so a tool override is what gets checked against the requested
        // class.
        if (defaultsProviderClass.isInstance(provider)) {
            return (T) provider;
        }
        return null;
    }

    @Override
    public boolean supportsAnnotationProperty(@NonNull AnnotationType annotationType, @NonNull AnnotationProperty property) {
        AnnotationDefaultsProvider provider = getAnnotationDefaultsProvider(annotationType);
        // A missing provider counts as supporting nothing; otherwise the answer is whether its
        // supported-property set holds the property.
        return provider != null && provider.getSupportedProperties().contains(property);
    }

    @Override
    public boolean supportsAnnotationProperty(@NonNull AnnotationTool annotationTool, @NonNull AnnotationProperty property) {
        AnnotationDefaultsProvider provider = getAnnotationDefaultsProvider(annotationTool);
        // Because this goes through the tool lookup, the answer can differ from the type-based
        // check when the tool has its own provider.
        return provider != null && provider.getSupportedProperties().contains(property);
    }
}
