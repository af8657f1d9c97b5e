/*
 * Butter Knife binder for `CompanyProfileFragment`. The constructor fills the four view fields and
 * wires the back row's click to `back()`. `unbind` nulls the fields and removes that click
 * listener, so the view no longer refers to the fragment.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;
import com.dalmevex.widget.NoScrollViewPager;

public class CompanyProfileFragment_ViewBinding implements Unbinder {
  private CompanyProfileFragment target;

  /**
   * Keeps the back view so that `unbind` can remove the listener set on it.
   */
  private View view7f09011a;

  @UiThread
  public CompanyProfileFragment_ViewBinding(final CompanyProfileFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then used twice: it is cast into the field, and it also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.header_ll_back, "field 'mHeaderLlBack' and method 'back'");
    target.mHeaderLlBack = Utils.castView(view, R.id.header_ll_back, "field 'mHeaderLlBack'", LinearLayout.class);
    view7f09011a = view;
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession, so one
    // tap does not run `back()` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mHeaderTxtTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'mHeaderTxtTitle'", TextView.class);
    target.mRg_company = Utils.findRequiredViewAsType(source, R.id.rg_company, "field 'mRg_company'", RadioGroup.class);
    target.mViewPager_company = Utils.findRequiredViewAsType(source, R.id.viewPager_company, "field 'mViewPager_company'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyProfileFragment target = this.target;
    // Calling `unbind` twice throws here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLlBack = null;
    target.mHeaderTxtTitle = null;
    target.mRg_company = null;
    target.mViewPager_company = null;

    // Removing the listener drops the anonymous class's reference to the target fragment.
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
  }
}
