// Stand-in for com.ycl.tabview.library.TabViewChild: one tab of the stand-in TabView (icons, title, fragment).
package com.ycl.tabview.library;

import android.support.v4.app.Fragment;

public class TabViewChild {
    final int selectedIcon, unselectedIcon;
    final String text;
    private final Fragment mFragment;

    public TabViewChild(int selectedIcon, int unselectedIcon, String text, Fragment fragment) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.text = text;
        this.mFragment = fragment;
    }

    public Fragment getmFragment() {
        return mFragment;
    }
}
