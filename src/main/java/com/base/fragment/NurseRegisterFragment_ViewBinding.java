/*
 * Binds the views of the nurse registration layout into fields of a NurseRegisterFragment, and
 * later releases them. The constructor looks up each view by id inside the given root, casts it to
 * its declared widget type and stores it in the target. Seven of those views also get a click
 * listener that forwards to target.onViewClicked, and this object keeps its own reference to each
 * of those seven so that unbind can detach the listeners. unbind nulls every target field and
 * listener, and it may run only once per binding.
 */
package com.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class NurseRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind. Null means the binding is already cleared, so a second
     * unbind call throws.
     */
    private NurseRegisterFragment target;

    /**
     * These seven fields keep only the views that received a click listener, so unbind can remove
     * each listener. Views bound without a listener, such as mNurseRgTvSex, are not kept here.
     */
    private View view7f0901e0;
    private View view7f0901e2;
    private View view7f0901d4;
    private View view7f090147;
    private View view7f09014a;
    private View view7f090148;
    private View view7f090149;

    @UiThread
    public NurseRegisterFragment_ViewBinding(final NurseRegisterFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.nurse_rg_tv_service_center, "field 'mNurseRgTvServiceCenter' and method 'onViewClicked'");
        target.mNurseRgTvServiceCenter = Utils.castView(view, R.id.nurse_rg_tv_service_center, "field 'mNurseRgTvServiceCenter'", TextView.class);
        view7f0901e0 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself
        // on the main thread. A fast double tap therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call the same method, so the fragment must tell them apart
                // with p0.getId().
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nurse_rg_tv_type, "field 'mNurseRgTvType' and method 'onViewClicked'");
        target.mNurseRgTvType = Utils.castView(view, R.id.nurse_rg_tv_type, "field 'mNurseRgTvType'", TextView.class);
        view7f0901e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no listener use findRequiredViewAsType, which does the lookup and the cast in
        // one call because the raw View is not needed afterwards.
        target.mNurseRgTvSex = Utils.findRequiredViewAsType(source, R.id.nurse_rg_tv_sex, "field 'mNurseRgTvSex'", TextView.class);
        target.mNurseRgEdPwd = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_pwd, "field 'mNurseRgEdPwd'", EditText.class);
        target.mNurseRgEdPwdConfirm = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_pwd_confirm, "field 'mNurseRgEdPwdConfirm'", EditText.class);
        target.mNurseRgEdName = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_name, "field 'mNurseRgEdName'", EditText.class);
        target.mNurseRgEdTel = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_tel, "field 'mNurseRgEdTel'", EditText.class);
        target.mNurseRgEdIdCardNumber = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_idCard_number, "field 'mNurseRgEdIdCardNumber'", EditText.class);
        target.mNurseRgEdAddress = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_address, "field 'mNurseRgEdAddress'", EditText.class);
        target.mNurseRgEdEmail = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_email, "field 'mNurseRgEdEmail'", EditText.class);
        target.mNurseRgEdRemark = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_remark, "field 'mNurseRgEdRemark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.nurse_rg_bt_commit, "field 'mNurseRgBtCommit' and method 'onViewClicked'");
        target.mNurseRgBtCommit = Utils.castView(view, R.id.nurse_rg_bt_commit, "field 'mNurseRgBtCommit'", Button.class);
        view7f0901d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_bt_scanIDCard, "field 'mInfoBtScanIDCard' and method 'onViewClicked'");
        target.mInfoBtScanIDCard = Utils.castView(view, R.id.info_bt_scanIDCard, "field 'mInfoBtScanIDCard'", Button.class);
        view7f090147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_iv_rightSide, "field 'mInfoIvRightSide' and method 'onViewClicked'");
        target.mInfoIvRightSide = Utils.castView(view, R.id.info_iv_rightSide, "field 'mInfoIvRightSide'", ImageView.class);
        view7f09014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_iv_leftSide, "field 'mInfoIvLeftSide' and method 'onViewClicked'");
        target.mInfoIvLeftSide = Utils.castView(view, R.id.info_iv_leftSide, "field 'mInfoIvLeftSide'", ImageView.class);
        view7f090148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_iv_portrait, "field 'mInfoIvPortrait' and method 'onViewClicked'");
        target.mInfoIvPortrait = Utils.castView(view, R.id.info_iv_portrait, "field 'mInfoIvPortrait'", ImageView.class);
        view7f090149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each lookup is independent of the others, so these three can follow the image views in
        // any order.
        target.mNurseRgEdAccount = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_account, "field 'mNurseRgEdAccount'", EditText.class);
        target.mNurseRgEdAge = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_age, "field 'mNurseRgEdAge'", EditText.class);
        target.mNurseRgEdIdCardAddress = Utils.findRequiredViewAsType(source, R.id.nurse_rg_ed_idCard_address, "field 'mNurseRgEdIdCardAddress'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and then nulled before any other work. A repeated call
        // therefore sees null and throws "Bindings already cleared."
        NurseRegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field in the fragment reads null. Fragment code that
        // touches a view after unbind has to handle that.
        target.mNurseRgTvServiceCenter = null;
        target.mNurseRgTvType = null;
        target.mNurseRgTvSex = null;
        target.mNurseRgEdPwd = null;
        target.mNurseRgEdPwdConfirm = null;
        target.mNurseRgEdName = null;
        target.mNurseRgEdTel = null;
        target.mNurseRgEdIdCardNumber = null;
        target.mNurseRgEdAddress = null;
        target.mNurseRgEdEmail = null;
        target.mNurseRgEdRemark = null;
        target.mNurseRgBtCommit = null;
        target.mInfoBtScanIDCard = null;
        target.mInfoIvRightSide = null;
        target.mInfoIvLeftSide = null;
        target.mInfoIvPortrait = null;
        target.mNurseRgEdAccount = null;
        target.mNurseRgEdAge = null;
        target.mNurseRgEdIdCardAddress = null;

        // Setting the listener to null stops the view from holding the anonymous listener, which
        // captures target. The stored reference is then dropped.
        view7f0901e0.setOnClickListener(null);
        view7f0901e0 = null;
        view7f0901e2.setOnClickListener(null);
        view7f0901e2 = null;
        view7f0901d4.setOnClickListener(null);
        view7f0901d4 = null;
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
        view7f09014a.setOnClickListener(null);
        view7f09014a = null;
        view7f090148.setOnClickListener(null);
        view7f090148 = null;
        view7f090149.setOnClickListener(null);
        view7f090149 = null;
    }
}
