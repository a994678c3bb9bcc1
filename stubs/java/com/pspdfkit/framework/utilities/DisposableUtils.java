// Stand-in for the PDF SDK's DisposableUtils.
package com.pspdfkit.framework.utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public final class DisposableUtils {
    private DisposableUtils() {}

    public static Disposable disposeAndRun(Disposable disposable, Action onDisposed) { return Disposables.disposeAndRun(disposable, onDisposed); }

    public static Disposable dispose(Disposable disposable, Action onDisposed) { return Disposables.disposeAndRun(disposable, onDisposed); }
}
