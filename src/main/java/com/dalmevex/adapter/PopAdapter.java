/*
 * Renders each list item as text in a single TextView of the layout given to the constructor. It
 * overrides getView directly, and the holder-based convert is left empty.
 */
package com.dalmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevex.R;

import java.util.List;

/**
 * 弹出列表适配器
 */
public class PopAdapter extends CommonAdapter {

    public PopAdapter(Context context, List mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, Object o) {

    }


    /**
     * 填充列表项数据
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the incoming convertView is not reused.
        // Concatenating with "" turns any item into its string form: Integer 5 gives "5" and a
        // null item gives "null".
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(mItemLayoutId, parent, false);

        TextView itemText = (TextView) convertView.findViewById(R.id.pop_item_tv);
        itemText.setText(mDatas.get(position)+"");

        return convertView;
    }


}
