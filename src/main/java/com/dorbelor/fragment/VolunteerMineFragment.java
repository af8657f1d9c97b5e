/*
 * Volunteer "mine" page: it inflates its layout with view bindings, reads the fragment_content
 * argument set by newInstance, and routes taps on its rows and logout button to onViewClicked. The
 * personal center row starts VolunteerPersonalCenterActivity; the logout button asks for
 * confirmation, then stores sp_is_login as false, opens LoginActivity and finishes the host
 * activity. Taps on the about, news and collect rows match no case in the switch and do nothing.
 */
package com.dorbelor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalmevex.R;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.widget.AlertDialog;
import com.dorbelor.activity.VolunteerPersonalCenterActivity;

/**
 * 志愿者信息
 */
public class VolunteerMineFragment extends BaseFragment {

    /**
     * Holds the binding made in onCreateView; onDestroyView calls unbind on it, so it must be set
     * before the view is destroyed.
     */
    Unbinder unbinder;
    private static final String TAG = "VolunteerMineFragment";
    private View mContentView;

    /**
     * Creating through newInstance is required: getChildView reads fragment_content from the
     * arguments, and a fragment built without them throws NullPointerException there.
     */
    public static VolunteerMineFragment newInstance(String content){
        Bundle bundle = new Bundle();
        bundle.putString("fragment_content",content);
        VolunteerMineFragment fragment = new VolunteerMineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, getChildView(inflater, container));
        return getChildView(inflater, container);
    }

    protected View getChildView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the root takes no layout params from the container.
        mContentView = inflater.inflate(R.layout.fragment_volunteer_mine, null);
        LogUtils.e(TAG, "getChildView");
        ButterKnife.bind(this, mContentView);
        String content = getArguments().getString("fragment_content");
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class's onDestroyView and clears the bound views and click
        // listeners; calling it a second time would throw.
        unbinder.unbind();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @OnClick({R.id.mine_rl_personal_center, R.id.mine_bt_login_out, R.id.mine_rl_about_app,R.id.mine_rl_news_center,R.id.mine_rl_collect_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_rl_personal_center:
                startActivity(new Intent(getContext(), VolunteerPersonalCenterActivity.class));
                break;
            case R.id.mine_bt_login_out:
                new AlertDialog(getContext())
                        .builder()
                        .setCancelable(false)
                        .setMsg(getString(R.string.exit_tips))
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The login flag is cleared before switching screens; finishing
                                // the host activity keeps Back from returning to this logged-in
                                // page.
                                SharePrefsUtil.getInstance().putBoolean("sp_is_login", false);
                                getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }
                        })
                        .show();
                break;
        }
    }
}
