// Stand-in for com.bigkoo.pickerview listener.OnOptionsSelectListener: the picked index of each level.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
