/*
 * Signs a user in from an account and a password, and sends new users to registration for one of
 * three user types. A login tap checks both fields, then hands them to LoginUtil with this
 * activity as the listener. When LoginUtil calls requestPermission, the activity asks only for the
 * nurse permissions not yet granted. It moves on to NurseHome once they are all present or the
 * system answers the request. Whether it opens NurseHome or returns RESULT_OK depends on how this
 * activity was started.
 */
package com.dalmevex.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.RegisterStepActivity;
import com.base.utils.LoginUtil;
import com.dalmevex.NurseApp;
import com.dalmevex.NurseHome;
import com.dalmevex.R;
import com.dalmevex.config.Constants;
import com.dalmevex.utils.SharePrefsUtil;
import com.renribex.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录: account and password go to LoginUtil, which routes elders and volunteers to their homes;
 * a nurse comes back through requestPermission and goes on to NurseHome. The three register
 * links open RegisterStepActivity for their user type.
 */
public class LoginActivity extends BaseActivity implements LoginUtil.IRequestPermission, View.OnClickListener {
    /**
     * Request code that ties onRequestPermissionsResult to the request made in requestPermission;
     * results with other codes are passed over there.
     */
    private static final int REQUEST_NURSE_PERMISSIONS = 11;

    /** What the nurse screens use: map location, camera and scan, voice, calls, files. */
    private static final String[] NURSE_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.USE_SIP,
            Manifest.permission.READ_CONTACTS
    };

    private EditText mEtAccount;
    private EditText mEtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.header_tv_title)).setText("登录");
        findViewById(R.id.header_ll_back).setOnClickListener(this);
        mEtAccount = (EditText) findViewById(R.id.login_et_account);
        mEtPwd = (EditText) findViewById(R.id.login_et_pwd);
        Button login = (Button) findViewById(R.id.login_bt_login);
        login.setOnClickListener(this);
        findViewById(R.id.login_tv_register_nurse).setOnClickListener(this);
        findViewById(R.id.login_tv_register_aged).setOnClickListener(this);
        findViewById(R.id.login_tv_register_volunteer).setOnClickListener(this);
        // Prefills the account field from shared preferences, so a returning user need only type
        // the password.
        mEtAccount.setText(SharePrefsUtil.getInstance().getString(Constants.SP_ACCOUNT));
        LoginUtil.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_ll_back:
                finish();
                break;
            case R.id.login_bt_login:
                login();
                break;
            case R.id.login_tv_register_nurse:
                register(Constants.USER_TYPE_NURSE);
                break;
            case R.id.login_tv_register_aged:
                register(Constants.USER_TYPE_AGED);
                break;
            case R.id.login_tv_register_volunteer:
                register(Constants.USER_TYPE_VOLUNTEER);
                break;
            default:
                break;
        }
    }

    private void login() {
        // Both fields are trimmed, so input of only spaces counts as empty: an account of "  "
        // stops here with 请输入账号 and LoginUtil is never called.
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showMsg("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showMsg("请输入密码");
            return;
        }
        // The listener is set again right before each login, so the nurse callback reaches this
        // activity whatever LoginUtil held before.
        LoginUtil.setListener(this);
        LoginUtil.login(this, account, pwd, (NurseApp) getApplication());
    }

    private void register(String userType) {
        Intent intent = new Intent(this, RegisterStepActivity.class);
        intent.putExtra(Constants.REGISTER_USER_TYPE, userType);
        startActivity(intent);
    }

    /** A nurse has logged in: ask for what the nurse screens need, then go on. */
    @Override
    public void requestPermission() {
        // Collects only the permissions not yet granted: if CAMERA and RECORD_AUDIO are the only
        // ones missing, the system dialog asks for just those two.
        List<String> missing = new ArrayList<>();
        for (String permission : NURSE_PERMISSIONS) {
            if (!PermissionUtil.checkPermission(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing no dialog is shown and the result callback never comes, so the
            // move to NurseHome has to happen here.
            toNurseHome();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_NURSE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_NURSE_PERMISSIONS) {
            // The screens check again where a permission is needed, so a refusal does not stop
            // the login.
            toNurseHome();
        }
    }

    private void toNurseHome() {
        // getCallingActivity is non-null only when this activity was started for a result; then
        // the caller gets RESULT_OK and carries on itself, instead of a new NurseHome being opened
        // on top.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, NurseHome.class));
        }
        finish();
    }
}
