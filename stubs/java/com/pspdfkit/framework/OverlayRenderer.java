// Stand-in for the PDF SDK's OverlayRenderer.
package com.pspdfkit.framework;

import android.graphics.Canvas;

public interface OverlayRenderer {
    void onBind(PageLayout.PageRequest state);
    void recycle();
    void draw(Canvas canvas);
    void onAttached();
    void refresh();
}
