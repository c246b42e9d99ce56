/*
 * Only touch interception differs from a plain ViewPager; paging, layout and adapters behave as in
 * the base class.
 */
package com.melnonex.mcomic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: a pinch that ends outside the pager makes ViewPager throw, which
 * is ignored here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so the zoom gesture continues
            // rather than being taken as a swipe.
            return false;
        }
    }
}
