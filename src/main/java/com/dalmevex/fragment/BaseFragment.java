/*
 * Base for this package's fragments: a no-op click handler that subclasses may override, a
 * visibility callback interface, and short toast helpers that do nothing for an empty message or a
 * missing context.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalmevex.NurseHome;

public abstract class BaseFragment extends Fragment implements NurseHome.ViewPagerVisibilityListener, View.OnClickListener{

  @Override public void onClick(View v) {

  }

  /**
   * A nested interface; the class itself implements NurseHome's interface of the same name, not
   * this one.
   */
  public interface ViewPagerVisibilityListener {
    void onVisibilityChanged(boolean isVisibleToUser);
  }


  public void showMsg(Context context, String msg) {

    if (TextUtils.isEmpty(msg) || context == null) {
      return;
    }

    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public void showMsg(String msg) {

    // getContext() is null while the fragment is detached, so the toast is skipped then.
    if (TextUtils.isEmpty(msg) || getContext() == null) {
      return;
    }

    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
  }
}
