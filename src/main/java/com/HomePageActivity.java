/*
 * Builds the home screen: onCreate binds the views, then sets up a rounded, auto-playing image
 * banner and a moving background sized from the screen width. It builds the product list from
 * embedded JSON and loads two web pages into WebViews that a radio group switches between. It then
 * checks storage permission and updates, and shows a login prompt when not logged in. Shared state is small:
 * dataBeans, filled by initMenu and read by online, and login values in SharePrefsUtil that the
 * prompt clears and offline reads to choose the next screen. The three entry rows, wired by
 * ButterKnife, open the product detail, role-specific home or news screens.
 */
package com;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.activity.AndroidQTestActivity;
import com.base.activity.DetailActivity;
import com.base.activity.ShowImagesDetailActivity;
import com.base.bean.ProductBean;
import com.base.utils.GlideImageLoader;
import com.base.utils.StatusBarUtil;
import com.eldevan.AgedHomePageActivity;
import com.eldevan.activity.FindingsActivity;
import com.google.gson.Gson;
import com.renribex.utils.PermissionUtil;
import com.dalmevex.NurseHome;
import com.dalmevex.R;
import com.dalmevex.activity.BaseActivity;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.utils.ApkUpdateUtil;
import com.dalmevex.utils.DisplayUtils;
import com.dalmevex.utils.SharePrefsUtil;
import com.dalmevex.utils.webviewutils.MyWebViewClient;
import com.dalmevex.utils.webviewutils.WebViewUtil;
import com.dalmevex.widget.AlertDialog;
import com.dorbelor.VolunteerHomepageActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Its BindView fields are filled by HomePageActivity_ViewBinding when ButterKnife.bind runs, and
 * they are set back to null by its unbind.
 */
