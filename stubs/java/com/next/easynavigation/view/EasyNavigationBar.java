// Stand-in for com.next.easynavigation view.EasyNavigationBar: the given fragments in a ViewPager
// above a row of icon+title tabs; tapping a tab (or swiping, when canScroll) switches the fragment.
// The centre "add" button and message-point settings are accepted; mode 0, the one the app uses,
// has no add button, and no message counts are ever set, so they change nothing here.
package com.next.easynavigation.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

/**
 * build() discards any earlier views and lays out the pager, a divider line and one equally
 * weighted tab per title from the stored settings. A tab tap asks the tab-click listener first and
 * moves the pager only when that returns false. Each page change, by tap or swipe, calls select,
 * which sets every tab's icon and title colour from the selected or normal values. With ZoomIn,
 * select also grows the chosen icon from 0.8 to full size over 200 ms. build() ends by marking tab
 * 0.
 */
public class EasyNavigationBar extends LinearLayout {
    public interface OnTabClickListener {
        /** Returns true to keep the current tab. */
        boolean onTabClickEvent(View view, int position);
    }

    private String[] titles = new String[0];
    private int[] normalIcons, selectIcons;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private float iconSize = 20, tabTextSize = 10, tabTextTop = 2, navigationHeight = 50, lineHeight = 1;
    private int normalTextColor = 0xFF666666, selectTextColor = 0xFF333333, navigationBackground = 0xFFFFFFFF, lineColor = 0xFFCCCCCC;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private boolean smoothScroll, canScroll;
    private Anim anim;
    private OnTabClickListener onTabClickListener;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private ViewPager pager;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] items) { titles = items; return this; }
    public EasyNavigationBar normalIconItems(int[] items) { normalIcons = items; return this; }
    public EasyNavigationBar selectIconItems(int[] items) { selectIcons = items; return this; }
    public EasyNavigationBar fragmentList(List<Fragment> list) { fragments = list; return this; }
    public EasyNavigationBar fragmentManager(FragmentManager manager) { fragmentManager = manager; return this; }
    public EasyNavigationBar iconSize(float dp) { iconSize = dp; return this; }
    public EasyNavigationBar tabTextSize(int sp) { tabTextSize = sp; return this; }
    public EasyNavigationBar tabTextTop(int dp) { tabTextTop = dp; return this; }
    public EasyNavigationBar normalTextColor(int color) { normalTextColor = color; return this; }
    public EasyNavigationBar selectTextColor(int color) { selectTextColor = color; return this; }
    public EasyNavigationBar scaleType(ImageView.ScaleType type) { scaleType = type; return this; }
    public EasyNavigationBar navigationBackground(int color) { navigationBackground = color; return this; }
    public EasyNavigationBar smoothScroll(boolean smooth) { smoothScroll = smooth; return this; }
    public EasyNavigationBar canScroll(boolean can) { canScroll = can; return this; }
    public EasyNavigationBar anim(Anim a) { anim = a; return this; }
    public EasyNavigationBar navigationHeight(int dp) { navigationHeight = dp; return this; }
    public EasyNavigationBar lineHeight(int px) { lineHeight = px; return this; }
    public EasyNavigationBar lineColor(int color) { lineColor = color; return this; }
    public EasyNavigationBar mode(int mode) { return this; }
    public EasyNavigationBar addIconSize(int dp) { return this; }
    public EasyNavigationBar addLayoutHeight(int dp) { return this; }
    public EasyNavigationBar addLayoutRule(int rule) { return this; }
    public EasyNavigationBar addLayoutBottom(int dp) { return this; }
    public EasyNavigationBar hasPadding(boolean padding) { return this; }
    public EasyNavigationBar hintPointLeft(int dp) { return this; }
    public EasyNavigationBar hintPointTop(int dp) { return this; }
    public EasyNavigationBar hintPointSize(int dp) { return this; }
    public EasyNavigationBar msgPointLeft(int dp) { return this; }
    public EasyNavigationBar msgPointTop(int dp) { return this; }
    public EasyNavigationBar msgPointTextSize(int sp) { return this; }
    public EasyNavigationBar msgPointSize(int dp) { return this; }
    public EasyNavigationBar addAlignBottom(boolean align) { return this; }
    public EasyNavigationBar addTextTopMargin(int dp) { return this; }
    public EasyNavigationBar addTextSize(int sp) { return this; }
    public EasyNavigationBar addNormalTextColor(int color) { return this; }
    public EasyNavigationBar addSelectTextColor(int color) { return this; }

    public EasyNavigationBar onTabClickListener(OnTabClickListener l) {
        onTabClickListener = l;
        return this;
    }

    /** No message counts are shown, so there is no point to clear. */
    public void clearMsgPoint(int position) {
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void build() {
        removeAllViews();
        icons.clear();
        texts.clear();
        pager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // With canScroll false the pager takes no touches at all, so only tab taps or code
                // change the page.
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(getContext());
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, (int) lineHeight));
        LinearLayout tabs = new LinearLayout(getContext());
        tabs.setBackgroundColor(navigationBackground);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(scaleType);
            tab.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            text.setPadding(0, dp(tabTextTop), 0, 0);
            tab.addView(text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position)) return;
                    pager.setCurrentItem(position, smoothScroll);
                }
            });
            icons.add(icon);
            texts.add(text);
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // An offscreen limit equal to the fragment count keeps every page's fragment attached once
        // created; with no fragments the limit is still one.
        pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < icons.size(); i++) {
            boolean on = i == position;
            int[] set = on ? selectIcons : normalIcons;
            if (set != null && i < set.length) icons.get(i).setImageResource(set[i]);
            texts.get(i).setTextColor(on ? selectTextColor : normalTextColor);
        }
        if (anim == Anim.ZoomIn && position < icons.size()) {
            ImageView icon = icons.get(position);
            icon.setScaleX(0.8f);
            icon.setScaleY(0.8f);
            icon.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
