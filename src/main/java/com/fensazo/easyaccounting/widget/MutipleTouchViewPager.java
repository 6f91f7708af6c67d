package com.fensazo.easyaccounting.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that survives multi-touch: the "pointerIndex out of range" IllegalArgumentException
 * ViewPager throws on some pinch gestures is swallowed instead of crashing the screen.
 */
public class MutipleTouchViewPager extends ViewPager {

    public MutipleTouchViewPager(Context context) {
        super(context);
    }

    public MutipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The swallowed exception only affects the current event; the pager still gets the next
        // one.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returns false to report this event as not consumed.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returns false so the pager does not take the gesture from its children on this
            // event.
            return false;
        }
    }
}