public class HomePageActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.header_ll_back)
    LinearLayout headerLlBack;
    @BindView(R.id.header_tv_title)
    TextView headerTvTitle;
    @BindView(R.id.tv_bg)
    TextView tvBg;
    @BindView(R.id.iv_move)
    ImageView ivMove;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.ll_online_product)
    LinearLayout llOnlineProduct;
    @BindView(R.id.ll_offline_product)
    LinearLayout llOfflineProduct;
    @BindView(R.id.ll_news)
    LinearLayout llNews;
    @BindView(R.id.rv_move)
    RelativeLayout rvMove;
    @BindView(R.id.homePage_rb_company)
    RadioButton homePageRbCompany;
    @BindView(R.id.homePage_rb_industry)
    RadioButton homePageRbIndustry;
    @BindView(R.id.homePage_rg)
    RadioGroup homePageRg;
    @BindView(R.id.homePage_wv)
    WebView homePageWv;
    @BindView(R.id.homePage_wv_other)
    WebView homePageWv_other;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Alias of this, used as the Context inside anonymous listeners, where this would mean the
     * listener.
     */
    private HomePageActivity mSelf;
    /**
     * Product entries built by initMenu and handed to DetailActivity by online; null until
     * initMenu has run.
     */
    private List<ProductBean.DataBean> dataBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_page);
        // Must follow setContentView, because binding searches the window's decor view; before
        // this call every BindView field is null.
        ButterKnife.bind(this);
        mSelf = this;
        headerLlBack.setVisibility(View.INVISIBLE);
        headerTvTitle.setText("首页");
        StatusBarUtil.statusBarLightMode(this);
        // When the launch only brought an existing task to the front, this new instance closes at
        // once. The header setup above has run, but no banner, product data, web pages or dialogs
        // are loaded.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initData();
        initMenu();
        //加载微信公众号进来
        loadWebView();
        checkVersion();
        // The prompt is shown only to a user whose stored login flag is not set.
        if (!SharePrefsUtil.getInstance().getBoolean("sp_is_login")) {
            showTips();
        }
    }


    /**
     * Shows a dialog that cannot be cancelled. The positive button sets sp_is_login to false and
     * opens LoginActivity, so offline keeps routing to LoginActivity while that value stays false.
     */
    private void showTips() {
        new AlertDialog(this).builder()
                .setCancelable(false).setMsg("检测到您未登陆，是否马上登陆").setNegativeButton("先看看", new View.OnClickListener() {
            // Leaves the stored login state untouched.
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton(this.getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharePrefsUtil.getInstance().putBoolean("sp_is_login", false);
                        HomePageActivity.this.startActivity(new Intent(mSelf, LoginActivity.class));
                    }
                }).show();
    }


    /**
     * Gives both WebViews the same client type and settings, then wires the radio group so that
     * only one of them is visible at a time.
     */
    private void loadWebView() {
        homePageWv.loadUrl("https://mp.weixin.qq.com/mp/homepage?__biz=Mzg5NDA2MDY2Nw==&hid=8&sn=925c847789deb6b65443e77fffd6eb04&scene=18");
        homePageWv.setWebViewClient(new MyWebViewClient(this, 1));
        WebViewUtil.webSettings(this, homePageWv);

        homePageWv_other.loadUrl("http://mp.weixin.qq.com/mp/homepage?__biz=MzA5MDQyMTQyOA==&hid=1&sn=81dc033d67c3fcbae62a352318d5fffa&scene=18#wechat_redirect");
        homePageWv_other.setWebViewClient(new MyWebViewClient(this, 1));
        WebViewUtil.webSettings(this, homePageWv_other);
        // Switching tabs swaps which page is visible and resets the outer ScrollView to the top,
        // so the newly shown page does not open at the previous page's scroll offset.
        homePageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.homePage_rb_company) {
                    homePageWv.setVisibility(View.VISIBLE);
                    homePageWv_other.setVisibility(View.GONE);
                    scrollView.scrollTo(0,0);
                } else {
                    homePageWv.setVisibility(View.GONE);
                    homePageWv_other.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(0,0);
                }
            }
        });
    }


    /**
     * Starts the move animation, sizes the background strip and the banner from the screen width,
     * and configures the banner's images, shape, paging and clicks.
     */
    private void initData() {
        //动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.move);
        // Replaces any interpolator set in the animation resource, so the motion runs at a
        // constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ivMove.startAnimation(animation);

        //轮播图
        List<String> list = new ArrayList<>();
        // Four titles that match the four images by index; the banner shows them only in styles
        // that display titles.
        list.add("11");
        list.add("22");
        list.add("33");
        list.add("44");

        List<String> imgList = new ArrayList<>();
        imgList.add("http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_0_800x800.jpg");
        imgList.add("http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_3_800x800.jpg");
        imgList.add("http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_1_800x800.jpg");
        imgList.add("http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_2_800x800.jpg");
        // Same URLs in the same order as imgList, held as an array for the detail screen, so a
        // clicked banner position is also the index of that image here.
        String[] imgs = new String[]{
                "http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_0_800x800.jpg",
                "http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_3_800x800.jpg",
                "http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_1_800x800.jpg",
                "http://api.checkgems.com/images/inlays/6b7fa39a-101c-11ea-99be-00163e029722_2_800x800.jpg"};

        // This local shadows the bound banner field; both are looked up by R.id.banner in the same
        // layout, and the rest of the method uses the local.
        Banner banner = findViewById(R.id.banner);

        //流动的背景
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) tvBg.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        layoutParams1.width = screenWidth;
        // The strip is full width and one fifth as tall. Example: on a 1080-pixel screen,
        // (int)(1080 * 0.4) = 432, and integer division by 2 gives 216.
        layoutParams1.height = (int) (screenWidth * 0.4) / 2;
        tvBg.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        // The banner loses 15 dp of width, and 7 dp start and end margins are set below. Example:
        // if dip2px returns 45 for 15 dp, a 1080-pixel screen gives width 1035 and height
        // (int)(1035 * 0.4) = 414.
        width = width - DisplayUtils.dip2px(mSelf, 15);
        // Stores the full screen width and height, not the reduced banner width, under kuan and
        // gao.
        SharePrefsUtil.getInstance().putInt("kuan", mDisplayMetrics.widthPixels);
        SharePrefsUtil.getInstance().putInt("gao", mDisplayMetrics.heightPixels);
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.4);
        layoutParams.setMarginStart(DisplayUtils.dip2px(mSelf, 7));
        layoutParams.setMarginEnd(DisplayUtils.dip2px(mSelf, 7));
        banner.setLayoutParams(layoutParams);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgList);
        // Rounds the corners with a 30-pixel radius, read from the view's current width and
        // height; the content is clipped to this shape only because setClipToOutline(true)
        // follows.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //圆角
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30f);
            }
        });
        banner.setClipToOutline(true);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(list);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        // Called after all the configuration above, so the banner starts with these images,
        // titles, animation and timing.
        banner.start();

        // A click passes the clicked position as ID together with all four URLs.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mSelf, ShowImagesDetailActivity.class);
                intent.putExtra("ID", position);
                intent.putExtra("urls", imgs);
                startActivity(intent);
            }

        });

    }




    /**
     * Opens DetailActivity with the list built in initMenu; the cast lets the ArrayList travel as
     * a Serializable intent extra.
     */
    @OnClick(R.id.ll_online_product)
    void online() {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("title", "适老产品");
        intent.putExtra("data", (Serializable) dataBeans);
        startActivity(intent);
    }


    /**
     * A logged-in user whose current_user_type is user_type_nurse goes to NurseHome. Any other
     * logged-in type, including an absent one, goes to AgedHomePageActivity. Anyone not logged in
     * goes to LoginActivity.
     */
    @OnClick(R.id.ll_offline_product)
    void offline() {
        if (SharePrefsUtil.getInstance().getBoolean("sp_is_login")) {
            if ("user_type_nurse".equals(SharePrefsUtil.getInstance().getString("current_user_type"))) {
                startActivity(new Intent(this, NurseHome.class));
            } else {
                startActivity(new Intent(this, AgedHomePageActivity.class));
            }
        } else {
            //未登陆跳转到登录页面
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick(R.id.ll_news)
    void news() {
        startActivity(new Intent(this, FindingsActivity.class));
    }


    /**
     * Builds dataBeans by parsing ProductBean.json, then overwrites each entry's title and
     * resourceId with the list elements at the same index.
     */
    private void initMenu() {

        //产品标题
        List<String> titles = new ArrayList<>();
        titles.add("心率手环");
        titles.add("运动手环");
        titles.add("轮椅手推车");
        titles.add("老人四脚拐杖");
        titles.add("防滑辅助行走器助步器");
        titles.add("腋下双拐");
        titles.add("拐杖椅");
        titles.add("臂式电子血压计");
        titles.add("红外线电子温度体温计");
        titles.add("水银体温计");
        titles.add("洗澡凳");
        titles.add("L型沐浴扶手");
        titles.add("轻便轮椅");


        // Drawable ids in the same order as titles; both lists must stay aligned, because entry i
        // of the parsed data takes element i of each.
        List<Integer> integers = new ArrayList<>();
        integers.add(R.drawable.a1);
        integers.add(R.drawable.a2);
        integers.add(R.drawable.a33);
        integers.add(R.drawable.a3);
        integers.add(R.drawable.a4);
        integers.add(R.drawable.a5);
        integers.add(R.drawable.a6);
        integers.add(R.drawable.a7);
        integers.add(R.drawable.a8);
        integers.add(R.drawable.a9);
        integers.add(R.drawable.a10);
        integers.add(R.drawable.a11);
        integers.add(R.drawable.a12);

        //处理json解析的数据
        ProductBean productBean = new Gson().fromJson(ProductBean.json, ProductBean.class);

        //设置标题和图片
        dataBeans = new ArrayList<>();
        // Expects the parsed data to hold no more entries than the 13 titles and drawables; a
        // shorter list just leaves the extra titles unused.
        for (int i = 0; i < productBean.data.size(); i++) {
            productBean.data.get(i).title = titles.get(i);
            productBean.data.get(i).resourceId = integers.get(i);
        }
        // dataBeans is a fresh list on every call, so calling initMenu again replaces the entries
        // rather than adding to them.
        dataBeans.addAll(productBean.data);

    }

    /**
     * The View argument is ignored; the method only opens VolunteerHomepageActivity.
     */
    public void volunteer(View view) {
        startActivity(new Intent(this, VolunteerHomepageActivity.class));
    }

    public void test10(View view) {
        startActivity(new Intent(this, AndroidQTestActivity.class));
    }

    /**
     * Runs only on API 28 and below. There it requests WRITE_EXTERNAL_STORAGE if it is not held,
     * then starts the update check. On newer releases neither step happens.
     */
    public void checkVersion() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            List<String> mPermissionList = new ArrayList<>();
            if (!PermissionUtil.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                mPermissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            // The dialog is skipped when every listed permission is already held.
            if (mPermissionList.size() > 0) {
                String[] permissions = new String[mPermissionList.size()];
                mPermissionList.toArray(permissions);
                PermissionUtil.showPermissionGroupDialog(this, permissions);
            }
            // The update check starts right after the permission dialog is shown, without waiting
            // for the user's answer.
            ApkUpdateUtil apkUpdateUtil = new ApkUpdateUtil(mSelf);
            apkUpdateUtil.checkUpdate();
        }
    }


}
