// Stand-in for the PDF SDK's PasteManager.
package com.pspdfkit.framework;

import android.graphics.PointF;
import io.reactivex.Completable;

public interface PasteManager {
    boolean canPaste();
    Completable paste(int pageIndex, PointF point);
}
