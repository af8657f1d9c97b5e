/*
 * Personal page with two modes, chosen by the content argument. With "ok" it hides the profile
 * block ll and loads the elder's record page into the embedded web view. Any other value fills the
 * portrait and name from shared preferences. Each click handler reads "age_id" from SharePrefsUtil
 * when it runs, then opens AgedPersonalInfoActivity or WebActivity, or reloads the embedded web
 * view with TYPE 2 or 3. Logout asks for confirmation, clears the login flag and returns to
 * LoginActivity.
 */
package com.eldevan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmevex.R;
import com.dalmevex.activity.AgedPersonalInfoActivity;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.activity.WebActivity;
import com.dalmevex.config.HttpUrls;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.ImageUtil;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.utils.webviewutils.MyWebViewClient;
import com.dalmevex.utils.webviewutils.WebViewUtil;
import com.dalmevex.widget.AlertDialog;

/**
 *  个人信息
 */

public class MineFragment extends BaseFragment {

    private final static String TAG = MineFragment.class.getSimpleName();

    private static MineFragment mInstance;
    /**
     * Stores the content string that selects the mode in getChildView; mInstance is overwritten on
     * every call.
     */
    public static MineFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("fragment_content", content);
        mInstance = new MineFragment();
        mInstance.setArguments(args);
        return mInstance;
    }

    private View mContentView;

    @BindView(R.id.mine_iv_portrait)
    ImageView mMine_iv_portrait;
    @BindView(R.id.mine_tv_name)
    TextView mMine_tv_name;
    @BindView(R.id.mine_rl_detail)
    RelativeLayout mMine_rl_detail;
    @BindView(R.id.mine_rl_purchase_history)
    RelativeLayout mMine_rl_purchase_history;

    /**
     * The profile block, hidden in the "ok" mode so that only the web view shows.
     */
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.wv)
    WebView webView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getChildView(inflater, container);
    }

    protected View getChildView(LayoutInflater inflater, ViewGroup container) {
        mContentView = inflater.inflate(R.layout.fragment_family_mine, null);
        LogUtils.e(TAG, "getChildView");
        ButterKnife.bind(this, mContentView);

        // A missing or null content falls through to initView, and so does any other value; for
        // example, "fragment_service_side" gives the profile layout.
        String content = getArguments().getString("fragment_content");
        if(content != null && content.equals("ok")){
            ll.setVisibility(View.GONE);
            webView.setWebViewClient(new MyWebViewClient(getContext(), 11));
            WebViewUtil.webSettings(getContext(), webView);
            // The elder id is read from preferences at this moment, so a later change to age_id
            // shows only when the page is loaded again, for example through dangan or jilv.
            webView.loadUrl("http://app.example/appSubport/getAppBasicsByUserid.do?TYPE=2&ELDERUSER_ID=" + SharePrefsUtil.getInstance().getString("age_id"));
        }else{
            initView();
        }

        return mContentView;
    }

    private void initView() {

        // The stored portrait path is appended to HttpUrls.URL_PORTRAIT to form the image address.
        ImageUtil.loadImg(getContext(), HttpUrls.URL_PORTRAIT + SharePrefsUtil.getInstance().getString("sp_portrait"), mMine_iv_portrait);
        mMine_tv_name.setText(SharePrefsUtil.getInstance().getString("sp_user_name"));
    }

    @OnClick(R.id.mine_rl_detail)
    void showDetail(){
        Intent intent  = new Intent(getContext(), AgedPersonalInfoActivity.class);
        // AgedPersonalInfoActivity receives the elder id under the "age_id" key.
        intent.putExtra("age_id", SharePrefsUtil.getInstance().getString("age_id"));
        startActivity(intent);
    }

    @OnClick(R.id.mine_rl_purchase_history)
    void purchaseHistory(){
        Intent intent  = new Intent(getContext(), WebActivity.class);
        // Only "web_url" is passed here and no "web_title", unlike CompanyFragment.startNewPage.
        intent.putExtra("web_url", HttpUrls.PURCHASE_HISTORY + SharePrefsUtil.getInstance().getString("age_id"));
        startActivity(intent);
    }

    @OnClick(R.id.mine_rl_dangan)
    void healthFile(){
        Intent intent  = new Intent(getContext(), WebActivity.class);
        // Opens in WebActivity the same TYPE=2 address that dangan loads into the embedded view.
        intent.putExtra("web_url", "http://app.example/appSubport/getAppBasicsByUserid.do?TYPE=2&ELDERUSER_ID=" + SharePrefsUtil.getInstance().getString("age_id"));
        startActivity(intent);
    }

    @OnClick(R.id.mine_rl_jilv)
    void inspectionRecord(){
        Intent intent  = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_url", "http://app.example/appSubport/getAppBasicsByUserid.do?TYPE=3&ELDERUSER_ID=" + SharePrefsUtil.getInstance().getString("age_id"));
        startActivity(intent);
    }

    /**
     * dangan and jilv reload the embedded web view in place, and they differ only in TYPE, 2 here
     * and 3 in jilv.
     */
    @OnClick(R.id.mine_bt_dangan)
    void dangan(){
        webView.loadUrl("http://app.example/appSubport/getAppBasicsByUserid.do?TYPE=2&ELDERUSER_ID=" + SharePrefsUtil.getInstance().getString("age_id"));
    }

    @OnClick(R.id.mine_bt_jilv)
    void jilv(){
        webView.loadUrl("http://app.example/appSubport/getAppBasicsByUserid.do?TYPE=3&ELDERUSER_ID=" + SharePrefsUtil.getInstance().getString("age_id"));
    }

    @OnClick(R.id.mine_btn_exit)
    void loginOut() {
        // Because setCancelable(false) is set, the dialog can be left only through one of its two
        // buttons.
        new AlertDialog(getContext()).builder()
                .setCancelable(false)
                .setMsg(getString(R.string.exit_tips))
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    // Cancel has no action of its own.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the login flag before leaving. The host activity is finished
                        // after LoginActivity starts, so going back does not return to this page.
                        SharePrefsUtil.getInstance().putBoolean("sp_is_login", false);
                        getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                        getActivity().finish();
                    }
                }).show();

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

}
