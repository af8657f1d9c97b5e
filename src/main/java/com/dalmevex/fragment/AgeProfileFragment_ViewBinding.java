/*
 * Binds the WebView with id profileWeb into AgeProfileFragment._profileWebView and clears that
 * field on unbind. A second unbind throws IllegalStateException because the first one nulls the
 * target.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class AgeProfileFragment_ViewBinding implements Unbinder {
  private AgeProfileFragment target;

  @UiThread
  public AgeProfileFragment_ViewBinding(AgeProfileFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks profileWeb or if that view is not a WebView.
    target._profileWebView = Utils.findRequiredViewAsType(source, R.id.profileWeb, "field '_profileWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgeProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._profileWebView = null;
  }
}
