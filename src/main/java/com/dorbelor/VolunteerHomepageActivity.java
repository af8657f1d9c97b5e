/*
 * Volunteer home screen: a header bar above a bottom EasyNavigationBar that switches among three
 * fragments. onCreate wires the back button and then calls initMenu. initMenu builds the
 * fragments, hands the bar its titles, icons, colours and fragment manager, and keeps the header
 * title in step with the tapped tab.
 */
package com.dorbelor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;
import com.dorbelor.fragment.VolunteerAc;
import com.dorbelor.fragment.VolunteerMineFragment;
import com.dorbelor.fragment.VolunteerNewsFragment;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿者首页：活动、资讯、个人中心
 */
public class VolunteerHomepageActivity extends BaseActivity {

    private TextView mHeaderTvTitle;
    private EasyNavigationBar mNavigationBar;

    /**
     * tabText, normalIcon, selectIcon and fragments are matched by index. The tab position from
     * the click listener indexes tabText, so all four must keep the same length and order.
     */
    private String[] tabText = {"志愿活动", "志愿资讯", "个人中心"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.unselect_sheet, R.mipmap.unselect_record, R.mipmap.unselect_sheet};
    //选中时icon
    private int[] selectIcon = {R.mipmap.select_sheet, R.mipmap.select_record, R.mipmap.select_sheet};

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_homepage);
        mHeaderTvTitle = findViewById(R.id.header_tv_title);
        TextView headerTvBack = findViewById(R.id.header_tv_back);
        mNavigationBar = findViewById(R.id.navigationBar);
        findViewById(R.id.header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back area shows the home page label and finishes this activity when tapped.
        headerTvBack.setText(getString(R.string.homepage));
        initMenu();
    }

    private void initMenu() {
        fragments.add(new VolunteerAc());
        fragments.add(new VolunteerNewsFragment());
        // Only the third fragment is made through a factory, with a string argument.
        fragments.add(VolunteerMineFragment.newInstance("fragment_volunteer_mine"));

        mNavigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .normalTextColor(Color.parseColor("#666666"))
                .selectTextColor(Color.parseColor("#333333"))
                .build();

        // The bar starts on the first tab, so the header starts with its title.
        mHeaderTvTitle.setText(tabText[0]);
        mNavigationBar.onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabClickEvent(View view, int position) {
                mHeaderTvTitle.setText(tabText[position]);
                return false;
            }
        });
    }
}
