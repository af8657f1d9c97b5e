/*
 * Inflates the pad's key views and attaches one click handler to each. The handler looks up the
 * tapped view's id in KEYS and passes that row's key code and DTMF tone to the OnDialKeyListener.
 * KEYS is the one table that drives both the wiring in the constructor and the lookup in onClick.
 * Adding a key therefore means adding a row there and a matching id in the layout.
 */
package com.renribex.widgets;

import android.content.Context;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renribex.R;

/**
 * The twelve keys of a phone pad (NumberView keys); a tap tells the listener the key code to type
 * and the DTMF tone to play.
 */
public class Dialpad extends LinearLayout implements View.OnClickListener {

	public interface OnDialKeyListener {
		void onTrigger(int keyCode, int dialTone);
	}

	/** View id, key code and DTMF tone of each key. */
	private static final int[][] KEYS = {
			{ R.id.dial_key_1, KeyEvent.KEYCODE_1, ToneGenerator.TONE_DTMF_1 },
			{ R.id.dial_key_2, KeyEvent.KEYCODE_2, ToneGenerator.TONE_DTMF_2 },
			{ R.id.dial_key_3, KeyEvent.KEYCODE_3, ToneGenerator.TONE_DTMF_3 },
			{ R.id.dial_key_4, KeyEvent.KEYCODE_4, ToneGenerator.TONE_DTMF_4 },
			{ R.id.dial_key_5, KeyEvent.KEYCODE_5, ToneGenerator.TONE_DTMF_5 },
			{ R.id.dial_key_6, KeyEvent.KEYCODE_6, ToneGenerator.TONE_DTMF_6 },
			{ R.id.dial_key_7, KeyEvent.KEYCODE_7, ToneGenerator.TONE_DTMF_7 },
			{ R.id.dial_key_8, KeyEvent.KEYCODE_8, ToneGenerator.TONE_DTMF_8 },
			{ R.id.dial_key_9, KeyEvent.KEYCODE_9, ToneGenerator.TONE_DTMF_9 },
			{ R.id.dial_key_star, KeyEvent.KEYCODE_STAR, ToneGenerator.TONE_DTMF_S },
			{ R.id.dial_key_0, KeyEvent.KEYCODE_0, ToneGenerator.TONE_DTMF_0 },
			{ R.id.dial_key_pound, KeyEvent.KEYCODE_POUND, ToneGenerator.TONE_DTMF_P } };

	/**
	 * Null until set; taps made before then are ignored.
	 */
	private OnDialKeyListener _onDialKeyListener = null;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.dialpad_keys, this, true);
		// Every id in KEYS must exist in the inflated layout. Otherwise findViewById returns null
		// and the constructor fails.
		for (int[] key : KEYS) {
			findViewById(key[0]).setOnClickListener(this);
		}
	}

	public void setOnDialKeyListener(OnDialKeyListener listener) {
		_onDialKeyListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (_onDialKeyListener == null) {
			return;
		}
		// A linear search over the table. For example, a tap on the star key matches the tenth row
		// and sends KEYCODE_STAR with TONE_DTMF_S. A view id that is not in the table sends
		// nothing.
		for (int[] key : KEYS) {
			if (key[0] == v.getId()) {
				_onDialKeyListener.onTrigger(key[1], key[2]);
				return;
			}
		}
	}
}
