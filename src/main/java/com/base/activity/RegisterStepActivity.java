/*
 * Picks a registration form from the user-type extra and shows it in register_container under a
 * matching header title. onCreate compares the extra with the nurse and aged constants and falls
 * back to the volunteer form for anything else. In that fallback it rewrites mUserType, so getInfo
 * reports the form actually shown.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.base.fragment.AgedRegisterFragment;
import com.base.fragment.NurseRegisterFragment;
import com.base.fragment.VolunteerRegisterFragment;
import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;
import com.dalmevex.config.Constants;

/**
 * 注册: hosts the register form of the user type given in Constants.REGISTER_USER_TYPE (nurse,
 * aged or volunteer; volunteer when absent).
 */
public class RegisterStepActivity extends BaseActivity {

    private String mUserType;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step);
        mUserType = getIntent().getStringExtra(Constants.REGISTER_USER_TYPE);
        Fragment fragment;
        // The constant is the receiver of equals, so a null extra compares false instead of
        // throwing.
        if (Constants.USER_TYPE_NURSE.equals(mUserType)) {
            mTitle = "护理人员注册";
            fragment = new NurseRegisterFragment();
        } else if (Constants.USER_TYPE_AGED.equals(mUserType)) {
            mTitle = "老人注册";
            fragment = new AgedRegisterFragment();
        } else {
            // Any other value, including a missing extra, lands here. mUserType is overwritten so
            // that it matches the volunteer form.
            mUserType = Constants.USER_TYPE_VOLUNTEER;
            mTitle = "志愿者注册";
            fragment = new VolunteerRegisterFragment();
        }
        ((TextView) findViewById(R.id.header_tv_title)).setText(mTitle);
        findViewById(R.id.header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreate, the fragment manager restores the earlier fragment by itself. Adding
        // again would stack a second form, so in that case the freshly built fragment is simply
        // dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.register_container, fragment).commit();
        }
    }

    /** Which registration this screen runs: its title and user type. */
    public String getInfo() {
        // Built from the fields set in onCreate. Before onCreate has run, both parts print as
        // "null".
        return mTitle + "(" + mUserType + ")";
    }
}
