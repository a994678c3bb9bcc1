/*
 * Appends one page's extracted text to accessibility events as they are populated. The document's
 * text lock is only tried, never waited on, so while another thread holds it the event is sent
 * without the page text.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;

import com.pspdfkit.utils.PdfLog;

import java.util.concurrent.locks.Lock;

/**
 * Accessibility delegate that adds the text content of the page to populated accessibility events.
 */
public final class PageAccessibilityDelegate extends AccessibilityDelegateCompat {
    private final InternalDocument pageSource;
    private final int pageIndex;

    public PageAccessibilityDelegate(@NonNull InternalDocument pageSource, @IntRange(from = 0) int pageIndex) {
        this.pageSource = pageSource;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);

        PdfLog.d("PSPDFKit.Accessibility", "[POPULATE] %s", event.toString());

        //noinspection ConstantConditions
        Lock lock = pageSource.getTextLock();
        // Returns at once instead of blocking the thread that populates events; the finally block
        // below runs only after the lock was taken.
        if (!lock.tryLock())
            return;

        try {
            String value = pageSource.getPageText(pageIndex);
            // Null or empty page text adds nothing to the event.
            if (!TextUtils.isEmpty(value))
                event.getText().add(value);
        } finally {
            lock.unlock();
        }
    }
}
