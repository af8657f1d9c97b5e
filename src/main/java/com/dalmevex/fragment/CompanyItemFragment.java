/*
 * Shows one company page chosen by the label passed in through the fragment arguments.
 * `getInstance` stores the label, and `onCreateView` reads it back and shows it as the title. The
 * label is then compared with three string resources. On a match, the title is hidden, the WebView
 * is set up and a fixed page URL is loaded into it. A label that matches none of the three leaves
 * the title visible and the WebView empty.
 */
package com.dalmevex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmevex.R;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.webviewutils.MyWebViewClient;
import com.dalmevex.utils.webviewutils.WebViewUtil;

public class CompanyItemFragment extends  BaseFragment{


    @BindView(R.id.company_item_tv)
    TextView mCompany_item_tv;//标题
    @BindView(R.id.company_item_webView)
    WebView mCompany_item_webView;

    @BindView(R.id.sl_service_site)
    LinearLayout mSlServiceSite;//服务网点，地图
    /**
     * Label read from the arguments; it decides which page, if any, is loaded.
     */
    private String mExtra;

    /**
     * The label goes into the arguments bundle under "fragment_filter", which the framework keeps
     * when it recreates the fragment, so the same page is chosen again.
     */
    public static CompanyItemFragment getInstance(String item) {
        CompanyItemFragment fragment = new CompanyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_filter", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_item, container, false);

        ButterKnife.bind(this,view);
        Bundle bundle = getArguments();
        // If the key is absent, the default text "fragment_filter" is used; it matches none of the
        // branches below, so that text stays as the visible title.
        mExtra = bundle.getString("fragment_filter", "fragment_filter");

        LogUtils.e("sss",mExtra);
        mCompany_item_tv.setText(mExtra);

        // The match is exact against the localized resource text, so callers must pass `getString`
        // of the same resources, as `CompanyProfileFragment` does.
        if(!TextUtils.isEmpty(mExtra) && mExtra.equals(getString(R.string.company_recruitment))){
            mCompany_item_tv.setVisibility(View.GONE);
            //招聘
            WebViewUtil.webSettings(getContext(),mCompany_item_webView);
            // The client is attached before `loadUrl` so that it receives the callbacks for this
            // first load as well.
            mCompany_item_webView.setWebViewClient(new MyWebViewClient(getContext(), 0));
            mCompany_item_webView.loadUrl("https://company.example/recruitment");

        }
        if(!TextUtils.isEmpty(mExtra) && mExtra.equals(getString(R.string.company_introduction))){
            mCompany_item_tv.setVisibility(View.GONE);
            //企业介绍
            WebViewUtil.webSettings(getContext(),mCompany_item_webView);
            mCompany_item_webView.setWebViewClient(new MyWebViewClient(getContext(), 0));
            mCompany_item_webView.loadUrl("https://company.example/introduction");

        }
        if(!TextUtils.isEmpty(mExtra) && mExtra.equals(getString(R.string.company_service_site))){
            mCompany_item_tv.setVisibility(View.GONE);
            WebViewUtil.webSettings(getContext(),mCompany_item_webView);
            mCompany_item_webView.setWebViewClient(new MyWebViewClient(getContext(), 0));
            mCompany_item_webView.loadUrl("https://company.example/service-site");
        }

        return view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

}
