package com.dalmevex;

import android.widget.EditText;

import com.dalmevex.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

/** Base of the nurse-home tests: logs in through the login screen as one of the seed's staff. */
public abstract class NurseSession extends AppTest {

    /** Logs in as the seed's account (nurse or kefu; password 123456). */
    protected static NurseApp login(String account) {
        NurseApp app = (NurseApp) RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(app::isLogin);
        return app;
    }
}
