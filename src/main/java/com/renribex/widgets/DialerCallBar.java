/*
 * Inflates its layout into itself and routes taps on three buttons to one OnDialActionListener by
 * view id. The video and call buttons place calls, a tap on delete removes one character, and a
 * long press on delete clears everything. Until a listener is set, taps do nothing and long
 * presses are not consumed.
 */
package com.renribex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renribex.R;

/**
 * The bar under a dial pad: video call, audio call and delete (a long press deletes all).
 */
public class DialerCallBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	public interface OnDialActionListener {
		void placeCall();

		void placeVideoCall();

		void deleteChar();

		void deleteAll();
	}

	private OnDialActionListener _actionListener = null;
	private final View _videoButton;

	public DialerCallBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Passing true for attachToRoot makes the inflated buttons children of this bar, so the
		// findViewById calls below can reach them. If the layout lacks any of the three ids, the
		// listener calls below fail on null.
		LayoutInflater.from(context).inflate(R.layout.dialer_call_bar, this, true);
		_videoButton = findViewById(R.id.dial_video_btn);
		_videoButton.setOnClickListener(this);
		findViewById(R.id.dial_call_btn).setOnClickListener(this);
		View del = findViewById(R.id.dial_delete_btn);
		del.setOnClickListener(this);
		del.setOnLongClickListener(this);
	}

	public void setOnDialActionListener(OnDialActionListener listener) {
		_actionListener = listener;
	}

	/**
	 * Shows the video call button only when video calls are enabled.
	 */
	public void setVideoEnabled(boolean enabled) {
		// GONE, unlike INVISIBLE, also gives up the button's space in the row.
		_videoButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (_actionListener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.dial_video_btn) {
			_actionListener.placeVideoCall();
		} else if (id == R.id.dial_call_btn) {
			_actionListener.placeCall();
		} else if (id == R.id.dial_delete_btn) {
			_actionListener.deleteChar();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the ordinary click (deleteChar) does not also
		// fire afterwards.
		if (_actionListener != null && v.getId() == R.id.dial_delete_btn) {
			_actionListener.deleteAll();
			return true;
		}
		return false;
	}
}
