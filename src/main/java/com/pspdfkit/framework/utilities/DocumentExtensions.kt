package com.pspdfkit.framework.utilities

import com.pspdfkit.document.PdfDocument
import com.pspdfkit.framework.InternalDocument

/**
 * Contains extension functions related to [InternalDocument].
 */

/**
 * Returns itself as an [InternalDocument].
 */
internal val PdfDocument.asInternalDocument: InternalDocument
    get() {
        // Unchecked cast: it throws ClassCastException for any PdfDocument that is not an
        // InternalDocument.
        return this as InternalDocument
    }
