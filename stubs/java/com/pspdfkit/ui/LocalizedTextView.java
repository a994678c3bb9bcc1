// Stand-in for the PDF SDK's LocalizedTextView.
package com.pspdfkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LocalizedTextView extends TextView {
    public LocalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
