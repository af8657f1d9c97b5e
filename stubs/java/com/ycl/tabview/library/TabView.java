// Stand-in for com.ycl.tabview.library.TabView: a fragment area above a row of icon+title tabs;
// the selected tab's fragment is shown, the others hidden. The default position may be set before
// or after the tabs; set after, it selects that tab at once.
package com.ycl.tabview.library;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * setTabViewChild builds one weighted tab per child and adds every child's fragment to the content
 * frame in one transaction. It then selects the stored position, or tab 0 when that position is
 * past the end. select shows only the chosen fragment in a second transaction. It gives the chosen
 * tab its selected icon and the blue title colour, and the other tabs their unselected icon and
 * grey. A tap runs select before it tells the click listener.
 */
public class TabView extends LinearLayout {
    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }

    private final FrameLayout content;
    private final LinearLayout tabs;
    private List<TabViewChild> children = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabChildClickListener listener;
    private int position;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFFF7F7F7);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (52 * getResources().getDisplayMetrics().density)));
    }

    public void setTabViewChild(List<TabViewChild> list, FragmentManager manager) {
        children = list;
        fragmentManager = manager;
        tabs.removeAllViews();
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            final ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            final TextView text = new TextView(getContext());
            text.setText(list.get(i).text);
            text.setGravity(Gravity.CENTER);
            tab.addView(text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) listener.onTabChildClick(index, icon, text);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            ft.add(content.getId(), list.get(i).getmFragment());
        }
        ft.commitAllowingStateLoss();
        select(position < list.size() ? position : 0);
    }

    public void setTabViewDefaultPosition(int defaultPosition) {
        if (fragmentManager == null) {
            position = defaultPosition;
        } else if (defaultPosition < children.size()) {
            select(defaultPosition);
        }
    }

    public void setOnTabChildClickListener(OnTabChildClickListener l) {
        listener = l;
    }

    private void select(int index) {
        position = index;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < children.size(); i++) {
            TabViewChild child = children.get(i);
            LinearLayout tab = (LinearLayout) tabs.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == index ? child.selectedIcon : child.unselectedIcon);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? 0xFF1E88E5 : 0xFF757575);
            if (i == index) ft.show(child.getmFragment()); else ft.hide(child.getmFragment());
        }
        ft.commitAllowingStateLoss();
    }
}
