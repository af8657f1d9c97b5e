package com.renribex.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renribex.R;

/**
 * Two-line key label that inflates a layout with a number text and a letters text, filled from XML
 * attributes.
 */
public class NumberView extends LinearLayout {

	private TextView char_txt;
	private TextView no_txt;

	public NumberView(Context context) {
		// This constructor inflates nothing, so char_txt and no_txt stay null.
		super(context, null);
	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.number_layout, this);
		// Reads the charText and noText styleable values; recycle returns the TypedArray once both
		// texts are set.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.NumberView);
		no_txt = (TextView) findViewById(R.id.no_txt);
		no_txt.setPadding(0, 0, 0, 0);
		char_txt = (TextView) findViewById(R.id.char_txt);
		char_txt.setPadding(0, 0, 0, 0);
		char_txt.setText(ta.getText(R.styleable.NumberView_charText));
		no_txt.setText(ta.getText(R.styleable.NumberView_noText));
		ta.recycle();
	}

}
