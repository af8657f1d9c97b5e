/*
 * Shows a popup list in which every row has a label and a checkbox, and it keeps the checked
 * labels in the order they were checked. Tapping a row toggles its checkbox and updates the shared
 * selection list. If a listener is registered, the tap then hands it every selected label joined
 * with commas, or an empty string when nothing is left. Rows are built in getView instead of
 * convert, and each new row reads its checked state from the selection list, so redrawing does not
 * lose choices.
 */
package com.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.adapter.CommonAdapter;
import com.dalmevex.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗 多选列表Adapter
 */
public class PopMultipleChoiceAdapter extends CommonAdapter {

    public interface AdapterClickListener {
        public void setText(String content);
    }

    /**
     * Labels that are currently checked, kept in tap order for the adapter's whole life; getView
     * reads it and every row tap changes it.
     */
    private List<String> mOptionList = new ArrayList<>();

    /**
     * Gets the joined selection after every tap; while it is null, taps still update the
     * checkboxes and the selection list.
     */
    public AdapterClickListener mClickListener;

    public PopMultipleChoiceAdapter(Context context, List<String> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    /**
     * Left empty because getView is overridden and fills each row itself.
     */
    @Override
    public void convert(ViewHolder holder, Object item) {

    }

    // 复写getView用来设置自定义布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores the recycled view, so no row state carries
        // over between positions. The checkbox starts checked for items already in mOptionList.
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(mItemLayoutId, parent, false);
        //下拉中的文本框
        TextView name_text = view.findViewById(R.id.pop_item_tv);
        //下拉中的选择框
        final CheckBox checkBox = view.findViewById(R.id.pop_item_cb);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(mOptionList.contains(mDatas.get(position) + ""));
        LinearLayout llLayout = view.findViewById(R.id.pop_spinner_item);
        name_text.setText(mDatas.get(position) + "");
        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's current state decides the branch: a checked row is unchecked and
                // its label removed, otherwise it is checked and its label appended at the end.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    mOptionList.remove(mDatas.get(position));
                } else {
                    checkBox.setChecked(true);
                    mOptionList.add(mDatas.get(position) + "");
                }
                if(mClickListener != null) {
                    // Example: checking A, then C, then B sends "A,C,B"; unchecking all three
                    // afterwards sends "".
                    if (mOptionList.size() > 0) {
                        String content = mOptionList.get(0);
                        for (int i = 1; i < mOptionList.size(); i++) {
                            content = content + "," + mOptionList.get(i);
                        }
                        mClickListener.setText(content);
                    } else {
                        mClickListener.setText("");
                    }
                }
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener; null turns the callback off.
     */
    public void setAdapterClickListener(AdapterClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}
