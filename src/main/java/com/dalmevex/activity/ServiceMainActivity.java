/*
 * Hosts the nurse service console as tabs: a service fragment and, when an "AgedDetail" extra is
 * given, a detail fragment built from it. onCreate builds the tab list, selects the last tab by
 * default and wires the header buttons and tab clicks. _tabPos then tracks the selected tab, and
 * sendFragmentVisibilityChange tells the fragment at that position it is visible, both on tab
 * changes and in onPostResume. Back, from the header button or the hardware key, goes through a
 * confirm dialog before the activity finishes.
 */
package com.dalmevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renribex.utils.Log;
import com.dalmevex.R;
import com.dalmevex.fragment.AgeOrderedServiceFragment;
import com.dalmevex.fragment.AgedPersonDetailFragment;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.PopUtil;
import com.dalmevex.widget.AlertDialog;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Nurse service console
 */

public class ServiceMainActivity extends BaseActivity {
    /**
     * Log tag.
     */
    private static final String THIS_FILE = "ServiceMainActivity";

    @BindView(R.id.tabView)
    TabView _tabView;

    @BindView(R.id.header_ll_back)
    LinearLayout _header_ll_back;
    @BindView(R.id.header_tv_title)
    TextView _header_tv_title;
    @BindView(R.id.header_tv_save)
    TextView _header_tv_save;

    /**
     * Lets the anonymous listener pass the activity to the filter popup.
     */
    private ServiceMainActivity mSelf;

    /**
     * Its order matches the tab positions used by _tabPos and getFragmentAt.
     */
    private List<TabViewChild> _lstTabViews = new ArrayList<TabViewChild>();

    /**
     * Index of the selected tab; it starts at 0 and is set again in onCreate.
     */
    private int _tabPos = 0;

    /**
     * Created together with the activity, so this one instance backs the first tab.
     */
    private AgeOrderedServiceFragment _svcFragment = new AgeOrderedServiceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_main);
        ButterKnife.bind(this);
        mSelf = this;

        // When "aged_detail" is true, no tabs are built at all, and getFragmentAt then finds no
        // fragment for onPostResume.
        boolean isAgedDetail = getIntent().getBooleanExtra("aged_detail", false);
        if (!isAgedDetail) {
            _header_tv_title.setText(getString(R.string.service_main_title));

            String strServiceName = this.getBaseContext().getResources().getString(R.string.service_fragment_name);
            String strAgedName = this.getBaseContext().getResources().getString(R.string.aged_fragment_name);
            // Argument for the detail fragment; when it is absent the console has only the service
            // tab.
            String agedDetail = getIntent().getStringExtra("AgedDetail");
            _lstTabViews.add(new TabViewChild(0, 0, strServiceName, _svcFragment));
            if (agedDetail != null) {
                /*老人详情*/
                AgedPersonDetailFragment agedFragment = AgedPersonDetailFragment.newInstance(agedDetail);
                _lstTabViews.add(new TabViewChild(0, 0, strAgedName, agedFragment));
            }

            _tabView.setTabViewChild(_lstTabViews, getSupportFragmentManager());
            //设置默认选中的标签
            _tabPos = _lstTabViews.size() - 1;
            _tabView.setTabViewDefaultPosition(_tabPos);

        }

        _header_tv_save.setText("记录查找");
        _header_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter popup is anchored to the tapped header text.
                PopUtil.showFilterPop(v,mSelf);
            }
        });
        _header_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        _tabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView item, TextView itemTex) {
                // Tapping the already selected tab is ignored, so its fragment is not told twice.
                if (_tabPos != position) {
                    _tabPos = position;
                    sendFragmentVisibilityChange(position, true);
                }
            }
        });
    }
private Fragment getFragmentAt(int position) {
        // Positions past the list give null, which fails the instanceof check in
        // sendFragmentVisibilityChange, so nothing is sent.
        return position < _lstTabViews.size() ? _lstTabViews.get(position).getmFragment() : null;
        }

/**
 * Only fragments that implement the visibility listener are told; others are skipped silently.
 */
public void sendFragmentVisibilityChange(int position, boolean visibilityStatus) {
        try {
        // deliver visibility event to Fragment
        Fragment fragment = getFragmentAt(position);
        if (fragment instanceof BaseFragment.ViewPagerVisibilityListener)
        ((BaseFragment.ViewPagerVisibilityListener) fragment).onVisibilityChanged(visibilityStatus);
        } catch (IllegalStateException e) {
        //prevent irrelevant crash here! - happen when Fragment is not anymore managed
        Log.e( THIS_FILE, "Fragment not anymore managed");
        }
        }

@Override
protected void onPostResume() {
        // Runs each time the activity comes back to the front, so the selected fragment is told
        // again that it is visible.
        super.onPostResume();
        // send selected fragment info
        sendFragmentVisibilityChange(_tabPos, true);
        }

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and turned into the same confirm dialog as the header back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        exit();
        return true;
        }
        return super.onKeyDown(keyCode, event);
        }

    private void exit() {
        // Only the positive button finishes the activity; the negative one just closes the dialog.
        new AlertDialog(this).builder().setTitle("提示")
                .setMsg("您当前正在进行服务是否要返回上一页？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        })
                .show();
    }
}
