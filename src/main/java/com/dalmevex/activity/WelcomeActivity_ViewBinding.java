/*
 * Binds WelcomeActivity's image and text views and makes the text view the tap target for jump();
 * unbind clears the fields and the listener, and may run only once.
 */
package com.dalmevex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View wcTvView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.mWc_iv = Utils.findRequiredViewAsType(source, R.id.wc_iv, "field 'mWc_iv'", ImageView.class);
    // wc_tv is looked up once and serves both as the field and as the click target, so castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.wc_tv, "field 'mWc_tv' and method 'jump'");
    target.mWc_tv = Utils.castView(view, R.id.wc_tv, "field 'mWc_tv'", TextView.class);
    wcTvView = view;
    // Debouncing keeps a quick double tap from calling jump() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Throws when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWc_iv = null;
    target.mWc_tv = null;

    wcTvView.setOnClickListener(null);
    wcTvView = null;
  }
}
