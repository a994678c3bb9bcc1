// Stand-in for the PDF SDK's PageEditor.
package com.pspdfkit.framework;

import android.view.MotionEvent;
import com.pspdfkit.annotations.Annotation;

public interface PageEditor {
    boolean handleTouchEvent(MotionEvent event);
    void refresh();
    void updateSelection(boolean selected, boolean animate);
    void updateSelection(boolean selected, Annotation... annotations);
}
