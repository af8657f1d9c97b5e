/*
 * Binds WorkRecordFragment's list and scan image by id and wires the home and add views to back()
 * and addAged(). It keeps those two views so unbind can detach them later. Each lookup names the
 * field or method it serves, and that name appears in the error if the id is missing from the
 * inflated layout.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.R;

public class WorkRecordFragment_ViewBinding implements Unbinder {
    private WorkRecordFragment target;
    private View homePageView;
    private View addAgedView;
    @UiThread
    public WorkRecordFragment_ViewBinding(final WorkRecordFragment target, View source) {
        this.target = target;
        target._refreshPullView = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field '_refreshPullView'", PullToRefreshListView.class);
        target._erscanV = Utils.findRequiredViewAsType(source, R.id.er_scan_v, "field '_erscanV'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_homePage, "method 'back'");
        homePageView = view;
        // DebouncingOnClickListener drops extra clicks that arrive right after one is handled, so
        // a quick double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_addAged, "method 'addAged'");
        addAgedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAged();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WorkRecordFragment target = this.target;
        // Calling unbind a second time throws instead of running again, because target is nulled
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._refreshPullView = null;
        target._erscanV = null;

        // Clearing the listeners releases the anonymous classes that hold target, so the views no
        // longer keep the fragment reachable.
        homePageView.setOnClickListener(null);
        homePageView = null;
        addAgedView.setOnClickListener(null);
        addAgedView = null;
    }
}
