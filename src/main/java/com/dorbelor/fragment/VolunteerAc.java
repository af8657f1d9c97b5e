/*
 * Fragment that lists volunteer activities: after binding its views it posts one request with an
 * empty parameter map to the activity list URL, and on a code 200 reply parses the JSON into
 * ActivitiesBean and puts a new ActivitiesAdapter on the list view. Taps on the three filter
 * labels pass the tapped label to SpinnerUtil.showPopupWindow with a key of area, status or
 * activityType. Pulling the scroll view down or up only shows a message and ends the refresh,
 * without requesting data again.
 */
package com.dorbelor.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.SpinnerUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalmevex.R;
import com.dalmevex.config.HttpUrls;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.VolleyUtils;
import com.dorbelor.adapter.ActivitiesAdapter;
import com.dorbelor.model.ActivitiesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VolunteerAc extends BaseFragment {

    @BindView(R.id.volunteer_activities_area)
    TextView mVolunteerActivitiesArea;
    @BindView(R.id.volunteer_activities_status)
    TextView mVolunteerActivitiesStatus;
    @BindView(R.id.volunteer_activities_type)
    TextView mVolunteerActivitiesType;
    @BindView(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(R.id.volunteer_activities_lv)
    ListView mVolunteerActivitiesLv;
    /**
     * Both stay null until the first code 200 response arrives.
     */
    private ActivitiesAdapter mActivitiesAdapter;
    private List<ActivitiesBean.DataBean> mDataBeanList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volunteer_activities, container, false);
        // Binding must come before the listener setup below, which reads mPullToRefreshScrollView.
        ButterKnife.bind(this, view);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                showMsg("下拉刷新");
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                showMsg("上拉更多");
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });

        // Starts the only data load, once per created view; no other path in this class calls
        // getData.
        initEvent();
        return view;
    }

    private void initEvent() {
        getData();
    }

    @OnClick({R.id.volunteer_activities_type, R.id.volunteer_activities_status, R.id.volunteer_activities_area})
    public void onViewClicked(View view) {
        // Each case pairs its own key string with the label view that was tapped.
        switch (view.getId()) {
            case R.id.volunteer_activities_area:
                SpinnerUtil.showPopupWindow(getActivity(), "area", mVolunteerActivitiesArea);
                break;
            case R.id.volunteer_activities_status:
                SpinnerUtil.showPopupWindow(getActivity(), "status", mVolunteerActivitiesStatus);
                break;
            case R.id.volunteer_activities_type:
                SpinnerUtil.showPopupWindow(getActivity(), "activityType", mVolunteerActivitiesType);
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
}

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        // The parameter map stays empty, so the values shown in the three filter labels are not
        // part of the request.
        VolleyUtils.postRequest(getContext(), HttpUrls.VOLUNTEER_ACTIVITY_LIST, params, 1, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String type, int update, String response) {
                // The user may have left before the reply: with no view there is nothing to show.
                if (getView() == null) return;
                Gson gson = new Gson();
                // Gson returns null for an empty response body, which the check below skips;
                // malformed JSON throws from fromJson instead.
                ActivitiesBean activities = gson.fromJson(response, ActivitiesBean.class);
                if (activities != null) {
                    // Any other code is ignored without a message: the list keeps whatever adapter
                    // it had, or none on the first load.
                    if (activities.code == 200) {
                        // Each successful response replaces the whole list and builds a new
                        // adapter, so there is no paging or appending. A null data field gives an
                        // empty list.
                        mDataBeanList = new ArrayList<>();
                        if (activities.data != null) mDataBeanList.addAll(activities.data);
                        mActivitiesAdapter = new ActivitiesAdapter(getContext(), mDataBeanList);
                        mVolunteerActivitiesLv.setAdapter(mActivitiesAdapter);
                    }
                }
            }

            @Override
            public void onFailure(String type, int update, String errorMsg) {
                // Failures only surface as a message; the list is left as it was.
                showMsg(errorMsg);
            }
        });
    }
}
