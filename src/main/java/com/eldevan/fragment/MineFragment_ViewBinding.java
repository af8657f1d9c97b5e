/*
 * Binds MineFragment's views and click handlers. The constructor finds each view by id, stores six
 * of them in fragment fields, and attaches debounced listeners that call seven fragment methods.
 * It also keeps the seven clicked views so unbind can detach their listeners. unbind may run only
 * once; it nulls both the fragment's fields and this class's view references.
 */
package com.eldevan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

/**
 * Written by hand in the generated form.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * These seven references exist only so unbind can remove the click listeners it set.
   */
  private View mineRlDetailView;

  private View mineRlPurchaseHistoryView;

  private View mineRlDanganView;

  private View mineRlJilvView;

  private View mineBtDanganView;

  private View mineBtJilvView;

  private View mineBtnExitView;

  /**
   * source must contain every id used below; a missing id or a view of the wrong type throws.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mMine_iv_portrait = Utils.findRequiredViewAsType(source, R.id.mine_iv_portrait, "field 'mMine_iv_portrait'", ImageView.class);
    target.mMine_tv_name = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mMine_tv_name'", TextView.class);
    // This view is both a field and a click target. findRequiredView fetches it once, castView
    // checks its type for the field, and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.mine_rl_detail, "field 'mMine_rl_detail' and method 'showDetail'");
    target.mMine_rl_detail = Utils.castView(view, R.id.mine_rl_detail, "field 'mMine_rl_detail'", RelativeLayout.class);
    mineRlDetailView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // one. A fast double tap therefore calls showDetail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_purchase_history, "field 'mMine_rl_purchase_history' and method 'purchaseHistory'");
    target.mMine_rl_purchase_history = Utils.castView(view, R.id.mine_rl_purchase_history, "field 'mMine_rl_purchase_history'", RelativeLayout.class);
    mineRlPurchaseHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseHistory();
      }
    });
    // ll and webView are bound as fields only and get no click handler.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    // This view is bound only for its click. The fragment keeps no field for it, so only this
    // class holds the reference.
    view = Utils.findRequiredView(source, R.id.mine_rl_dangan, "method 'healthFile'");
    mineRlDanganView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_jilv, "method 'inspectionRecord'");
    mineRlJilvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inspectionRecord();
      }
    });
    // The dangan and jilv buttons and the dangan and jilv rows each reach their own fragment
    // method.
    view = Utils.findRequiredView(source, R.id.mine_bt_dangan, "method 'dangan'");
    mineBtDanganView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dangan();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bt_jilv, "method 'jilv'");
    mineBtJilvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jilv();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_exit, "method 'loginOut'");
    mineBtnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMine_iv_portrait = null;
    target.mMine_tv_name = null;
    target.mMine_rl_detail = null;
    target.mMine_rl_purchase_history = null;
    target.ll = null;
    target.webView = null;

    // Each anonymous listener captures the fragment through the final target parameter. Removing
    // the listeners drops those references even though this.target is already null.
    mineRlDetailView.setOnClickListener(null);
    mineRlDetailView = null;
    mineRlPurchaseHistoryView.setOnClickListener(null);
    mineRlPurchaseHistoryView = null;
    mineRlDanganView.setOnClickListener(null);
    mineRlDanganView = null;
    mineRlJilvView.setOnClickListener(null);
    mineRlJilvView = null;
    mineBtDanganView.setOnClickListener(null);
    mineBtDanganView = null;
    mineBtJilvView.setOnClickListener(null);
    mineBtJilvView = null;
    mineBtnExitView.setOnClickListener(null);
    mineBtnExitView = null;
  }
}
