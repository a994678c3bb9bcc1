// Stand-in for the PDF SDK's CompletableSubscriber.
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public abstract class CompletableSubscriber implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onError(Throwable e) { PdfLog.e("PSPDFKit", e, "Completable failed."); }
}
