/*
 * Disposes a disposable that is still active and then runs the optional callback. Null or
 * already-disposed input skips both steps, and the result is always null.
 */
package com.pspdfkit.framework.utilities

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

/**
 * Utility methods for disposables.
 */
object Disposables {
    @JvmStatic
    fun disposeAndRun(disposable: Disposable?, onDisposed: Action?): Disposable? {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
            if (onDisposed != null) {
                onDisposed.run()
            }
        }
        return null
    }
}
