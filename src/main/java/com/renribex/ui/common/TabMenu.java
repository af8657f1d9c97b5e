/*
 * Bottom tab bar: it inflates a RadioGroup of tab buttons into itself and checks the first one. On
 * each later change it maps the checked button id to an index from 0 to 3 and sends that index to
 * the handler given by setHandler, as a Message whose Bundle holds it under "cur". Only the
 * constructor taking attributes builds the tabs, and the handler must be set before a tab is
 * switched because the listener sends to it without a null check. The ViewPager is only stored and
 * returned.
 */
package com.renribex.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renribex.R;

public class TabMenu extends RadioGroup {
	private LayoutInflater inflater;

	private RadioGroup radioGroup;

	private ViewPager viewPager;

	private Handler handler;

	private int cur = 0;

	private OnCheckedChangeListener onCheckedChange = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup rgroup, int checkedId) {
			if (checkedId == R.id.main_rb_home) {
				cur = 0;
			} else if (checkedId == R.id.main_rb_metting) {
				cur = 1;
			} else if (checkedId == R.id.main_rb_seting) {
				cur = 2;
			} else if (checkedId == R.id.main_rb_help) {
				cur = 3;
			} else {
				// Any unknown id falls back to the first tab.
				cur = 0;
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("cur", cur);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};

	public TabMenu(Context context) {
		super(context);
	}

	public TabMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		radioGroup = (RadioGroup) inflater.inflate(
				R.layout.activity_main_frame_bottom_tag, null);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		LayoutParams params = new LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		radioGroup.setLayoutParams(params);
		// The listener is attached after the first button is checked, so that initial selection
		// sends no message.
		radioGroup.setOnCheckedChangeListener(onCheckedChange);
		addView(radioGroup);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void selected(int index) {
		((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
		// When the button was not already checked, setChecked above fires the listener, which
		// sends the new index; index must be below the group's child count.
		cur = index;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
