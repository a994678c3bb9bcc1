package com.pspdfkit.framework

import android.content.Context

/**
 * Class that provides cached styles for main and contextual toolbars. Styles are created lazily when needed, but only once.
 */
class ToolbarStyleProvider(val context: Context) {

    /**
     * lazy uses synchronized mode by default, so each style is built at most once, even when first
     * read from several threads.
     */
    private val contextualToolbarStyleLazy = lazy { ContextualToolbarStyle(context) }
    val contextualToolbarTheme: ContextualToolbarStyle by contextualToolbarStyleLazy

    private val mainToolbarStyleLazy = lazy { MainToolbarStyle(context) }
    val mainToolbarStyle: MainToolbarStyle by mainToolbarStyleLazy
}
