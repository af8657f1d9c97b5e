/*
 * Company profile screen: a header with a title and a back link, a radio group, and a pager
 * holding three `CompanyItemFragment` pages. The pages are, in order, introduction, service site
 * and recruitment. Checking a radio button moves the pager to the page at the matching index.
 * Because of that, the order of the list built in `initTabView` must match the indices used in the
 * listener. Back finishes the hosting activity.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmevex.R;
import com.dalmevex.adapter.FragmentAdapter;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业资料
 */

public class CompanyProfileFragment extends BaseFragment {
    private static final String TAG = "CompanyProfileFragment";

    @BindView(R.id.header_ll_back)
    LinearLayout mHeaderLlBack;//返回
    @BindView(R.id.header_tv_title)
    TextView mHeaderTxtTitle;//标题
    @BindView(R.id.rg_company)
    RadioGroup mRg_company;
    @BindView(R.id.viewPager_company)
    NoScrollViewPager mViewPager_company;//viewpager

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_company_profile, container, false);
        // Binding must come before any field use, such as the title text set next.
        ButterKnife.bind(this, view);
        mHeaderTxtTitle.setText(getString(R.string.company_fragment_title));
        initTabView();

        LogUtils.e(TAG,"onCreateView");
        return view;
    }

    /**
     * Ends the whole hosting activity, not only this fragment.
     */
    @OnClick(R.id.header_ll_back)
    void back() {
        getActivity().finish();
    }

    private void initTabView() {
        // List order sets the page indices: 0 introduction, 1 service site, 2 recruitment; the
        // switch below relies on these positions.
        final List<Fragment> fragments = new ArrayList<>();
        // Each label is the same resource string that `CompanyItemFragment` compares against to
        // pick its URL.
        fragments.add(CompanyItemFragment.getInstance(getString(R.string.company_introduction)));
        fragments.add(CompanyItemFragment.getInstance(getString(R.string.company_service_site)));
        fragments.add(CompanyItemFragment.getInstance(getString(R.string.company_recruitment)));

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        FragmentAdapter mProfileAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager_company.setAdapter(mProfileAdapter);
        // Starts on index 0, the introduction page.
        mViewPager_company.setCurrentItem(0);
        mViewPager_company.setScroll(false);

        mRg_company.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves the current page unchanged.
                switch (checkedId) {
                    case R.id.rb_company_introduction:
                        mViewPager_company.setCurrentItem(0);

                        break;
                    case R.id.rb_company_service_site://服务网点，地图
                        mViewPager_company.setCurrentItem(1);

                        break;
                    case R.id.rb_company_recruitment://招聘
                        mViewPager_company.setCurrentItem(2);

                        break;
                }
            }
        });
    }


    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

    }
}
