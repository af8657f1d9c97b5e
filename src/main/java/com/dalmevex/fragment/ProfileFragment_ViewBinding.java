/*
 * Connects a ProfileFragment to the views in its inflated layout, and later detaches it again. The
 * constructor looks up each required view by id in source, casts it and stores it in the matching
 * fragment field. It also wires the header_ll_back view so that clicks call the fragment's back().
 * unbind() reverses this: it nulls every field it set and removes the click listener, and it can
 * run only once per binding.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(). Null afterwards marks the binding as cleared, which is what a second
   * unbind() call detects.
   */
  private ProfileFragment target;

  /**
   * Keeps the clickable view so unbind() can still remove its listener after the fragment field
   * pointing to it has been nulled.
   */
  private View view2131296538;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mHeader_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeader_title'", LinearLayout.class);
    // This view backs both a field and a click method, so it is found once as a plain View and
    // then cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.header_ll_back, "field 'mHeader_ll_back' and method 'back'");
    target.mHeader_ll_back = Utils.castView(view, R.id.header_ll_back, "field 'mHeader_ll_back'", LinearLayout.class);
    view2131296538 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been processed, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mHeader_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'mHeader_tv_title'", TextView.class);
    target.mHeader_tv_back = Utils.findRequiredViewAsType(source, R.id.header_tv_back, "field 'mHeader_tv_back'", TextView.class);
    target.mHeader_iv_back = Utils.findRequiredViewAsType(source, R.id.header_iv_back, "field 'mHeader_iv_back'", ImageView.class);
    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target._profilePicV = Utils.findRequiredViewAsType(source, R.id.picture_v, "field '_profilePicV'", ImageView.class);
    target._userNameV = Utils.findRequiredViewAsType(source, R.id.user_name_v, "field '_userNameV'", TextView.class);
    target._personInfoV = Utils.findRequiredViewAsType(source, R.id.person_info_v, "field '_personInfoV'", LinearLayout.class);
    target._personIncomV = Utils.findRequiredViewAsType(source, R.id.person_income_v, "field '_personIncomV'", LinearLayout.class);
    target._changePwdV = Utils.findRequiredViewAsType(source, R.id.change_password_v, "field '_changePwdV'", LinearLayout.class);
    target._callCenterV = Utils.findRequiredViewAsType(source, R.id.call_center_v, "field '_callCenterV'", LinearLayout.class);
    target._exitV = Utils.findRequiredViewAsType(source, R.id.exit_v, "field '_exitV'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind() fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader_title = null;
    target.mHeader_ll_back = null;
    target.mHeader_tv_title = null;
    target.mHeader_tv_back = null;
    target.mHeader_iv_back = null;
    target._profilePicV = null;
    target._userNameV = null;
    target._personInfoV = null;
    target._personIncomV = null;
    target._changePwdV = null;
    target._callCenterV = null;
    target._exitV = null;

    // Goes through the stored view because target.mHeader_ll_back was already nulled above.
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
