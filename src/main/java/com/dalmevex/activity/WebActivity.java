/*
 * Shows a web page whose URL and title come from the intent extras "web_url" and "web_title",
 * inside a WebView set up by the app's web utilities. The service site panel is shown only when
 * the title equals the company_service_site string.
 */
package com.dalmevex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmevex.R;
import com.dalmevex.utils.webviewutils.MyWebViewClient;
import com.dalmevex.utils.webviewutils.WebViewUtil;

/**
 * Web 页面
 */

public class WebActivity extends BaseActivity {
    @BindView(R.id.header_ll_back)
    LinearLayout mHeader_ll_back;

    @BindView(R.id.header_tv_title)
    TextView mHeader_tv_title;

    @BindView(R.id.sl_service_site)
    LinearLayout mSl_service_site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        String webUrl = getIntent().getStringExtra("web_url");
        String webTitle = getIntent().getStringExtra("web_title");
        // With an empty or missing title, the header text and the panel visibility stay as the
        // layout sets them.
        if (!TextUtils.isEmpty(webTitle)) {
            mHeader_tv_title.setText("" + webTitle);
            if (webTitle.equals(getString(R.string.company_service_site))){
                mSl_service_site.setVisibility(View.VISIBLE);
            }else{
                mSl_service_site.setVisibility(View.GONE);
            }
        }

        WebView webView = (WebView) findViewById(R.id.wv_test);
        // The client and settings are applied before the URL loads, so they also govern the first
        // page.
        webView.setWebViewClient(new MyWebViewClient(this,158));
        WebViewUtil.webSettings(this,webView);
        //开启GPU加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
       // A missing URL leaves the WebView blank.
       if(webUrl!=null){
           webView.loadUrl(webUrl);
       }
        this.mHeader_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
