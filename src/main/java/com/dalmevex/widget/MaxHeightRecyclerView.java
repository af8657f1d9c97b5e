/*
 * A RecyclerView whose height can be capped by a maxHeight attribute. onMeasure replaces the
 * parent's height spec with an AT_MOST spec of that size.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalmevex.R;

public class MaxHeightRecyclerView extends RecyclerView
{
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context)
    {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Only the constructors that receive attributes read the cap; the one-argument constructor
     * leaves mMaxHeight at 0, which means no cap. match_parent and wrap_content read as negative
     * values, so they also disable the cap.
     */
    private void initialize(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView);

        mMaxHeight = typedArray.getLayoutDimension(
                R.styleable.MaxHeightRecyclerView_maxHeight,
                mMaxHeight);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is discarded entirely. With maxHeight 300px, the list measures
        // at most 300px tall, even if the parent offered an exact 500px or only 200px.
        heightMeasureSpec = mMaxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
