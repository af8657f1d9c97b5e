/*
 * EditText with the three standard view constructors and no behaviour of its own. Layout inflation
 * uses the two-argument one.
 */
package com.dalmevex.widget.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The map screen's name search box.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
