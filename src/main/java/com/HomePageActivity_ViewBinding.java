/*
 * Connects HomePageActivity's BindView fields and OnClick methods to the inflated layout. The
 * constructor finds each id under a root view, casts it to the field's type and assigns it. It
 * also attaches click listeners that call online, offline and news. It keeps those three views so
 * that unbind can detach their listeners and null every field. unbind may run only once per
 * binding.
 */
package com;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;
import com.youth.banner.Banner;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View view7f09017f;

  private View view7f09017e;

  private View view7f09017d;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has a different type; the quoted text names the
    // field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvBg = Utils.findRequiredViewAsType(source, R.id.tv_bg, "field 'tvBg'", TextView.class);
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.iv_move, "field 'ivMove'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // Clickable rows use two steps, findRequiredView and then castView; the message names both the
    // field and its handler method.
    view = Utils.findRequiredView(source, R.id.ll_online_product, "field 'llOnlineProduct' and method 'online'");
    target.llOnlineProduct = Utils.castView(view, R.id.ll_online_product, "field 'llOnlineProduct'", LinearLayout.class);
    view7f09017f = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so online is not started twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.online();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_product, "field 'llOfflineProduct' and method 'offline'");
    target.llOfflineProduct = Utils.castView(view, R.id.ll_offline_product, "field 'llOfflineProduct'", LinearLayout.class);
    view7f09017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offline();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_news, "field 'llNews' and method 'news'");
    target.llNews = Utils.castView(view, R.id.ll_news, "field 'llNews'", LinearLayout.class);
    view7f09017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.news();
      }
    });
    target.rvMove = Utils.findRequiredViewAsType(source, R.id.rv_move, "field 'rvMove'", RelativeLayout.class);
    target.homePageRbCompany = Utils.findRequiredViewAsType(source, R.id.homePage_rb_company, "field 'homePageRbCompany'", RadioButton.class);
    target.homePageRbIndustry = Utils.findRequiredViewAsType(source, R.id.homePage_rb_industry, "field 'homePageRbIndustry'", RadioButton.class);
    target.homePageRg = Utils.findRequiredViewAsType(source, R.id.homePage_rg, "field 'homePageRg'", RadioGroup.class);
    target.homePageWv = Utils.findRequiredViewAsType(source, R.id.homePage_wv, "field 'homePageWv'", WebView.class);
    target.homePageWv_other = Utils.findRequiredViewAsType(source, R.id.homePage_wv_other, "field 'homePageWv_other'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.headerLlBack = Utils.findRequiredViewAsType(source, R.id.header_ll_back, "field 'headerLlBack'", LinearLayout.class);
    target.headerTvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'headerTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind fails here instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above fails on any later call.
    this.target = null;

    target.banner = null;
    target.tvBg = null;
    target.ivMove = null;
    target.tv1 = null;
    target.llOnlineProduct = null;
    target.llOfflineProduct = null;
    target.llNews = null;
    target.rvMove = null;
    target.homePageRbCompany = null;
    target.homePageRbIndustry = null;
    target.homePageRg = null;
    target.homePageWv = null;
    target.homePageWv_other = null;
    target.scrollView = null;
    target.headerLlBack = null;
    target.headerTvTitle = null;

    // Removing the listeners drops the views' references to the anonymous classes that hold the
    // activity.
    view7f09017f.setOnClickListener(null);
    view7f09017f = null;
    view7f09017e.setOnClickListener(null);
    view7f09017e = null;
    view7f09017d.setOnClickListener(null);
    view7f09017d = null;
  }
}
