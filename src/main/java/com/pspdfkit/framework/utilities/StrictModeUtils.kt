package com.pspdfkit.framework.utilities

import android.os.StrictMode

/**
 * Utility for temporarily allowing disk reads under StrictMode.
 */
object StrictModeUtils {

    @JvmStatic
    fun <T> runWithDiskReads(action: () -> T): T {
        // The previous thread policy is returned here and restored once action returns.
        val policy = StrictMode.allowThreadDiskReads()
        try {
            return action.invoke()
        } finally {
            StrictMode.setThreadPolicy(policy)
        }
    }
}
