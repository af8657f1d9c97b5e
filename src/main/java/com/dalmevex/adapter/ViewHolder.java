package com.dalmevex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder
 */
public class ViewHolder {

    /**
     * Caches child views by id so findViewById runs once per id for each row.
     */
    private final SparseArray<View> mViews;//存放控件 的ViewHolder
    private int mPosition;//当前的position
    private View mConvertView;//存放convertView

    /**
     * Private: holders are created only through get, which inflates the row and stores the holder
     * as its tag.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 设置tag
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new row gets a new holder; a recycled row must carry a holder tag set here, or the
        // cast fails.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // A reused holder keeps the position it was first created with; get does not update
            // it.
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过Id获取控件，如果没有则加入views
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // 首先从缓存中获取控件
        View view = mViews.get(viewId);
        // An id missing from the layout caches null, so it is looked up again on the next call.
        if (view == null) {
            // 如果缓存中没有，则findViewById获取控件，并且加入缓存中
            // 关键  findViewById是在这里完成的
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // 进行强转返回该控件
        return (T) view;
    }

    /********************************下面是辅助方法********************************/
    /**
     * 辅助方法,设置TextView的内容
     *
     * @param viewId   控件的id
     * @param text     内容
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        // Returns this so several setters can be chained on one row.
        return this;
    }

    /**
     * 辅助方法,设置ImageView的资源
     *
     * @param viewId     控件     的id
     * @param resourceId 图片资源的Id
     * @return
     */
    public ViewHolder setImageResource(int viewId, int resourceId) {
        ((ImageView) getView(viewId)).setImageResource(resourceId);
        return this;
    }

    /**
     * 辅助方法,设置ImageView的内容
     *
     * @param viewId 控件     的id
     * @param bitmap 目标bitmap
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    /**
     * 获取当前的位置
     *
     * @return
     */
    public int getPosition() {
        // This is the position when the holder was created, not necessarily the row's current
        // position.
        return mPosition;
    }
}
