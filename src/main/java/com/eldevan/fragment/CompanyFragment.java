/*
 * Company overview page. getChildView inflates the layout and binds the views, then shows or hides
 * the header according to the title flag. initData then fills the auto-playing image banner.
 * loadWebView configures and loads the embedded web view and links its bottom state and a marker
 * view's visibility to the surrounding scroll view. Three content rows open WebActivity through
 * startNewPage, each with its own address and title.
 */
package com.eldevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalmevex.R;
import com.dalmevex.activity.WebActivity;
import com.dalmevex.fragment.BaseFragment;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.utils.UIUtil;
import com.dalmevex.utils.webviewutils.MyWebViewClient;
import com.dalmevex.utils.webviewutils.WebViewUtil;
import com.dalmevex.widget.MyScrollView;
import com.dalmevex.widget.MyWebView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司简概首页
 */

public class CompanyFragment extends BaseFragment {

    private final static String TAG = CompanyFragment.class.getSimpleName();

    private static CompanyFragment mInstance;
    /**
     * Puts the content string and the title flag into the arguments bundle; of these, getChildView
     * reads only the title flag. mInstance is overwritten on every call.
     */
    public static CompanyFragment newInstance(String content, boolean isHaveTitle) {
        Bundle args = new Bundle();
        args.putString("fragment_content", content);
        args.putBoolean("fragment_is_have_title", isHaveTitle);
        mInstance = new CompanyFragment();
        mInstance.setArguments(args);
        return mInstance;
    }

    private View mContentView;

    @BindView(R.id.myScrollView)
    MyScrollView mMyScrollView;
    @BindView(R.id.tv_as)
    TextView mTv_as;


    @BindView(R.id.header_tv_title)
    TextView mHeader_tv_title;
    @BindView(R.id.header_title)
    LinearLayout mHeader_title;
    @BindView(R.id.header_ll_back)
    LinearLayout mHeader_ll_back;

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.company_webView)
    MyWebView mCompany_webView;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getChildView(inflater, container);
    }

    protected View getChildView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with a null parent, so the root element's layout_* attributes are not resolved
        // against the container.
        mContentView = inflater.inflate(R.layout.fragment_family_company, null);
        LogUtils.e(TAG, "getChildView");
        ButterKnife.bind(this, mContentView);

        // getArguments() is set only by newInstance, so a fragment made with the bare constructor
        // throws here. A true flag hides the whole header; false keeps the header, hides its back
        // row and sets the fixed title. For example, newInstance(x, true) shows no header.
        if(getArguments().getBoolean("fragment_is_have_title", false)){
            mHeader_title.setVisibility(View.GONE);
        }else{
            mHeader_ll_back.setVisibility(View.GONE);
            mHeader_tv_title.setText(getString(R.string.company_fragment_title));
        }

        initData();
        loadWebView();
        return mContentView;
    }


    private void loadWebView() {
        WebViewUtil.webSettings(getContext(), mCompany_webView);
        mCompany_webView.setWebViewClient(new MyWebViewClient(getContext(), 0));
        // On every scroll, tells the scroll view whether mTv_as is really on screen, as judged by
        // UIUtil.isViewShowReally.
        mMyScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mMyScrollView.setIsRecLayoutShow(UIUtil.isViewShowReally(mTv_as) );
            }
        });
        // Passes the web view's at-bottom state to the scroll view; this flag and the visibility
        // flag above are what the two views share to coordinate scrolling.
        mCompany_webView.setOnOverScrollListener(new MyWebView.OnOverScrollListener() {
            @Override
            public void onOverScrolled(MyWebView webView, boolean isWebViewOnBottom) {
                mMyScrollView.setIsWebViewOnBottom(isWebViewOnBottom);
            }
        });

        // Loads the same address that companySite opens full-screen in WebActivity.
        mCompany_webView.loadUrl("https://mp.example/homepage?hid=8");
    }

    @OnClick(R.id.company_ll_content)
    void companyContent(){
        startNewPage("https://mp.example/s/content", getString(R.string.company_service_content));
    }


    @OnClick(R.id.company_ll_service_site)
    void companySite(){
        startNewPage("https://mp.example/homepage?hid=8", getString(R.string.company_service_site));
    }

    @OnClick(R.id.company_ll_introduce)
    void companyIntroduce(){
        startNewPage("https://page.example/s/introduce", getString(R.string.company_introduction));
    }


    /**
     * WebActivity receives the title under "web_title" and the address under "web_url".
     */
    private void startNewPage(String url, String title) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        startActivity(intent);

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    private void initData() {
        // Six captions, paired by index with the six image addresses below.
        List<String> titles = new ArrayList<>();
        titles.add("11");
        titles.add("22");
        titles.add("33");
        titles.add("44");
        titles.add("55");
        titles.add("66");
        List<String> images = new ArrayList<>();
        images.add("http://img.51miz.com/Element/00/99/97/42/1fa4d163_E999742_53f4e750.jpg%21/quality/90/unsharp/true/compress/true/format/jpg");
        images.add("http://img.51miz.com/Templet/00/22/92/25/229225_73421826d59aeb071483201c339b26a4.jpg!/quality/90/unsharp/true/compress/true/fw/840");
        images.add("http://img5.imgtn.bdimg.com/it/u=841039050,393892115&fm=26&gp=0.jpg");
        images.add("http://img.aiimg.com/uploads/allimg/171011/1-1G011234S6.jpg");
        images.add("http://img.51miz.com/Templet/00/22/92/28/229228_b039d68bb254399e15ad4738e4037cde.jpg%21/quality/90/unsharp/true/compress/true/fw/840");
        images.add("http://img.51miz.com/Templet/00/23/20/43/232043_c488f3cf48c1476c03d2230363b53f6f.jpg%21/quality/90/unsharp/true/compress/true/fw/840");

        mBanner.setBannerStyle(1);
        // The banner hands each image load to this loader, which lets Glide load the path into the
        // given ImageView.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);

            }
        });
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.Accordion);
        mBanner.setBannerTitles(titles);
        mBanner.isAutoPlay(true);
        // The banner waits 2000 ms before advancing automatically to the next image.
        mBanner.setDelayTime(2000);
        mBanner.setIndicatorGravity(6);
        // start() comes last so the banner runs with every setting made above.
        mBanner.start();

    }




}
