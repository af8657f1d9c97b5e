/*
 * Builds drop-down lists and a filter panel as PopupWindows anchored under a view. Each public
 * method inflates a layout, wires click listeners that write results back into the TextViews
 * passed in, creates the window through createPop and shows it. It returns the window so the
 * caller can dismiss it. The filter panel reuses showPop for its status field, so one popup can
 * open another on top of it.
 */
package com.dalmevex.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.adapter.PopMultipleChoiceAdapter;
import com.base.utils.PlaceSelectUtil;
import com.dalmevex.R;
import com.dalmevex.adapter.PopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down lists shown under a TextView: a single choice writes the chosen item into the view,
 * a multiple choice writes the chosen items joined by commas.
 */
public class PopUtil {

    /**
     * Focusable window with a solid white background and outside touch enabled, so a tap outside
     * or Back closes it; its height follows the content.
     */
    private static PopupWindow createPop(Activity activity, View content, int width) {
        PopupWindow pop = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        pop.setOutsideTouchable(true);
        return pop;
    }

    public static PopupWindow showPop(final TextView textView, Activity activity, final List<String> list) {
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) content.findViewById(R.id.pop_lv);
        listView.setAdapter(new PopAdapter(activity, list, R.layout.pop_item));
        // The width is the anchor's width but never under 160 dp, so a narrow TextView still gets
        // a readable list.
        final PopupWindow pop = createPop(activity, content, Math.max(textView.getWidth(), DisplayUtils.dip2px(activity, 160)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the clicked row's text
                // is what lands in the TextView.
                textView.setText(list.get(position));
                pop.dismiss();
            }
        });
        pop.showAsDropDown(textView);
        return pop;
    }

    public static PopupWindow showMultipleChoicePop(final TextView textView, Activity activity, List<String> list) {
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) content.findViewById(R.id.pop_lv);
        PopMultipleChoiceAdapter adapter = new PopMultipleChoiceAdapter(activity, list, R.layout.pop_item);
        // The adapter reports the current selection as text through this callback, which never
        // dismisses the window, so several items can be picked in turn.
        adapter.setAdapterClickListener(new PopMultipleChoiceAdapter.AdapterClickListener() {
            @Override
            public void setText(String content) {
                textView.setText(content);
            }
        });
        listView.setAdapter(adapter);
        PopupWindow pop = createPop(activity, content, Math.max(textView.getWidth(), DisplayUtils.dip2px(activity, 160)));
        pop.showAsDropDown(textView);
        return pop;
    }

    /**
     * The record search of the service console: start date, end date and status, closed by its
     * confirm button.
     */
    public static PopupWindow showFilterPop(View anchor, final Activity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_filter, null);
        final TextView start = (TextView) content.findViewById(R.id.pop_filter_start);
        final TextView end = (TextView) content.findViewById(R.id.pop_filter_end);
        final TextView status = (TextView) content.findViewById(R.id.pop_filter_status);
        // A full-width panel, unlike the lists, since it holds three fields.
        final PopupWindow pop = createPop(activity, content, ViewGroup.LayoutParams.MATCH_PARENT);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceSelectUtil.initTimePicker(activity, start);
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceSelectUtil.initTimePicker(activity, end);
            }
        });
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status list is rebuilt on each tap and shown as a single-choice drop-down
                // that writes the chosen label into the status field.
                List<String> statusList = new ArrayList<>();
                statusList.add("未开始");
                statusList.add("服务中");
                statusList.add("已结束");
                statusList.add("已过期");
                showPop(status, activity, statusList);
            }
        });
        content.findViewById(R.id.pop_filter_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the panel; the picked dates and status stay as text in the
                // panel's own views.
                pop.dismiss();
            }
        });
        pop.showAsDropDown(anchor);
        return pop;
    }
}
