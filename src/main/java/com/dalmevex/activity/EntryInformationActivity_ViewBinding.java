/*
 * Binds the views of an EntryInformationActivity to its fields and wires five click handlers:
 * back, both ID card sides, the portrait and the level picker. The constructor finds each required
 * id in the source view, casts it to the field's type, and keeps every view that has a listener.
 * unbind uses those kept views to detach the listeners and clears the activity's fields; a second
 * call throws.
 */
package com.dalmevex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class EntryInformationActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound marker: it is null once unbind has run.
   */
  private EntryInformationActivity target;
  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View headerLlBackView;
  private View infoIvRightSideView;
  private View infoIvLeftSideView;
  private View infoIvPortraitView;
  private View infoTvLevelView;

  @UiThread
  public EntryInformationActivity_ViewBinding(EntryInformationActivity target) {
    // Searches the whole window through the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryInformationActivity_ViewBinding(final EntryInformationActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception whose message uses the given description.
    view = Utils.findRequiredView(source, R.id.header_ll_back, "field 'headerLlBack' and method 'back'");
    // Casting checks the view's class and fails with the description on a mismatch.
    target.headerLlBack = Utils.castView(view, R.id.header_ll_back, "field 'headerLlBack'", LinearLayout.class);
    headerLlBackView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread has handled a later
    // message, so a rapid double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Fields without a handler are found and cast in a single call.
    target.headerTvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'headerTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_iv_rightSide, "field 'infoIvRightSide' and method 'addIDCardRightSide'");
    target.infoIvRightSide = Utils.castView(view, R.id.info_iv_rightSide, "field 'infoIvRightSide'", ImageView.class);
    infoIvRightSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIDCardRightSide();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_iv_leftSide, "field 'infoIvLeftSide' and method 'addIDCardLeftSide'");
    target.infoIvLeftSide = Utils.castView(view, R.id.info_iv_leftSide, "field 'infoIvLeftSide'", ImageView.class);
    infoIvLeftSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIDCardLeftSide();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_iv_portrait, "field 'infoIvPortrait' and method 'addPortrait'");
    target.infoIvPortrait = Utils.castView(view, R.id.info_iv_portrait, "field 'infoIvPortrait'", ImageView.class);
    infoIvPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPortrait();
      }
    });
    // These fields are typed EditText, so the layout must hold views of that type at these ids or
    // binding fails.
    target.infoTvAccount = Utils.findRequiredViewAsType(source, R.id.info_tv_account, "field 'infoTvAccount'", EditText.class);
    target.infoTvName = Utils.findRequiredViewAsType(source, R.id.info_tv_name, "field 'infoTvName'", EditText.class);
    target.infoTvEthnic = Utils.findRequiredViewAsType(source, R.id.info_tv_ethnic, "field 'infoTvEthnic'", EditText.class);
    target.infoTvGender = Utils.findRequiredViewAsType(source, R.id.info_tv_gender, "field 'infoTvGender'", EditText.class);
    target.infoTvIdNumber = Utils.findRequiredViewAsType(source, R.id.info_tv_idNumber, "field 'infoTvIdNumber'", EditText.class);
    target.infoTvAddress = Utils.findRequiredViewAsType(source, R.id.info_tv_address, "field 'infoTvAddress'", EditText.class);
    target.infoTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.info_tv_phoneNumber, "field 'infoTvPhoneNumber'", EditText.class);
    target.infoTvLivingAddress = Utils.findRequiredViewAsType(source, R.id.info_tv_living_address, "field 'infoTvLivingAddress'", EditText.class);
    target.infoTvLifeDescription = Utils.findRequiredViewAsType(source, R.id.info_tv_life_description, "field 'infoTvLifeDescription'", EditText.class);
    target.infoTvHobby = Utils.findRequiredViewAsType(source, R.id.info_tv_hobby, "field 'infoTvHobby'", EditText.class);
    target.infoTvBirthday = Utils.findRequiredViewAsType(source, R.id.info_tv_birthday, "field 'infoTvBirthday'", EditText.class);
    target.infoTvStationAddress = Utils.findRequiredViewAsType(source, R.id.info_tv_station_address, "field 'infoTvStationAddress'", EditText.class);
    target.infoTvRemark = Utils.findRequiredViewAsType(source, R.id.info_tv_remark, "field 'infoTvRemark'", EditText.class);
    // The scan button is bound with no click handler here.
    target.infoBtScanIDCard = Utils.findRequiredViewAsType(source, R.id.info_bt_scanIDCard, "field 'infoBtScanIDCard'", Button.class);
    view = Utils.findRequiredView(source, R.id.info_tv_level, "field 'infoTvLevel' and method 'level'");
    target.infoTvLevel = Utils.castView(view, R.id.info_tv_level, "field 'infoTvLevel'", TextView.class);
    infoTvLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.level();
      }
    });
    // infoTvCertType is bound with no click handler here.
    target.infoTvCertType = Utils.findRequiredViewAsType(source, R.id.info_tv_certType, "field 'infoTvCertType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and nulling the field first makes any later unbind hit the exception
    // instead of touching the activity.
    EntryInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and code using them past unbind would throw.
    target.headerLlBack = null;
    target.headerTvTitle = null;
    target.infoIvRightSide = null;
    target.infoIvLeftSide = null;
    target.infoIvPortrait = null;
    target.infoTvAccount = null;
    target.infoTvName = null;
    target.infoTvEthnic = null;
    target.infoTvGender = null;
    target.infoTvIdNumber = null;
    target.infoTvAddress = null;
    target.infoTvPhoneNumber = null;
    target.infoTvLivingAddress = null;
    target.infoTvLifeDescription = null;
    target.infoTvHobby = null;
    target.infoTvBirthday = null;
    target.infoTvStationAddress = null;
    target.infoTvRemark = null;
    target.infoBtScanIDCard = null;
    target.infoTvLevel = null;
    target.infoTvCertType = null;

    // Removing the listeners stops these views from holding handlers that reference the activity.
    headerLlBackView.setOnClickListener(null);
    headerLlBackView = null;
    infoIvRightSideView.setOnClickListener(null);
    infoIvRightSideView = null;
    infoIvLeftSideView.setOnClickListener(null);
    infoIvLeftSideView = null;
    infoIvPortraitView.setOnClickListener(null);
    infoIvPortraitView = null;
    infoTvLevelView.setOnClickListener(null);
    infoTvLevelView = null;
  }
}
