/*
 * Shows a pull-to-refresh list of people and turns a row's phone or address action into a video
 * call or a map screen. The call path first reads the SIP account status from MySipMgr. It places
 * a call only when the account is registered, a SIP service is reachable, the number is non-empty
 * and the account id is at least zero. Otherwise it shows a toast or does nothing.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;
import com.renribex.ui.account.AccountListUtils;
import com.renribex.utils.PromptMessage;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.adapter.AgedAdapter;
import com.dalmevex.sipphone.MySipMgr;

public class WorkPersonFragment extends BaseFragment {

    @BindView(R.id.pull_refresh)
    PullToRefreshListView _refreshPullView;

    private WorkPersonPullView _pullView = null;

    /**
     * Every listed status except STATUS_REGISTERED shows the account's status label instead of
     * calling. A status value not listed here does nothing at all.
     */
    private void makeCall(String remoteContact) {
        AccountListUtils.AccountStatusDisplay accountStatus = MySipMgr.ins().getAccountStatus();
        switch (accountStatus.status) {
            case AccountListUtils.STATUS_INACTIVE:
            case AccountListUtils.STATUS_REGISTERING:
            case AccountListUtils.STATUS_FAILED:
                PromptMessage.displayToast(getContext(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERED:
                placeVideoCall(remoteContact);
                break;
            case AccountListUtils.STATUS_UNREGISTERED:
                PromptMessage.displayToast(getContext(), accountStatus.statusLabel);
                break;
        }
    }

    private void placeVideoCall(String remoteUri) {
        // Add call option
        Bundle options = new Bundle();
        // Marks the call as video. The number also travels under "callNo" next to the URI passed
        // to makeCallWithOptions.
        options.putBoolean("opt_call_video", true);
        options.putString("callNo", remoteUri);
        placeCallWithOption(options, remoteUri);
    }

    private void placeCallWithOption(Bundle options, String remoteUri) {
        ISipService service;
        NurseApp app = (NurseApp) getContext().getApplicationContext();
        // With no SIP control there is no service, which ends the attempt silently below.
        if (MySipMgr.ins().getSipControl() == null) {
            service = null;
        } else {
            service = MySipMgr.ins().getSipControl().getSipService();
        }

        if (service == null) {
            return;
        }

        // Checked after the service, so a missing service returns without this toast.
        if (null == remoteUri || remoteUri.isEmpty()) {
            PromptMessage.displayToast(getContext(), "号码为空,无法拨打");
            return;
        }

        SipProfile acc = MySipMgr.ins().getAccount();
        // A missing account becomes -1, so the check below skips the call; an id of 0 is still
        // accepted.
        Long accountId = (acc == null) ? -1L : acc.id;

        if (accountId >= 0) {
            try {
                // A RemoteException from the service is printed only, and the user gets no
                // message.
                service.makeCallWithOptions(remoteUri, accountId.intValue(), options);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives row actions from AgedAdapter. onCallPhone passes the number through the status
     * check in makeCall, and onClickLocation opens MapLocationActivity with the address in the
     * "address" extra.
     */
    private AgedAdapter.OnLocationClickListener _locationListener = new AgedAdapter.OnLocationClickListener() {
                @Override
                public void onCallPhone(String number){
                    makeCall(number);
                }
                @Override
                public void onClickLocation(String address) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MapLocationActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("address", address);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, rootView);

        // Created after binding because it needs _refreshPullView. Its constructor already starts
        // loading the list.
        _pullView = new WorkPersonPullView(inflater.getContext(), _refreshPullView);
        _pullView.getAdapter().setOnLocationClickListener(_locationListener);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Reached through WorkPersonFragment_ViewBinding's click on tv_homePage. It finishes the whole
     * host activity.
     */
    @OnClick(R.id.tv_homePage)
    void back() {
        getActivity().finish();
    }
}
