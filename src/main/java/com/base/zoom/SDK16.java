/*
 * Wraps View.postOnAnimation, an API 16 call that runs a runnable on the next animation frame.
 */
package com.base.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
