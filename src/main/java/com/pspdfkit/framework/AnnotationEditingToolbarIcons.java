/*
 * Resolves the undo, redo and delete toolbar icons once, when the object is built, from the style
 * that the theme attribute points to. Each icon falls back to a bundled drawable when that style
 * does not set it, and the icons then stay fixed for the object's lifetime.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.R;
import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * Holds the undo, redo and delete icons of the annotation editing toolbar, resolved from the current theme.
 */
final class AnnotationEditingToolbarIcons {

    @Nullable private final Drawable undoIcon;
    @Nullable private final Drawable redoIcon;
    @Nullable private final Drawable deleteIcon;

    AnnotationEditingToolbarIcons(@NonNull Context context) {
        // The attribute set is null and the default style resource is 0, so values come only from
        // the style that the theme's icons-style attribute names.
        final TypedArray a = context.getTheme().obtainStyledAttributes(null,
                R.styleable.pspdf__AnnotationEditingToolbarIcons,
                R.attr.pspdf__annotationEditingToolbarIconsStyle, 0);
        // getResourceId returns its second argument when the attribute is absent, so an unset undo
        // icon still gets the bundled undo drawable.
        int undoId = a.getResourceId(
                R.styleable.pspdf__AnnotationEditingToolbarIcons_pspdf__undoIcon,
                R.drawable.pspdf__ic_undo);
        int redoId = a.getResourceId(
                R.styleable.pspdf__AnnotationEditingToolbarIcons_pspdf__redoIcon,
                R.drawable.pspdf__ic_redo);
        int deleteId = a.getResourceId(
                R.styleable.pspdf__AnnotationEditingToolbarIcons_pspdf__deleteIcon,
                R.drawable.pspdf__ic_delete);

        // Only plain resource ids are kept past this point, because the TypedArray must not be
        // read once it is recycled.
        a.recycle();

        // A theme change made after construction is not picked up; a new instance is needed to
        // load the icons again.
        undoIcon = ViewUtils.getDrawable(context, undoId, -1);
        redoIcon = ViewUtils.getDrawable(context, redoId, -1);
        deleteIcon = ViewUtils.getDrawable(context, deleteId, -1);
    }

    @Nullable
    final Drawable getUndoIcon() {
        return undoIcon;
    }

    @Nullable
    final Drawable getRedoIcon() {
        return redoIcon;
    }

    @Nullable
    final Drawable getDeleteIcon() {
        return deleteIcon;
    }
}
