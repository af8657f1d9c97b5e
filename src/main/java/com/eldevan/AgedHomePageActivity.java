/*
 * Home screen that puts three tab fragments under a bottom navigation bar and keeps the header
 * title in step with the selected tab. onCreate sets the layout and binds the annotated views
 * before calling initMenu. initMenu builds the fragment list and passes it to the bar together
 * with the parallel title and icon arrays. It then installs the tab-click listener that renames
 * the header. The header back row closes the activity.
 */
package com.eldevan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldevan.fragment.MineFragment;
import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;
import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;
import com.dalmevex.fragment.AgeOrderedServiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class AgedHomePageActivity extends BaseActivity {

    @BindView(R.id.header_tv_title)
    TextView mHeaderTvTitle;
    @BindView(R.id.header_tv_back)
    TextView mHeaderTvBack;
    @BindView(R.id.navigationBar)
    EasyNavigationBar mNavigationBar;

    /**
     * Tab titles, where index i names the tab that shows fragments.get(i); the click listener
     * reads this array by tab position, so its length must match both icon arrays and the fragment
     * list (three each).
     */
    private String[] tabText = {"我的服务", "我的档案", "个人中心"};
    //未选中icon
    private int[] normalIcon = { R.mipmap.unselect_sheet, R.mipmap.unselect_record, R.mipmap.unselect_sheet};
    //选中时icon
    private int[] selectIcon = {R.mipmap.select_sheet, R.mipmap.select_record, R.mipmap.select_sheet};

    /**
     * Filled once in initMenu, and its order gives the tab positions: position 0 is the
     * ordered-service list, and positions 1 and 2 are both MineFragment with different content
     * strings.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_homepage);
        // Must run before initMenu, because initMenu dereferences the bound bar and header views.
        ButterKnife.bind(this);
        initMenu();
    }

    private void initMenu() {

        fragments.add(new AgeOrderedServiceFragment());
        // "ok" makes MineFragment show its embedded web page instead of the profile block; any
        // other string, such as the one on the next line, gives the profile layout.
        fragments.add(MineFragment.newInstance("ok"));
        fragments.add(MineFragment.newInstance("fragment_service_side"));

        // build() applies every setting chained before it, so a new option has to be added ahead
        // of the build() call.
        mNavigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)//未选中状态的图标
                .selectIconItems(selectIcon)//选中状态的图标
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(20)//图标大小
                .tabTextSize(10)//tab字体大小
                .tabTextTop(2)//字体离顶部距离
                .normalTextColor(Color.parseColor("#666666"))//tab未选中字体颜色
                .selectTextColor(Color.parseColor("#333333"))//tab选中字体颜色
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)//图标缩放模式
                .navigationBackground(Color.parseColor("#ffffff"))//导航背景色
                .smoothScroll(true)//点击Tab 角标切换是否带滑动
                .canScroll(true)//是否可以滑动
                .mode(0)//模式
                .anim(Anim.ZoomIn)//点击icon 角标状态的动画
                .addIconSize(36)//突出按钮的icon大小
                .addLayoutHeight(100)//突出按钮的高
                .navigationHeight(50)//导航的高
                .lineHeight(1)//上边横线的高度
                .lineColor(Color.parseColor("#ff0000"))//线的颜色
                .addLayoutRule(1)//突出按钮的位置
                .addLayoutBottom(10) //突出按钮底部距离
                .hasPadding(true)
                .hintPointLeft(-3) //角标的左边
                .hintPointTop(-3) //角标的上边
                .hintPointSize(6) //没有数字的角标的大小
                .msgPointLeft(-10)//有数字的角标的左边
                .msgPointTop(-10)//有数字的角标的上边
                .msgPointTextSize(9)//有数字的角标的字体大小
                .msgPointSize(18) //有数字的角标的大小
                .addAlignBottom(true)//突出按钮是否底部对齐
                .addTextTopMargin(50) //突出按钮的文字距顶部距离
                .addTextSize(15) //突出按钮的文字大小
                .addNormalTextColor(Color.parseColor("#ff0000")) //突出按钮的文字颜色
                .addSelectTextColor(Color.parseColor("#00ff00")) //突出按钮的选中文字颜色
                .build();

        mHeaderTvBack.setText(getString(R.string.homepage));
        // Gives the header a title before any tab is clicked, using the first entry of the same
        // array the listener reads.
        mHeaderTvTitle.setText(tabText[0]);

        mNavigationBar.onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabClickEvent(View view, int position) {
                // The clicked position indexes tabText directly, so a click on the third tab sets
                // the title to tabText[2].
                mHeaderTvTitle.setText(tabText[position]);
                if (position == 0) {
                    // A click on the first tab also clears that tab's badge; badges on the other
                    // tabs are left alone.
                    mNavigationBar.clearMsgPoint(0);
                }

                return false; // 返回false，继续切换Tab
            }
        });

    }

    @OnClick(R.id.header_ll_back)
    void back(){
        finish();
    }
}
