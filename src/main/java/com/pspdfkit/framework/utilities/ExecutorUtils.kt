package com.pspdfkit.framework.utilities

import com.pspdfkit.framework.Analytics

/**
 * Utility methods for running tasks on executors.
 */
object ExecutorUtils {
    @JvmStatic
    fun executeOnBackground(runnable: () -> Unit) {
        // The lambda is wrapped as a Runnable and runs on the Analytics executor, not on the
        // caller's thread.
        Analytics.getExecutor().execute(FunctionRunnable(runnable))
    }
}
