/*
 * Indents the first lines of a text by a fixed pixel margin so the text can flow beside another
 * view. tryFlowText measures that view, turns its height into a line count and its width into the
 * margin, and attaches the span over the whole text. It also clears any RIGHT_OF rule on the text
 * view.
 */
package com.galvador.confapp.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvador.confapp.ConferenceApplication;

public class ImageLeadingMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int lines = 0;
    private int margin = 0;
    private boolean wasDrawCalled = false;
    /**
     * Counts consecutive getLeadingMargin calls that were each preceded by a draw; wasDrawCalled
     * carries that signal from drawLeadingMargin to getLeadingMargin.
     */
    private int drawLineCount = 0;

    public ImageLeadingMarginSpan(int lines, int margin) {
        this.margin = margin;
        this.lines = lines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // On API 21 and later, the framework's first flag is ignored. The counter grows when a
        // draw happened since the last query and restarts at 0 otherwise. With lines = 2, counts
        // 0, 1 and 2 get the margin and later counts get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawLineCount = wasDrawCalled ? drawLineCount + 1 : 0;
            wasDrawCalled = false;
            first = drawLineCount <= lines;
        }
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        wasDrawCalled = true;
    }

    public static void tryFlowText(CharSequence text, View viewToAvoid, TextView textView, int hPadding, int vPadding) {
        String textViewLayout = textView.getLayoutParams().getClass().getName();
        // Compares the exact class name, so subclasses of RelativeLayout.LayoutParams do not match
        // and the text is left unchanged.
        if (textViewLayout.equals("android.widget.RelativeLayout$LayoutParams")) {
            // Text flow only support on RelativeLayout and SDKVersion >= 8
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion < 8)
                return;

            // Get screen information
            DisplayMetrics metrics = ConferenceApplication.getAppContext().getResources().getDisplayMetrics();

            // Measure imageToFlow
            viewToAvoid.measure(metrics.widthPixels, metrics.heightPixels);
            // Padding in dp is converted to pixels and added with a truncating int assignment.
            // E.g. height 120, vPadding 4 and density 2 give 128, and with a text size of 32 the
            // line count is round(128 / 32) = 4.
            int imageToFlowheight = viewToAvoid.getMeasuredHeight();
            if (imageToFlowheight > 0)
                imageToFlowheight += vPadding * metrics.density + 0.5f;
            // The padded width becomes the margin in pixels; with a measured width of 0 no padding
            // is added and the margin stays 0.
            int imageToFlowWidth = viewToAvoid.getMeasuredWidth();
            if (imageToFlowWidth > 0)
                imageToFlowWidth += hPadding * metrics.density + 0.5f;

            // Get estimate of how many lines in TextView the imageToFlow will cover
            int lines = Math.round(imageToFlowheight / textView.getPaint().getTextSize());

            // Wrap the text in a Spannable if it isn't one already
            Spannable processedText = (text instanceof Spannable) ? (Spannable) text
                    : new SpannableString(text);

            // Apply the span
            processedText.setSpan(new ImageLeadingMarginSpan(lines, imageToFlowWidth), 0, processedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(processedText);

            // Check if there is a 'RightOf' rule that places the textview beside the image.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            int[] rules = params.getRules();
            // Sets the RIGHT_OF entry of the array returned by getRules() to 0 and invalidates the
            // text view.
            if (rules[RelativeLayout.RIGHT_OF] != 0) {
                rules[RelativeLayout.RIGHT_OF] = 0;
                textView.invalidate();
            }

        }
    }
} // End of ImageLeadingMarginSpan
