/*
 * Connects AgedRegisterFragment to its inflated layout in the ButterKnife style: the constructor
 * looks up each view by id, stores it in the matching fragment field and routes clicks on five
 * views to onViewClicked through debouncing listeners. Those five clickable views are also kept
 * here so unbind can detach their listeners, and unbind nulls every bound fragment field; it may
 * run only once.
 */
package com.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class AgedRegisterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second call is detected.
   */
  private AgedRegisterFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the commit button is held here alone,
   * since the fragment has no field for it.
   */
  private View scanIdCardView;
  private View rightSideView;
  private View leftSideView;
  private View portraitView;
  private View commitView;

  @UiThread
  public AgedRegisterFragment_ViewBinding(final AgedRegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is absent, so
    // a layout change fails at bind time instead of as a null later.
    view = Utils.findRequiredView(source, R.id.info_bt_scanIDCard, "field 'mInfoBtScanIDCard' and method 'onViewClicked'");
    // castView checks the found view's class, so changing the widget type in the layout also fails
    // here.
    target.mInfoBtScanIDCard = Utils.castView(view, R.id.info_bt_scanIDCard, "field 'mInfoBtScanIDCard'", Button.class);
    scanIdCardView = view;
    // The debouncing listener ignores a click that follows too closely on one it already handled,
    // so a quick double tap cannot open two camera screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_iv_rightSide, "field 'mInfoIvRightSide' and method 'onViewClicked'");
    target.mInfoIvRightSide = Utils.castView(view, R.id.info_iv_rightSide, "field 'mInfoIvRightSide'", ImageView.class);
    rightSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_iv_leftSide, "field 'mInfoIvLeftSide' and method 'onViewClicked'");
    target.mInfoIvLeftSide = Utils.castView(view, R.id.info_iv_leftSide, "field 'mInfoIvLeftSide'", ImageView.class);
    leftSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_iv_portrait, "field 'mInfoIvPortrait' and method 'onViewClicked'");
    target.mInfoIvPortrait = Utils.castView(view, R.id.info_iv_portrait, "field 'mInfoIvPortrait'", ImageView.class);
    portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These are plain field bindings without listeners; the service center and level rows get
    // their clicks wired in onCreateView instead.
    target.mAgedRgTvServiceCenter = Utils.findRequiredViewAsType(source, R.id.aged_rg_tv_serviceCenter, "field 'mAgedRgTvServiceCenter'", TextView.class);
    target.mAgedRgEdAccount = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_account, "field 'mAgedRgEdAccount'", EditText.class);
    target.mAgedRgEdName = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_name, "field 'mAgedRgEdName'", EditText.class);
    target.mAgedRgEdEthnic = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_ethnic, "field 'mAgedRgEdEthnic'", EditText.class);
    target.mAgedRgEdBirthday = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_birthday, "field 'mAgedRgEdBirthday'", EditText.class);
    target.mAgedRgEdIdCardNumber = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_idCardNumber, "field 'mAgedRgEdIdCardNumber'", EditText.class);
    target.mAgedRgEdIdCardAddress = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_idCardAddress, "field 'mAgedRgEdIdCardAddress'", EditText.class);
    target.mAgedRgTvLevel = Utils.findRequiredViewAsType(source, R.id.aged_rg_tv_level, "field 'mAgedRgTvLevel'", TextView.class);
    target.mAgedRgEdTel = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_tel, "field 'mAgedRgEdTel'", EditText.class);
    target.mAgedRgEdAddress = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_address, "field 'mAgedRgEdAddress'", EditText.class);
    target.mAgedRgEdLife = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_life, "field 'mAgedRgEdLife'", EditText.class);
    target.mAgedRgEdHobby = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_hobby, "field 'mAgedRgEdHobby'", EditText.class);
    target.mAgedRgEdRemark = Utils.findRequiredViewAsType(source, R.id.aged_rg_ed_remark, "field 'mAgedRgEdRemark'", EditText.class);
    // The commit button is looked up only for its listener, which is why its message names just
    // the method.
    view = Utils.findRequiredView(source, R.id.aged_rg_bt_commit, "method 'onViewClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgedRegisterFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views, which belong to the
    // destroyed hierarchy.
    target.mInfoBtScanIDCard = null;
    target.mInfoIvRightSide = null;
    target.mInfoIvLeftSide = null;
    target.mInfoIvPortrait = null;
    target.mAgedRgTvServiceCenter = null;
    target.mAgedRgEdAccount = null;
    target.mAgedRgEdName = null;
    target.mAgedRgEdEthnic = null;
    target.mAgedRgEdBirthday = null;
    target.mAgedRgEdIdCardNumber = null;
    target.mAgedRgEdIdCardAddress = null;
    target.mAgedRgTvLevel = null;
    target.mAgedRgEdTel = null;
    target.mAgedRgEdAddress = null;
    target.mAgedRgEdLife = null;
    target.mAgedRgEdHobby = null;
    target.mAgedRgEdRemark = null;

    // Removing the listeners stops the old views from holding the anonymous listeners, each of
    // which captures the fragment.
    scanIdCardView.setOnClickListener(null);
    scanIdCardView = null;
    rightSideView.setOnClickListener(null);
    rightSideView = null;
    leftSideView.setOnClickListener(null);
    leftSideView = null;
    portraitView.setOnClickListener(null);
    portraitView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
