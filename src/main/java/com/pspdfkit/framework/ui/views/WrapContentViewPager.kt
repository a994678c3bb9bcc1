package com.pspdfkit.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that adapts its height to the measured height of its pages.
 */
class WrapContentViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /** User can control whether paging is enabled or not.  */
    var pagingEnabled: Boolean = true

    init {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Remeasuring here makes the pager's height follow the newly selected page.
            override fun onPageSelected(position: Int) {
                requestLayout() // Remeasure on page change.
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        if (childCount == 0) {
            // Use the default measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        var height = 0

        // Loop over all children and get the maximum height.
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)

            // Measure each child with an unspecified height - it will be as high as it needs to be.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            height = Math.max(height, child.measuredHeight)

            // The current page resets the height to its own.
            if (i == currentItem) {
                // Later children can still raise the height. With child heights 100, 300 and 200,
                // currentItem 2 gives 200, while currentItem 0 gives 300.
                height = child.measuredHeight
            }
        }

        // height stays 0 when there are no children or every child measured to 0.
        if (height != 0) {
            // Measure with the computed height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            // Keep original heightMeasureSpec if we cannot obtain proper measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // If we do not have paging enabled, ignore all touches.
        if (pagingEnabled) {
            return super.onTouchEvent(event)
        }

        // Returning false leaves the event unconsumed, so swipes don't move pages.
        return false
    }
}
