package com.renribex.utils;

import android.content.Context;

public class DisplayUtils {

	/**
	 * Converts density-independent pixels to pixels of this screen, rounded.
	 */
	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
