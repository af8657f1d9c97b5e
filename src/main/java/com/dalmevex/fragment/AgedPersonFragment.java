/*
 * Shows a pull-to-refresh list of elderly persons and lets each row open a map or start a video
 * call. onCreateView inflates the layout, binds the list view and hands it to AgedPersonPullView,
 * which loads and holds the data. The fragment only attaches its listener to that view's adapter.
 * A location tap starts MapLocationActivity with the address. A phone tap checks the SIP account's
 * registration status and places a video call only when the account is registered.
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

/**
 *  用户选择片段
 */
public class AgedPersonFragment extends BaseFragment {

    /**
     * Null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.pull_refresh)
    PullToRefreshListView _refreshPullView;

    /**
     * A new one is made on every onCreateView, so each recreated view gets its own adapter and a
     * fresh query.
     */
    private AgedPersonPullView _pullView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person, container, false);
       // Binding must come before the next line, which needs the bound _refreshPullView.
       ButterKnife.bind(this, rootView);
        _pullView = new AgedPersonPullView(inflater.getContext(), _refreshPullView);
        // The adapter is the one the pull view created and fills; this routes its row taps back to
        // this fragment.
        _pullView.getAdapter().setOnLocationClickListener(_locationListener);
        return rootView;
    }

    public void onAttach(Context context){
        super.onAttach(context);
    }

    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * As a field initializer it is set at construction, before onCreateView reads it, so the
     * adapter never receives a null listener.
     */
    private AgedAdapter.OnLocationClickListener _locationListener = new AgedAdapter.OnLocationClickListener(){
        @Override
        public void onClickLocation(String address) {
            // The address travels as the "address" extra. getActivity() must be non-null, so this
            // works only while the fragment is attached.
            Intent intent = new Intent();
            intent.setClass(getContext(), MapLocationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("address", address);
            intent.putExtras(bundle);
            AgedPersonFragment.this.getActivity().startActivity(intent);
        }

        @Override
        public void onCallPhone(String number) {
            makeCall(number);

        }
    };

    /**
     * 呼叫操作
     * @param number
     */
    private void makeCall(String number){
        AccountListUtils.AccountStatusDisplay accountStatus = MySipMgr.ins().getAccountStatus();

        // Only STATUS_REGISTERED goes on to a call. The other listed states show the account's
        // status label as a toast, and a status with no case here does nothing.
        switch (accountStatus.status) {
            case AccountListUtils.STATUS_INACTIVE:
                PromptMessage.displayToast(getContext(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERING:
                PromptMessage.displayToast(getContext(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_FAILED:
                PromptMessage.displayToast(getContext(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERED:
                placeVideoCall(number);
                break;
            case AccountListUtils.STATUS_UNREGISTERED:
                PromptMessage.displayToast(getContext(), accountStatus.statusLabel);
                break;

        }
    }

    private void placeVideoCall(String number) {
        Bundle options = new Bundle();
        // Marks the options as a video call via the opt_call_video key; the number is also carried
        // under "callNo".
        options.putBoolean("opt_call_video", true);
        options.putString("callNo",number);
        placeCallWithOption(options,  number);
    }

    private void placeCallWithOption(Bundle options, String callNumber){
        final NurseApp app = (NurseApp)getContext().getApplicationContext();
        // When the SIP control or its service is unavailable, the call is dropped with no message;
        // an empty or null number, by contrast, shows a toast.
        ISipService service = MySipMgr.ins().getSipControl() == null? null : MySipMgr.ins().getSipControl().getSipService();
        if (service == null) {
            return;
        }

        if(callNumber == null || callNumber.isEmpty()) {
            PromptMessage.displayToast(getContext(), "号码为空,无法拨打");
            return;
        }

        try {
            // -1 marks "no account". A call goes out only when MySipMgr returns an account with a
            // non-negative id: id 3 passes, while a missing account leaves -1 and nothing happens.
            Long accId = -1l;
            SipProfile acc =  MySipMgr.ins().getAccount();
            if(acc != null){ accId = acc.id; }

            if(accId >= 0l){
                // The Long id is narrowed to int for the remote SIP service call.
                service.makeCallWithOptions(callNumber, accId.intValue(), options);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


}
