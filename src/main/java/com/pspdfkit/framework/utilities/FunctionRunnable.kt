/*
 * Adapts a Kotlin function to Runnable by invoking it on run.
 */
package com.pspdfkit.framework.utilities

internal class FunctionRunnable(private val task: () -> Unit) : Runnable {
    override fun run() {
        task.invoke()
    }
}
