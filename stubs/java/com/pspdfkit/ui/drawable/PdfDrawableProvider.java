// Stand-in for the PDF SDK's PdfDrawableProvider.
package com.pspdfkit.ui.drawable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlike the SDK class, this stub lacks the per-page drawable method.
 */
public abstract class PdfDrawableProvider {
    public static final Set<Integer> NO_FILTERED_PAGES = Collections.unmodifiableSet(new HashSet<>());

    public Set<Integer> getFilteredPages() { return NO_FILTERED_PAGES; }
}
