package com.dalmevex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UIUtil {

    /** Focuses the field and opens the soft keyboard on it. */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** True when the view is shown and at least part of it lies on the screen. */
    public static boolean isViewShowReally(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        return view.getLocalVisibleRect(new Rect());
    }
}
