/*
 * Wires the detail fragment's view fields to the views in an inflated layout, and clears them
 * again, as a Butter Knife Unbinder. The constructor looks up each of the 23 ids in the source
 * view and stores the cast result straight into the target's fields, so those fields cannot be
 * private and the layout must hold every id. unbind() drops the target and nulls the same fields,
 * so the fragment keeps no view references afterwards. A second unbind() throws instead of running
 * twice.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;
import com.dalmevex.widget.MyListView;

public class AgedPersonDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here means the bindings are already
   * released.
   */
  private AgedPersonDetailFragment target;

  /**
   * Must run on the UI thread, with source being the fragment's inflated root.
   * findRequiredViewAsType throws if an id is absent or its view is not of the requested class,
   * naming the field from the description string. A layout change that drops or retypes one of
   * these views therefore fails here, not at first use.
   */
  @UiThread
  public AgedPersonDetailFragment_ViewBinding(AgedPersonDetailFragment target, View source) {
    this.target = target;

    target.mLl_text_info = Utils.findRequiredViewAsType(source, R.id.ll_text_info, "field 'mLl_text_info'", LinearLayout.class);
    target.mRv_portrait = Utils.findRequiredViewAsType(source, R.id.rv_portrait, "field 'mRv_portrait'", RelativeLayout.class);
    target.mLl_contact_info = Utils.findRequiredViewAsType(source, R.id.ll_contact_info, "field 'mLl_contact_info'", LinearLayout.class);
    target.mRg_info = Utils.findRequiredViewAsType(source, R.id.rg_info, "field 'mRg_info'", RadioGroup.class);
    target.mCb_info = Utils.findRequiredViewAsType(source, R.id.cb_info, "field 'mCb_info'", RadioButton.class);
    target.mCb_contact_info = Utils.findRequiredViewAsType(source, R.id.cb_contact_info, "field 'mCb_contact_info'", RadioButton.class);
    target.mAged_info_tv_name = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_name, "field 'mAged_info_tv_name'", TextView.class);
    target.mAged_info_tv_account = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_account, "field 'mAged_info_tv_account'", TextView.class);
    target.mAged_info_tv_level = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_level, "field 'mAged_info_tv_level'", TextView.class);
    target.mAged_info_tv_sex = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_sex, "field 'mAged_info_tv_sex'", TextView.class);
    target.mAged_info_tv_nationality = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_nationality, "field 'mAged_info_tv_nationality'", TextView.class);
    target.mAged_info_tv_life_status = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_life_status, "field 'mAged_info_tv_life_status'", TextView.class);
    target.mAged_info_iv_portrait = Utils.findRequiredViewAsType(source, R.id.aged_info_iv_portrait, "field 'mAged_info_iv_portrait'", ImageView.class);
    target.mAged_info_tv_hobby = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_hobby, "field 'mAged_info_tv_hobby'", TextView.class);
    target.mAged_info_tv_age = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_age, "field 'mAged_info_tv_age'", TextView.class);
    target.mAged_info_tv_address = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_address, "field 'mAged_info_tv_address'", TextView.class);
    target.mAged_info_tv_cert_type = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_cert_type, "field 'mAged_info_tv_cert_type'", TextView.class);
    target.mAged_info_tv_cert_number = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_cert_number, "field 'mAged_info_tv_cert_number'", TextView.class);
    target.mAged_info_iv_cert_front = Utils.findRequiredViewAsType(source, R.id.aged_info_iv_cert_front, "field 'mAged_info_iv_cert_front'", ImageView.class);
    target.mAged_info_iv_backSide = Utils.findRequiredViewAsType(source, R.id.aged_info_iv_backSide, "field 'mAged_info_iv_backSide'", ImageView.class);
    target.mAged_info_tv_cert_front = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_cert_front, "field 'mAged_info_tv_cert_front'", TextView.class);
    target.mAged_info_tv_backSide = Utils.findRequiredViewAsType(source, R.id.aged_info_tv_backSide, "field 'mAged_info_tv_backSide'", TextView.class);
    // The contact list view in the layout must be the app's MyListView or a subclass of it, not a
    // plain ListView.
    target.mLv_contact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'mLv_contact'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so any
    // later call sees null at the guard below.
    AgedPersonDetailFragment target = this.target;
    // Calling unbind() a second time throws IllegalStateException rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 23 fields the constructor set; a field added to one list must be added to the
    // other too.
    target.mLl_text_info = null;
    target.mRv_portrait = null;
    target.mLl_contact_info = null;
    target.mRg_info = null;
    target.mCb_info = null;
    target.mCb_contact_info = null;
    target.mAged_info_tv_name = null;
    target.mAged_info_tv_account = null;
    target.mAged_info_tv_level = null;
    target.mAged_info_tv_sex = null;
    target.mAged_info_tv_nationality = null;
    target.mAged_info_tv_life_status = null;
    target.mAged_info_iv_portrait = null;
    target.mAged_info_tv_hobby = null;
    target.mAged_info_tv_age = null;
    target.mAged_info_tv_address = null;
    target.mAged_info_tv_cert_type = null;
    target.mAged_info_tv_cert_number = null;
    target.mAged_info_iv_cert_front = null;
    target.mAged_info_iv_backSide = null;
    target.mAged_info_tv_cert_front = null;
    target.mAged_info_tv_backSide = null;
    target.mLv_contact = null;
  }
}
