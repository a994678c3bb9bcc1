/*
 * Adds line end settings to the shape defaults provider for line annotations, using the LINE tool
 * when neither a tool nor a type is given. It replaces the inherited property set with one that
 * also lists line ends and their fill color. It keeps a default pair of NONE ends and a list of
 * ten end types that is built on first request, cached, and returned as read-only views. Every
 * constructor ends by passing the context and a type or tool to the superclass.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

@Deprecated
public class LineAnnotationDefaultsProvider extends ShapeAnnotationDefaultsProvider
        implements AnnotationDefaultsLineEndTypeProvider {

    /**
     * Both ends are NONE, and this one pair instance is returned on every call, so its first entry
     * in the end type list matches.
     */
    @NonNull
    private Pair<LineEndType, LineEndType> defaultLineEnds = new Pair<>(LineEndType.NONE, LineEndType.NONE);

    /**
     * Null until getAvailableLineEndTypes first runs; after that it holds the cached list.
     */
    @Nullable
    private ArrayList<LineEndType> availableLineEndTypes;

    /**
     * Constructor for {@link LineAnnotationDefaultsProvider}.
     *
     * @param context The {@link Context} to use.
     */
    public LineAnnotationDefaultsProvider(@NonNull Context context) {
        // Chains to the tool constructor with LINE, so the one-argument form sets up the
        // superclass as for the line tool.
        this(context, AnnotationTool.LINE);
    }

    /**
     * Constructor for {@link LineAnnotationDefaultsProvider}.
     *
     * @param context    The {@link Context} to use.
     * @param annotation The {@link AnnotationType} to obtain the defaults for.
     */
    public LineAnnotationDefaultsProvider(@NonNull Context context, @NonNull AnnotationType annotation) {
        super(context, annotation);
    }

    /**
     * Constructor for {@link LineAnnotationDefaultsProvider}.
     *
     * @param context The {@link Context} to use.
     * @param tool    The {@link AnnotationTool} to obtain the defaults for.
     */
    public LineAnnotationDefaultsProvider(@NonNull Context context, @NonNull AnnotationTool tool) {
        super(context, tool);
    }

    @NonNull
    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        // Returns its own set rather than extending the superclass result, so only the seven
        // properties listed here are reported for lines.
        return EnumSet.of(AnnotationProperty.COLOR,
                AnnotationProperty.THICKNESS,
                AnnotationProperty.BORDER_STYLE,
                AnnotationProperty.LINE_ENDS,
                AnnotationProperty.LINE_ENDS_FILL_COLOR,
                AnnotationProperty.ANNOTATION_NOTE,
                AnnotationProperty.ANNOTATION_ALPHA);
    }

    @NonNull
    @Override
    public Pair<LineEndType, LineEndType> getDefaultLineEnds() {
        return defaultLineEnds;
    }

    @NonNull
    @Override
    public List<LineEndType> getAvailableLineEndTypes() {
        // Built once on the first call; later calls reuse the same ten entries in this order.
        if (availableLineEndTypes == null) {
            availableLineEndTypes = new ArrayList<>(10);
            availableLineEndTypes.add(LineEndType.NONE);
            availableLineEndTypes.add(LineEndType.SQUARE);
            availableLineEndTypes.add(LineEndType.CIRCLE);
            availableLineEndTypes.add(LineEndType.DIAMOND);
            availableLineEndTypes.add(LineEndType.OPEN_ARROW);
            availableLineEndTypes.add(LineEndType.CLOSED_ARROW);
            availableLineEndTypes.add(LineEndType.BUTT);
            availableLineEndTypes.add(LineEndType.REVERSE_OPEN_ARROW);
            availableLineEndTypes.add(LineEndType.REVERSE_CLOSED_ARROW);
            availableLineEndTypes.add(LineEndType.SLASH);
        }
        // Each call wraps the cache in a new read-only view, so callers cannot add or remove end
        // types, but the view still tracks the cached list.
        return Collections.unmodifiableList(availableLineEndTypes);
    }
}
