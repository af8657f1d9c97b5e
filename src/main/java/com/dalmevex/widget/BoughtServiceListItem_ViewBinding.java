/*
 * Fills each of BoughtServiceListItem's eight @BindView fields with the view carrying the matching
 * id under a source view. unbind() sets all of them back to null.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

/**
 * BoughtServiceListItem 的视图绑定
 */
public class BoughtServiceListItem_ViewBinding implements Unbinder {
	private BoughtServiceListItem target;

	@UiThread
	public BoughtServiceListItem_ViewBinding(BoughtServiceListItem target) {
		// The one-argument form uses the item itself as the source view, because the item inflates
		// its layout into itself.
		this(target, target);
	}

	@UiThread
	public BoughtServiceListItem_ViewBinding(BoughtServiceListItem target, View source) {
		this.target = target;

		// If the id is absent or the view has a different type, the lookup throws an exception
		// whose message names the quoted field.
		target._serviceContentV = Utils.findRequiredViewAsType(source, R.id.service_content, "field '_serviceContentV'", TextView.class);
		target._timeLenV = Utils.findRequiredViewAsType(source, R.id.work_time_len, "field '_timeLenV'", TextView.class);
		target._workTimeV = Utils.findRequiredViewAsType(source, R.id.work_time, "field '_workTimeV'", LinearLayout.class);
		target._workStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field '_workStartTime'", TextView.class);
		target._workEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field '_workEndTime'", TextView.class);
		target._sheetNoV = Utils.findRequiredViewAsType(source, R.id.sheet_no, "field '_sheetNoV'", TextView.class);
		target._statusV = Utils.findRequiredViewAsType(source, R.id.service_status, "field '_statusV'", TextView.class);
		target._oprBut = Utils.findRequiredViewAsType(source, R.id.buyservice_opr_but, "field '_oprBut'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Clearing target before the fields makes a second unbind() throw instead of running
		// again. Nulling the fields drops the item's references to its views.
		BoughtServiceListItem target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target._serviceContentV = null;
		target._timeLenV = null;
		target._workTimeV = null;
		target._workStartTime = null;
		target._workEndTime = null;
		target._sheetNoV = null;
		target._statusV = null;
		target._oprBut = null;
	}
}
