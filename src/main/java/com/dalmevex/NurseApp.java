package com.dalmevex;

import com.dalmevex.config.Constants;
import com.dalmevex.pojo.Account;
import com.dalmevex.utils.SharePrefsUtil;
import com.renribex.MeetingApp;

import java.net.URI;

/**
 * The nurse app's application: keeps who is logged in, the running NurseHome, and the addresses
 * of the HTTP and SIP servers; sets up the prefs at start.
 */
public class NurseApp extends MeetingApp {
    private static final String TAG = "NurseApp";

    /** Call number of the service centre (客服中心). */
    private static final String CENTER_NO = "8000";

    private boolean _isLogin = false;
    private Account _loginAccount;
    private NurseHome _nurseHome;

    @Override
    public void onCreate() {
        super.onCreate();
        SharePrefsUtil.init(this);
    }

    public static String getBaseUrl() {
        return Constants.getBaseUrl(false);
    }

    public boolean isLogin() {
        return _isLogin;
    }

    public Account getLoginAccount() {
        return _loginAccount;
    }

    public void setLogin(boolean isLogin, Account account) {
        _isLogin = isLogin;
        _loginAccount = account;
        if (!isLogin) {
            SharePrefsUtil.getInstance().putBoolean("sp_is_login", false);
        }
    }

    public NurseHome getNurseHome() {
        return _nurseHome;
    }

    public void setNurseHome(NurseHome nurseHome) {
        _nurseHome = nurseHome;
    }

    /** The logged-in nurse's SIP number. */
    public String getCallNo() {
        return _loginAccount == null ? null : _loginAccount.getCallNo();
    }

    public String getCenterNo() {
        return CENTER_NO;
    }

    /**
     * "host:port" of the SIP server: the setting nurse.sip, or else the HTTP server's host on the
     * SIP port 5060.
     */
    public String getSipServerUrl() {
        String sip = System.getProperty("nurse.sip");
        if (sip != null && !sip.trim().isEmpty()) {
            return sip.trim();
        }
        return URI.create(getBaseUrl()).getHost() + ":5060";
    }
}
