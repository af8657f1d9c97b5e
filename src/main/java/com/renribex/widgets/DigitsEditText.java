package com.renribex.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The number field of a dial pad: digits come from the pad's keys, so focus does not open the soft
 * keyboard.
 */
public class DigitsEditText extends EditText {

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setShowSoftInputOnFocus(false);
		}
	}
}
