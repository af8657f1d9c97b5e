/*
 * Connects the seven bound fields of a ProfileInfoCard to views found by id under a source view,
 * and sets them back to null on unbind. ButterKnife's findRequiredViewAsType throws if an id is
 * absent or its view has another type. So a layout change that drops one of these ids fails at
 * bind time rather than at first use. Without a source, the card itself is searched.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class ProfileInfoCard_ViewBinding implements Unbinder {
  private ProfileInfoCard target;

  @UiThread
  public ProfileInfoCard_ViewBinding(ProfileInfoCard target) {
    this(target, target);
  }

  @UiThread
  public ProfileInfoCard_ViewBinding(ProfileInfoCard target, View source) {
    this.target = target;

    target._facePicV = Utils.findRequiredViewAsType(source, R.id.face_pic_v, "field '_facePicV'", ImageView.class);
    target._callButV = Utils.findRequiredViewAsType(source, R.id.call_button_v, "field '_callButV'", LinearLayout.class);
    target._nameV = Utils.findRequiredViewAsType(source, R.id.name_v, "field '_nameV'", TextView.class);
    target._levelV = Utils.findRequiredViewAsType(source, R.id.level_v, "field '_levelV'", TextView.class);
    target._identityV = Utils.findRequiredViewAsType(source, R.id.identity_v, "field '_identityV'", TextView.class);
    target._addressV = Utils.findRequiredViewAsType(source, R.id.address_v, "field '_addressV'", TextView.class);
    target._check_detail_v = Utils.findRequiredViewAsType(source, R.id.check_detail_v, "field '_check_detail_v'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoCard target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._facePicV = null;
    target._callButV = null;
    target._nameV = null;
    target._levelV = null;
    target._identityV = null;
    target._addressV = null;
    target._check_detail_v = null;
  }
}
