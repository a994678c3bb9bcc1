// Stand-in for the PDF SDK's BitmapLoader.
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import io.reactivex.Single;

/** The renderer's entry point. The native renderer is not part of the stand-in: the target bitmap comes back as it was. */
public final class BitmapLoader {
    private BitmapLoader() {}

    public static Single<Bitmap> load(RenderOptions options) { return Single.just(options.bitmap); }
}
