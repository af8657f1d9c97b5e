/*
 * Connects CompanyFragment to its inflated layout. It stores seven annotated views in the
 * fragment's fields and attaches debounced click listeners to three rows, which call
 * companyContent, companySite and companyIntroduce. Each row is kept in a field so unbind can
 * detach its listener and release it.
 */
package com.eldevan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;
import com.dalmevex.widget.MyScrollView;
import com.dalmevex.widget.MyWebView;
import com.youth.banner.Banner;

public class CompanyFragment_ViewBinding implements Unbinder {
  private CompanyFragment target;

  /**
   * This field and the two that follow exist only so unbind can reach the clickable rows again.
   */
  private View companyContentView;

  private View companySiteView;

  private View companyIntroduceView;

  /**
   * source is the fragment's inflated root and every lookup is relative to it, so a required id
   * missing from that layout throws during construction.
   */
  @UiThread
  public CompanyFragment_ViewBinding(final CompanyFragment target, View source) {
    this.target = target;

    // One local is reused for each of the three clickable rows before it is stored in its own
    // field.
    View view;
    target.mHeader_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'mHeader_tv_title'", TextView.class);
    target.mHeader_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeader_title'", LinearLayout.class);
    target.mHeader_ll_back = Utils.findRequiredViewAsType(source, R.id.header_ll_back, "field 'mHeader_ll_back'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mCompany_webView = Utils.findRequiredViewAsType(source, R.id.company_webView, "field 'mCompany_webView'", MyWebView.class);
    target.mMyScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'mMyScrollView'", MyScrollView.class);
    target.mTv_as = Utils.findRequiredViewAsType(source, R.id.tv_as, "field 'mTv_as'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_ll_content, "method 'companyContent'");
    companyContentView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap opens one page
    // instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.companyContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_ll_service_site, "method 'companySite'");
    companySiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.companySite();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_ll_introduce, "method 'companyIntroduce'");
    companyIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.companyIntroduce();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment no longer holds the views after unbinding.
    target.mHeader_tv_title = null;
    target.mHeader_title = null;
    target.mHeader_ll_back = null;
    target.mBanner = null;
    target.mCompany_webView = null;
    target.mMyScrollView = null;
    target.mTv_as = null;

    // Detaches each listener before dropping the row, so a late click cannot reach the fragment.
    companyContentView.setOnClickListener(null);
    companyContentView = null;
    companySiteView.setOnClickListener(null);
    companySiteView = null;
    companyIntroduceView.setOnClickListener(null);
    companyIntroduceView = null;
  }
}
