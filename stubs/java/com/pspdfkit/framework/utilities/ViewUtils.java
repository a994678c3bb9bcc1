// Stand-in for the PDF SDK's ViewUtils.
package com.pspdfkit.framework.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ViewUtils {
    private ViewUtils() {}

    public static int dpToPx(Context context, int dp) { return Math.round(dpToPx(context, (float) dp)); }
    public static float dpToPx(Context context, float dp) { return dp * context.getResources().getDisplayMetrics().density; }

    /** The drawable, tinted unless the tint is -1. */
    public static Drawable getDrawable(Context context, int drawableRes, int tint) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return tint == -1 ? drawable : tintDrawable(drawable, tint);
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int tint) { return tintDrawable(ContextCompat.getDrawable(context, drawableRes), tint); }

    public static Drawable tintDrawable(Drawable drawable, int tint) {
        if (drawable == null) return null;
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, tint);
        return tinted;
    }

    public static void tintTextView(TextView textView, int tint) {
        textView.setTextColor(tint);
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(tintDrawable(drawables[0], tint), tintDrawable(drawables[1], tint),
                tintDrawable(drawables[2], tint), tintDrawable(drawables[3], tint));
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void post(View view, Runnable runnable) { view.post(runnable); }

    public static boolean isWithinTapSlop(Context context, int x1, int y1, int x2, int y2) {
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) <= slop * slop;
    }

    public static boolean isTouchInside(View view, MotionEvent event) {
        return event.getX() >= 0 && event.getY() >= 0 && event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
    }
}
