/*
 * Wires ProfileInfoActivity to its layout. The constructor looks up eight text views by id, stores
 * them in the activity's fields and attaches a click handler on header_ll_back that calls back().
 * unbind undoes this once, nulling the fields and removing the listener; a second call throws.
 */
package com.dalmevex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class ProfileInfoActivity_ViewBinding implements Unbinder {
  private ProfileInfoActivity target;

  /**
   * Held only so that unbind can detach the back listener.
   */
  private View view2131296538;

  @UiThread
  public ProfileInfoActivity_ViewBinding(ProfileInfoActivity target) {
    // Uses the window's decor view as the search root; the views exist there only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileInfoActivity_ViewBinding(final ProfileInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at once, with the quoted field name in the
    // message.
    target._headerTvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field '_headerTvTitle'", TextView.class);
    target._nameV = Utils.findRequiredViewAsType(source, R.id.name_v, "field '_nameV'", TextView.class);
    target._roleV = Utils.findRequiredViewAsType(source, R.id.role_v, "field '_roleV'", TextView.class);
    target._identityV = Utils.findRequiredViewAsType(source, R.id.identity_v, "field '_identityV'", TextView.class);
    target._phoneV = Utils.findRequiredViewAsType(source, R.id.phone_v, "field '_phoneV'", TextView.class);
    target._callnoV = Utils.findRequiredViewAsType(source, R.id.callno_v, "field '_callnoV'", TextView.class);
    target._addrV = Utils.findRequiredViewAsType(source, R.id.address_v, "field '_addrV'", TextView.class);
    target._incomeV = Utils.findRequiredViewAsType(source, R.id.person_income_v, "field '_incomeV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_ll_back, "method 'back'");
    view2131296538 = view;
    // Debouncing stops a rapid second tap from calling back() again.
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
    ProfileInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target._headerTvTitle = null;
    target._nameV = null;
    target._roleV = null;
    target._identityV = null;
    target._phoneV = null;
    target._callnoV = null;
    target._addrV = null;
    target._incomeV = null;

    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
