/*
 * A VideoView whose measured size can be fixed through setNewSize. Otherwise it takes the size
 * allowed by its parent's measure specs, ignoring the video's own dimensions.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView{
    private int _width = 0;
    private int _height = 0;

    public CustomerVideoView(Context context){
        super(context);
    }

    public CustomerVideoView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * Nothing here requests a new layout, so the size takes effect at the next measure pass.
     */
    public void setNewSize(int width,int height){
        _width = width;
        _height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int width = getDefaultSize(0,widthMeasureSpec);
        int height = getDefaultSize(0,heightMeasureSpec);
        // Both values must be nonzero; e.g. setNewSize(640, 0) keeps the size derived from the
        // specs. getDefaultSize(0, spec) returns 0 for UNSPECIFIED specs.
        if(_width!=0 && _height!=0){
            width = _width;
            height = _height;
        }
        setMeasuredDimension(width,height);
    }
}
