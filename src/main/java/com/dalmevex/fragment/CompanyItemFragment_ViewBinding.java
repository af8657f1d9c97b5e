/*
 * Butter Knife binder for `CompanyItemFragment`: the constructor fills the fragment's three view
 * fields from the inflated layout, and `unbind` sets them back to null.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class CompanyItemFragment_ViewBinding implements Unbinder {
  private CompanyItemFragment target;

  @UiThread
  public CompanyItemFragment_ViewBinding(CompanyItemFragment target, View source) {
    this.target = target;

    // Throws if the id is not found or the view has the wrong type; the quoted text names the
    // field in that error.
    target.mCompany_item_tv = Utils.findRequiredViewAsType(source, R.id.company_item_tv, "field 'mCompany_item_tv'", TextView.class);
    target.mCompany_item_webView = Utils.findRequiredViewAsType(source, R.id.company_item_webView, "field 'mCompany_item_webView'", WebView.class);
    target.mSlServiceSite = Utils.findRequiredViewAsType(source, R.id.sl_service_site, "field 'mSlServiceSite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyItemFragment target = this.target;
    // A second call to `unbind` fails here, because the target was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompany_item_tv = null;
    target.mCompany_item_webView = null;
    target.mSlServiceSite = null;
  }
}
