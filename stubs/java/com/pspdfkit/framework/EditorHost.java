// Stand-in for the PDF SDK's EditorHost.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import androidx.core.view.ViewCompat;
import com.pspdfkit.framework.views.document.DocumentView;

public abstract class EditorHost extends PageLayout {
    public EditorHost(Context context) { super(context); }

    public abstract PageRequest getState();
    public abstract PageEditor getPageEditor();
    public abstract DocumentView getParentView();

    public Matrix getPageMatrix(Matrix out) { return computePdfMatrix(out); }
    public Matrix getPdfToViewTransformation(Matrix out) { return computePdfMatrix(out); }
    public boolean isLayoutReady() { return ViewCompat.isLaidOut(this); }
    public boolean isPageVisible() { return getLocalVisibleRect(new Rect()); }

    public Rect getLocalVisibleRect() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        return rect;
    }
}
