/*
 * A ViewPager whose swipe paging stays off until setScroll(true) is called, because mIsScroll
 * starts false. setCurrentItem does not depend on touch, so it still works either way.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends  ViewPager{
    public boolean mIsScroll;

    public void setScroll(boolean isScroll){
        mIsScroll = isScroll;
    }

    public NoScrollViewPager(@NonNull Context context){
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * While paging is off, returning true consumes the touch, so it goes no further up the
     * hierarchy, yet the pager does not move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        if(mIsScroll){
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Returning false while paging is off lets child views still receive taps and their own
     * gestures.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        if(mIsScroll){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
    /**
     * Dispatch is unchanged; paging is controlled entirely by the two overrides above.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        return super.dispatchTouchEvent(ev);
    }
}
