/*
 * Fragment that shows a pull-to-refresh activity list: after binding the pull list view it hands
 * that view and the inflater's context to an ActivityItemPullView, which sets the adapter and the
 * refresh handling.
 */
package com.dorbelor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.R;
import com.dalmevex.fragment.BaseFragment;

public class VolunteerActivitiesFragment extends BaseFragment {
    @BindView(R.id.fragment_volunteer_activities)
    PullToRefreshListView mActivitiesPullView;
    private ActivityItemPullView mActivityItemPullView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volunteer_activity, container, false);
        // The bind must run first, since the next line passes the bound mActivitiesPullView, which
        // would otherwise still be null.
        ButterKnife.bind(this, view);
        mActivityItemPullView = new ActivityItemPullView(inflater.getContext(), mActivitiesPullView);
        return view;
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
    public void onVisibilityChanged(boolean visible) {

    }
}
