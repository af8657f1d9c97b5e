/*
 * Turns each volunteer activity record into a list row, filling every view in its own getView
 * rather than in convert. The row's style follows able_apply: the text "true" gives a red join
 * button that opens a confirmation dialog, while any other value gives an ended button, a visible
 * count line and gray styling. Each bind leaves the row collapsed, and tapping the row switches
 * the title, award and converge address on or off along with the count label. Tapping either
 * address line opens MapLocationActivity with that address in the "address" extra.
 */
package com.dorbelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevex.R;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.adapter.CommonAdapter;
import com.dalmevex.adapter.ViewHolder;
import com.dalmevex.widget.AlertDialog;
import com.dorbelor.model.ActivitiesBean;

import java.util.List;

public class ActivitiesAdapter extends CommonAdapter<ActivitiesBean.DataBean> {
    /**
     * Holds the same list reference given to the constructor; getView reads rows through getItem
     * and never through this field.
     */
    private List<ActivitiesBean.DataBean> mData;

    public ActivitiesAdapter(@NonNull Context context, List<ActivitiesBean.DataBean> dataBeanList) {
        // The base adapter gets the list and the row layout id; getView below inflates that same
        // layout itself when no recycled row is given.
        super(context, dataBeanList, R.layout.adapter_volunteer_activity_item);
        mData = dataBeanList;
    }

    @Override
    public void convert(ViewHolder holder, ActivitiesBean.DataBean item) {
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View rowView, @NonNull ViewGroup parent) {
        // Recycled rows reuse their old view. Every listener and text below is set again on each
        // call, and the row starts collapsed, so no stale values from the earlier item remain.
        if (rowView == null) {
            // attachToRoot is false so the new row takes the parent's layout params while the
            // ListView itself adds it to the hierarchy.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.adapter_volunteer_activity_item, parent,
                    false);
        }

        // Final because the click listeners below read this item's fields when tapped, long after
        // getView has returned.
        final ActivitiesBean.DataBean item = getItem(position);

        LinearLayout itemView = (LinearLayout) rowView.findViewById(R.id.ac_item);
        final TextView title = (TextView) rowView.findViewById(R.id.ac_item_tv_title);
        TextView time = (TextView) rowView.findViewById(R.id.ac_item_tv_value_time);
        TextView content = (TextView) rowView.findViewById(R.id.ac_item_tv_content);
        final LinearLayout llAward = (LinearLayout) rowView.findViewById(R.id.ac_item_ll_award);
        TextView award = (TextView) rowView.findViewById(R.id.ac_item_tv_award);
        LinearLayout llCount = (LinearLayout) rowView.findViewById(R.id.ac_item_ll_count);
        final LinearLayout llConvergeAddress = (LinearLayout) rowView.findViewById(R.id.ac_item_ll_converge_address);
        TextView count = (TextView) rowView.findViewById(R.id.ac_item_tv_count);
        final TextView countKey = (TextView) rowView.findViewById(R.id.ac_item_tv_count_key);
        TextView name = (TextView) rowView.findViewById(R.id.ac_item_tv_target);
        final TextView address = (TextView) rowView.findViewById(R.id.ac_item_tv_address);
        final TextView convergeAddress = (TextView) rowView.findViewById(R.id.ac_item_tv_converge_address);
        final TextView itemOperate = (TextView) rowView.findViewById(R.id.ac_item_tv_operation);

        // Start and end share one view on two lines, e.g. start 09:00 and end 12:00 show as 09:00
        // with 12:00 beneath it.
        time.setText(item.start_time + "\n" + item.end_time);
        content.setText(item.content);
        // Appending an empty string turns the integral value into text whatever its type, e.g. 20
        // becomes "20".
        award.setText(item.integral + "");
        // The count reads as zero out of join_number, e.g. join_number 30 shows "0/30".
        count.setText("0/" + item.join_number);
        address.setText(item.address);
        convergeAddress.setText(item.converge_address);
        name.setText(item.name);

        // The comparison is on text, so only the exact string "true" takes the join branch;
        // "false", "TRUE" or any other value marks the row as ended, and a null able_apply throws
        // NullPointerException here.
        if (item.able_apply.equals("true")) {
            itemOperate.setText("参加");
            itemOperate.setBackgroundResource(R.drawable.shape_square_right_red);
            llCount.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.shape_circle_right_pink);
            itemOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming only shows a toast that the application was submitted; the second
                    // button's listener has an empty body.
                    new AlertDialog(mContext)
                            .builder().setTitle("提示")
                            .setMsg("确定申请参加该活动？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(mContext, "您的申请已提交，", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("再想想", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            });
        } else {
            itemOperate.setText("已结束");
            itemOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ended dialog has a single confirm button whose listener has an empty
                    // body.
                    new AlertDialog(mContext)
                            .builder().setTitle("提示")
                            .setMsg("该活动已结束")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            });

            // Only this branch shows llCount and switches to the gray styles; the other one hides
            // llCount again on a recycled row.
            itemOperate.setBackgroundResource(R.drawable.shape_square_black);
            llCount.setVisibility(View.VISIBLE);
            itemView.setBackgroundResource(R.drawable.shape_circle_gray);
        }

        // Hiding the title matters for more than looks: the tap toggle below decides by the
        // title's visibility, so the first tap on any freshly bound row expands it.
        title.setVisibility(View.GONE);
        llConvergeAddress.setVisibility(View.GONE);
        llAward.setVisibility(View.GONE);
        countKey.setText("人        数:");
        // Each tap toggles this row between the expanded and the collapsed details
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collapsed row, whose title is hidden, expands; an expanded one collapses.
                if (title.getVisibility() != View.VISIBLE) {
                    title.setVisibility(View.VISIBLE);
                    llAward.setVisibility(View.VISIBLE);
                    llConvergeAddress.setVisibility(View.VISIBLE);
                    countKey.setText("已招募人数:");
                } else {
                    title.setVisibility(View.GONE);
                    llConvergeAddress.setVisibility(View.GONE);
                    llAward.setVisibility(View.GONE);
                    countKey.setText("人        数:");
                }
            }
        });

        // Both address views start the map screen the same way and differ only in the value put in
        // the "address" extra: this one sends address, the next converge_address.
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MapLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("address", item.address);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        convergeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MapLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("address", item.converge_address);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return rowView;
    }

    public void refresh() {

    }
}
