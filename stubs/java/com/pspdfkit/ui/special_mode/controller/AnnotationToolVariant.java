// Stand-in for the PDF SDK's AnnotationToolVariant.
package com.pspdfkit.ui.special_mode.controller;

import java.util.Objects;

public final class AnnotationToolVariant {
    public enum Preset { HIGHLIGHTER, ARROW }

    private static final AnnotationToolVariant DEFAULT = new AnnotationToolVariant(null);
    private final Preset preset;

    private AnnotationToolVariant(Preset preset) { this.preset = preset; }

    public static AnnotationToolVariant defaultVariant() { return DEFAULT; }
    public static AnnotationToolVariant fromPreset(Preset preset) { return new AnnotationToolVariant(preset); }

    @Override
    public boolean equals(Object other) { return other instanceof AnnotationToolVariant && ((AnnotationToolVariant) other).preset == preset; }

    @Override
    public int hashCode() { return Objects.hashCode(preset); }
}
