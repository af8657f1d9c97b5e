/*
 * Connects AgedHomePageActivity to its layout. The constructor looks up the three annotated views,
 * stores them in the activity's fields, and attaches a listener on the header back row that calls
 * back(). unbind undoes all of this, and it can run only once.
 */
package com.eldevan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easynavigation.view.EasyNavigationBar;
import com.dalmevex.R;

public class AgedHomePageActivity_ViewBinding implements Unbinder {
  private AgedHomePageActivity target;

  private View headerLlBackView;

  @UiThread
  public AgedHomePageActivity_ViewBinding(AgedHomePageActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgedHomePageActivity_ViewBinding(final AgedHomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, and the field name
    // string goes into that error message.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", EasyNavigationBar.class);
    target.mHeaderTvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'mHeaderTvTitle'", TextView.class);
    target.mHeaderTvBack = Utils.findRequiredViewAsType(source, R.id.header_tv_back, "field 'mHeaderTvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_ll_back, "method 'back'");
    headerLlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgedHomePageActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of failing later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mHeaderTvTitle = null;
    target.mHeaderTvBack = null;

    // Removes the listener so the back row no longer calls into a finished activity.
    headerLlBackView.setOnClickListener(null);
    headerLlBackView = null;
  }
}
