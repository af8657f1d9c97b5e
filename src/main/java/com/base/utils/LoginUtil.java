/*
 * Logs a user in against the login endpoint and stores the session according to the returned user
 * type. A loading dialog stays up until the request either succeeds or fails. The response is
 * parsed into LoginBean, and only code 200 with non-null data counts as success. Nurse logins
 * build an Account, mark the app as logged in and invoke the permission callback registered
 * through setListener. Volunteer and elderly logins write their details to shared preferences and
 * replace the current activity with their own home page.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.base.bean.LoginBean;
import com.eldevan.AgedHomePageActivity;
import com.google.gson.Gson;
import com.dalmevex.NurseApp;
import com.dalmevex.config.HttpUrls;
import com.dalmevex.pojo.Account;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.utils.VolleyUtils;
import com.dalmevex.widget.AlertLoadingDialog;
import com.dorbelor.VolunteerHomepageActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {

    /**
     * Static and shared by every call; holds the last listener passed to setListener.
     */
    private static IRequestPermission mIRequestPermission;
    public static Gson mGson = new Gson();
    /**
     * Sends account and pwd as the USERNAME and PASSWORD form fields by POST. The outcome comes
     * only through the Volley callbacks, never as a return value.
     */
    public static void login(final Activity activity, final String account, final String pwd, final NurseApp nurseApp) {
        //登陆
        String url = HttpUrls.APP_LOGIN;
        Map<String, String> map = new HashMap<>();
        map.put("USERNAME", account);
        map.put("PASSWORD", pwd);
        final AlertLoadingDialog alertLoadingDialog = new AlertLoadingDialog(activity);
        // Made non-cancelable so the user cannot dismiss it while the request is in flight; both
        // callbacks dismiss it.
        alertLoadingDialog.builder().setCancelable(false);
        alertLoadingDialog.show();
        VolleyUtils.stringRequest(activity, url, map, Request.Method.POST, 1, new VolleyUtils.OnDownDataCompletedListener() {
            @Override
            public void onResponse(String tag, int index, String data) {
                LogUtils.e("sss", "登陆成功：" + data);
                alertLoadingDialog.dismiss();
                // Gson returns null for an empty response body, which the next check catches.
                LoginBean loginBean = mGson.fromJson(data, LoginBean.class);
                if(loginBean==null){
                    LogUtils.e("sss", "数据解析错误");
                }else{
                    // Any code other than 200, or a missing data object, shows the server's
                    // message, which showMsg skips if it is empty.
                    if(loginBean.code == 200 && loginBean.data!=null){
                        // Copies the typed credentials into the response data so that saveUserInfo
                        // can persist them with the rest.
                        loginBean.data.ACCOUNT = account;
                        loginBean.data.PASSWORD = pwd;
                        saveUserInfo(activity, loginBean, nurseApp);
                    }else{
                        LogUtils.e("sss", "登陆失败：" + loginBean.message);
                        showMsg(activity, loginBean.message);
                    }
                }
            }

            @Override
            public void onFailure(String tag, int index, String errorMsg) {
                LogUtils.e("sss", "登陆失败：" + errorMsg);
                alertLoadingDialog.dismiss();
                showMsg(activity, errorMsg);
            }
        });
    }

    /**
     * The comparisons are exact and case-sensitive. For example, a USERTYPE of "Nurse" matches
     * neither "nurse" nor "volunteer" and falls through to the elderly branch.
     */
    private static void saveUserInfo(Activity activity, LoginBean loginBean, NurseApp nurseApp) {
        //USERTYPE = volunteer 代表为志愿者登陆； USERTYPE = nurse 代表为护士登陆
        if(loginBean.data.USERTYPE.equals("nurse")){
            // 护士角色
            SharePrefsUtil.getInstance().putString("current_user_type", "user_type_nurse");
            // Fields are copied one by one from the response into the Account handed to NurseApp.
            Account account = new Account();
            account.setUsername(loginBean.data.NAME);
            account.setPassword(loginBean.data.PASSWORD);
            account.setId(loginBean.data.ID);
            account.setRole(loginBean.data.ROLE_NAME);
            account.setAddress(loginBean.data.ADDRESS);
            account.setCallNo(loginBean.data.CALLNUMBER);
            account.setFacePic(loginBean.data.FACEPIC);
            account.setAccount(loginBean.data.ACCOUNT);
            // Station id and prefix are stored both in preferences and on the Account.
            SharePrefsUtil.getInstance().putString("sp_station_id", loginBean.data.STATION_ID);
            SharePrefsUtil.getInstance().putString("sp_station_pre", loginBean.data.STATION_PRE);
            SharePrefsUtil.getInstance().putString("sp_account", loginBean.data.ACCOUNT);
            account.setSTATION_ID(loginBean.data.STATION_ID);
            account.setSTATION_PRE(loginBean.data.STATION_PRE);
            account.setPhone(loginBean.data.PHONE);
            account.setIdentity(loginBean.data.IDENTITY);
            // Unlike the other branches, this one starts no activity and does not finish the
            // current one.
            nurseApp.setLogin(true, account);
            SharePrefsUtil.getInstance().putBoolean("sp_is_login", true);
            // setListener must have been called before a nurse login returns, because this call
            // has no null check.
            mIRequestPermission.requestPermission();
        }else if(loginBean.data.USERTYPE.equals("volunteer")){
            // 志愿者角色
            SharePrefsUtil.getInstance().putString("current_user_type","user_type_aged");
            SharePrefsUtil.getInstance().putString("sp_account", loginBean.data.ACCOUNT);
            SharePrefsUtil.getInstance().putString("sp_pwd", loginBean.data.PASSWORD);
            SharePrefsUtil.getInstance().putString("sp_user_name", loginBean.data.NAME);
            SharePrefsUtil.getInstance().putString("sp_call_number", loginBean.data.CALLNUMBER);
            SharePrefsUtil.getInstance().putString("sp_portrait", loginBean.data.FACEPIC);
            SharePrefsUtil.getInstance().putString("age_id", loginBean.data.ID);
            SharePrefsUtil.getInstance().putString("current_user_type", "user_type_aged");
            SharePrefsUtil.getInstance().putBoolean("sp_is_login", true);
            // Finishing after the start keeps the login screen off the back stack.
            activity.startActivity(new Intent(activity, VolunteerHomepageActivity.class));
            activity.finish();
        }else {
            // 老人角色
            SharePrefsUtil.getInstance().putString("current_user_type","user_type_aged");
            SharePrefsUtil.getInstance().putString("sp_account", loginBean.data.ACCOUNT);
            SharePrefsUtil.getInstance().putString("sp_pwd", loginBean.data.PASSWORD);
            SharePrefsUtil.getInstance().putString("sp_user_name", loginBean.data.NAME);
            SharePrefsUtil.getInstance().putString("sp_call_number", loginBean.data.CALLNUMBER);
            SharePrefsUtil.getInstance().putString("sp_portrait", loginBean.data.FACEPIC);
            SharePrefsUtil.getInstance().putString("age_id", loginBean.data.ID);
            SharePrefsUtil.getInstance().putString("current_user_type", "user_type_aged");
            SharePrefsUtil.getInstance().putBoolean("sp_is_login", true);
            activity.startActivity(new Intent(activity, AgedHomePageActivity.class));
            activity.finish();
        }
    }


    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public static void setListener(IRequestPermission mIRequestPermission) {
        LoginUtil.mIRequestPermission = mIRequestPermission;
    }

    // 护士登录后申请权限的回调
    public interface IRequestPermission{
        void requestPermission();
    }

    /**
     * Shows nothing for a null or empty message or a null context, so callers can pass server
     * messages as they are.
     */
    public static void showMsg(Context context, String msg){
        if (!TextUtils.isEmpty(msg) && context != null){
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


}
