/*
 * Shows the logged-in account's details, read from the application object, in a fixed set of text
 * views; onCreate binds the views and then fills them in init.
 */
package com.dalmevex.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.pojo.Account;

import java.text.DecimalFormat;

/**
 * 个人资料
 */

public class ProfileInfoActivity extends BaseActivity {
    @BindView(R.id.header_tv_title)
    TextView _headerTvTitle;

    @BindView(R.id.name_v)
    TextView _nameV;
    @BindView(R.id.role_v)
    TextView _roleV;
    @BindView(R.id.identity_v)
    TextView _identityV;
    @BindView(R.id.phone_v)
    TextView _phoneV;
    @BindView(R.id.callno_v)
    TextView _callnoV;
    @BindView(R.id.address_v)
    TextView _addrV;
    @BindView(R.id.person_income_v)
    TextView _incomeV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        NurseApp app = (NurseApp)getApplication();
        // May be null when no one is logged in; then only the title is set and the other views
        // keep their layout text.
        Account account = app.getLoginAccount();
        _headerTvTitle.setText("个人资料");
        if (account != null) {
            _nameV.setText(account.getUsername());
            _roleV.setText(account.getRole());
            _identityV.setText(account.getIdentity());
            _phoneV.setText(account.getPhone());
            _callnoV.setText(account.getCallNo());
            _addrV.setText(account.getAddress());
            // The pattern always prints two decimals and drops a zero integer part: 1234.5 becomes
            // 1234.50, and 0.5 becomes .50.
            DecimalFormat df = new DecimalFormat("#.00");
            // A null income leaves the income view untouched.
            if (account.getIncome() != null) {
                _incomeV.setText(df.format(account.getIncome()));
            }
        }
    }

    @OnClick(R.id.header_ll_back)
    void back() {
        finish();
    }
}
