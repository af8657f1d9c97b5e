/*
 * Connects WorkSheetMsgItem's annotated fields to its child views by id and clears them again on
 * unbind.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class WorkSheetMsgItem_ViewBinding implements Unbinder {
  private WorkSheetMsgItem target;

  @UiThread
  public WorkSheetMsgItem_ViewBinding(WorkSheetMsgItem target) {
    // The item is its own view source, since its children are inflated into it.
    this(target, target);
  }

  @UiThread
  public WorkSheetMsgItem_ViewBinding(WorkSheetMsgItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target._videoView = Utils.findRequiredViewAsType(source, R.id.video_scal, "field '_videoView'", CustomerVideoView.class);
    target._imageView = Utils.findRequiredViewAsType(source, R.id.image_scal, "field '_imageView'", ImageView.class);
    target._msgView = Utils.findRequiredViewAsType(source, R.id.text_scal, "field '_msgView'", TextView.class);
    target._timeView = Utils.findRequiredViewAsType(source, R.id.msg_time, "field '_timeView'", TextView.class);
    target._statusView = Utils.findRequiredViewAsType(source, R.id.upload_status, "field '_statusView'", TextView.class);
    target._submitBar = Utils.findRequiredViewAsType(source, R.id.submit_progress, "field '_submitBar'", ProgressBar.class);
    target._videoSizeBut = Utils.findRequiredViewAsType(source, R.id.video_size_button, "field '_videoSizeBut'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSheetMsgItem target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the item stop holding its child views.
    target._videoView = null;
    target._imageView = null;
    target._msgView = null;
    target._timeView = null;
    target._statusView = null;
    target._submitBar = null;
    target._videoSizeBut = null;
  }
}
