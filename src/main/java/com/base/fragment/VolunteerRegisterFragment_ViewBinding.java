/*
 * Binds the fields of a volunteer registration fragment to the views of its layout, and sends the
 * clicks of five views to the fragment's single onViewClicked method. The constructor looks up
 * each view by id and assigns it straight to a field of the target. Clickable views get debounced
 * listeners, and the binding keeps its own reference to each of them. unbind later removes those
 * listeners and clears every field. Each binding is meant to be unbound once, and a second call to
 * unbind throws.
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

/**
 * Writes directly into the fragment's fields, so every field named here must stay visible to this
 * package.
 */
public class VolunteerRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Kept non-null until unbind; unbind uses null to tell that the bindings are already cleared.
   */
  private VolunteerRegisterFragment target;

  /**
   * The five view fields are kept only so unbind can detach the click listeners it set, since the
   * register button has no field on the fragment.
   */
  private View viewInfoIvPortrait;

  private View viewServiceSide;

  private View viewServiceTime;

  private View viewAddress;

  private View viewRegister;

  /**
   * Must run on the UI thread with source as the inflated root. Each Utils.findRequired lookup
   * throws if the id is missing or the view has the wrong class, so a layout without any of these
   * ids fails here rather than later with a null field.
   */
  @UiThread
  public VolunteerRegisterFragment_ViewBinding(final VolunteerRegisterFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so its field and listener are set from the same lookup.
    View view;
    target.mInfoTvPortrait = Utils.findRequiredViewAsType(source, R.id.info_tv_portrait, "field 'mInfoTvPortrait'", TextView.class);
    // The description string only feeds the error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.info_iv_portrait, "field 'mInfoIvPortrait' and method 'onViewClicked'");
    target.mInfoIvPortrait = Utils.castView(view, R.id.info_iv_portrait, "field 'mInfoIvPortrait'", ImageView.class);
    viewInfoIvPortrait = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so rapid double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same method, so the fragment has to tell them apart by
        // the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.mInfoBtScanIDCard = Utils.findRequiredViewAsType(source, R.id.info_bt_scanIDCard, "field 'mInfoBtScanIDCard'", Button.class);
    target.mInfoIvRightSide = Utils.findRequiredViewAsType(source, R.id.info_iv_rightSide, "field 'mInfoIvRightSide'", ImageView.class);
    target.mInfoIvLeftSide = Utils.findRequiredViewAsType(source, R.id.info_iv_leftSide, "field 'mInfoIvLeftSide'", ImageView.class);
    target.mInfoTvIdCardRight = Utils.findRequiredViewAsType(source, R.id.info_tv_idCard_right, "field 'mInfoTvIdCardRight'", TextView.class);
    target.mInfoTvIdCardLeft = Utils.findRequiredViewAsType(source, R.id.info_tv_idCard_left, "field 'mInfoTvIdCardLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.volunteer_rg_tv_serviceSide, "field 'mVolunteerRgTvServiceSide' and method 'onViewClicked'");
    target.mVolunteerRgTvServiceSide = Utils.castView(view, R.id.volunteer_rg_tv_serviceSide, "field 'mVolunteerRgTvServiceSide'", TextView.class);
    viewServiceSide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volunteer_rg_tv_serviceTime, "field 'mVolunteerRgTvServiceTime' and method 'onViewClicked'");
    target.mVolunteerRgTvServiceTime = Utils.castView(view, R.id.volunteer_rg_tv_serviceTime, "field 'mVolunteerRgTvServiceTime'", TextView.class);
    viewServiceTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVolunteerRgTvName = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_tv_name, "field 'mVolunteerRgTvName'", EditText.class);
    target.mVolunteerRgEdAge = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_age, "field 'mVolunteerRgEdAge'", EditText.class);
    target.mVolunteerRgEdSex = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_sex, "field 'mVolunteerRgEdSex'", EditText.class);
    target.mVolunteerRgTvIdCardNumber = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_idCardNumber, "field 'mVolunteerRgTvIdCardNumber'", EditText.class);
    target.mVolunteerRgEdIdCardAddress = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_idCardAddress, "field 'mVolunteerRgEdIdCardAddress'", EditText.class);
    target.mVolunteerRgEdEmail = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_email, "field 'mVolunteerRgEdEmail'", EditText.class);
    target.mVolunteerRgEdOccupation = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_occupation, "field 'mVolunteerRgEdOccupation'", EditText.class);
    target.mVolunteerRgEdUnit = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_unit, "field 'mVolunteerRgEdUnit'", EditText.class);
    target.mVolunteerRgEdUnitAddress = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_unitAddress, "field 'mVolunteerRgEdUnitAddress'", EditText.class);
    target.mVolunteerRgEdHasVolunteered = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_hasVolunteered, "field 'mVolunteerRgEdHasVolunteered'", EditText.class);
    target.mVolunteerRgEdEducation = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_education, "field 'mVolunteerRgEdEducation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.volunteer_rg_tv_address, "field 'mVolunteerRgTvAddress' and method 'onViewClicked'");
    target.mVolunteerRgTvAddress = Utils.castView(view, R.id.volunteer_rg_tv_address, "field 'mVolunteerRgTvAddress'", TextView.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVolunteerRgEdAddress = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_address, "field 'mVolunteerRgEdAddress'", EditText.class);
    target.mVolunteerRgEdTel = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_tel, "field 'mVolunteerRgEdTel'", EditText.class);
    target.mVolunteerRgEdLandLine = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_landLine, "field 'mVolunteerRgEdLandLine'", EditText.class);
    target.mVolunteerRgEdWeChat = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_weChat, "field 'mVolunteerRgEdWeChat'", EditText.class);
    target.mVolunteerRgEdSkill = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_skill, "field 'mVolunteerRgEdSkill'", EditText.class);
    target.mVolunteerRgEdVolunteerHistory = Utils.findRequiredViewAsType(source, R.id.volunteer_rg_ed_volunteerHistory, "field 'mVolunteerRgEdVolunteerHistory'", EditText.class);
    // The register button is bound only for its click and is not stored on the fragment, so
    // viewRegister is the only reference to it.
    view = Utils.findRequiredView(source, R.id.volunteer_rg_bt_register, "method 'onViewClicked'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy and clears the field before anything else, so a repeated call fails at
    // the null check instead of touching views again.
    VolunteerRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoTvPortrait = null;
    target.mInfoIvPortrait = null;
    target.mInfoBtScanIDCard = null;
    target.mInfoIvRightSide = null;
    target.mInfoIvLeftSide = null;
    target.mInfoTvIdCardRight = null;
    target.mInfoTvIdCardLeft = null;
    target.mVolunteerRgTvServiceSide = null;
    target.mVolunteerRgTvServiceTime = null;
    target.mVolunteerRgTvName = null;
    target.mVolunteerRgEdAge = null;
    target.mVolunteerRgEdSex = null;
    target.mVolunteerRgTvIdCardNumber = null;
    target.mVolunteerRgEdIdCardAddress = null;
    target.mVolunteerRgEdEmail = null;
    target.mVolunteerRgEdOccupation = null;
    target.mVolunteerRgEdUnit = null;
    target.mVolunteerRgEdUnitAddress = null;
    target.mVolunteerRgEdHasVolunteered = null;
    target.mVolunteerRgEdEducation = null;
    target.mVolunteerRgTvAddress = null;
    target.mVolunteerRgEdAddress = null;
    target.mVolunteerRgEdTel = null;
    target.mVolunteerRgEdLandLine = null;
    target.mVolunteerRgEdWeChat = null;
    target.mVolunteerRgEdSkill = null;
    target.mVolunteerRgEdVolunteerHistory = null;

    // Each anonymous listener holds the fragment, so removing it stops these views from keeping
    // the fragment reachable after unbind.
    viewInfoIvPortrait.setOnClickListener(null);
    viewInfoIvPortrait = null;
    viewServiceSide.setOnClickListener(null);
    viewServiceSide = null;
    viewServiceTime.setOnClickListener(null);
    viewServiceTime = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
