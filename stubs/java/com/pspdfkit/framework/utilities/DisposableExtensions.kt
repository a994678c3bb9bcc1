// Stand-in for the PDF SDK's disposeAndRun extension on Disposable.
package com.pspdfkit.framework.utilities

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

fun Disposable?.disposeAndRun(onDisposed: Action?): Disposable? = Disposables.disposeAndRun(this, onDisposed)
