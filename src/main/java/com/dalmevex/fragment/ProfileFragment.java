/*
 * Personal center screen. It shows the logged-in account's name and downloads its avatar on a
 * worker thread, handing the bitmap to the main thread through `_handler`. Rows open profile info,
 * place a video call to the center number, or ask to log out. The call path checks the SIP account
 * status and the service, then the permissions, before dialing. Logging out clears the login and
 * asks the home object to log in to the server again. The fragment also supplies the audio and
 * video in-call card views.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renribex.MeetingApp;
import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;
import com.renribex.ui.account.AccountListUtils;
import com.renribex.utils.PermissionUtil;
import com.renribex.utils.PromptMessage;
import com.renribex.widgets.CallCardLayout;
import com.dalmevex.NurseApp;
import com.dalmevex.R;
import com.dalmevex.activity.ProfileInfoActivity;
import com.dalmevex.pojo.Account;
import com.dalmevex.sipphone.MySipMgr;
import com.dalmevex.utils.LogUtils;
import com.dalmevex.widget.AlertDialog;
import com.dalmevex.widget.NurseInCallCard;
import com.dalmevex.widget.NurseVideoInCard;

import java.io.InputStream;
import java.net.URL;

public class ProfileFragment extends BaseFragment implements MeetingApp.InCallCardInterface {
    private static final String TAG = "ProfileFragment";
    /**
     * Log tag used by the call code.
     */
    private static final String THIS_FILE = "ProfileFragment";


    @BindView(R.id.header_iv_back)
    ImageView mHeader_iv_back;
    @BindView(R.id.header_ll_back)
    LinearLayout mHeader_ll_back;
    @BindView(R.id.header_tv_back)
    TextView mHeader_tv_back;
    @BindView(R.id.header_title)
    LinearLayout mHeader_title;
    @BindView(R.id.header_tv_title)
    TextView mHeader_tv_title;
    @BindView(R.id.user_name_v)
    TextView _userNameV;
    @BindView(R.id.person_info_v)
    LinearLayout _personInfoV;
    @BindView(R.id.person_income_v)
    LinearLayout _personIncomV;
    @BindView(R.id.call_center_v)
    LinearLayout _callCenterV;
    @BindView(R.id.change_password_v)
    LinearLayout _changePwdV;

    @BindView(R.id.exit_v)
    LinearLayout _exitV;
    @BindView(R.id.picture_v)
    ImageView _profilePicV;


    /**
     * Set in `exitTheApp` and read later in the dialog's confirm callback.
     */
    private NurseApp mApp;

    /**
     * Written by the download thread; it is read on the main thread only after message 1 is sent,
     * which happens after decoding finishes.
     */
    private Bitmap _remoteImageBm;
    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs the fragment.
     */
    Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only message 1 is handled. `decodeStream` returns null for data it cannot decode,
            // which clears the picture.
            if (msg.what == 1)
                _profilePicV.setImageBitmap(_remoteImageBm);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        ButterKnife.bind(this, view);
        mHeader_tv_title.setText("个人中心");
        mHeader_tv_back.setText("首页");
        // Also called from `onVisibilityChanged`, so the name and picture refresh whenever
        // visibility changes.
        displayUserName();

        _personInfoV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePersonInfoEvent();
            }
        });

        _personIncomV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePersonIncomeEvent();
            }
        });

        _changePwdV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleChangePwdEvent();
            }
        });

        _callCenterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCallCenterEvent();
            }
        });
        _exitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitTheApp();
            }
        });

        return view;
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
        displayUserName();
    }

    @OnClick(R.id.header_ll_back)
    void back() {
        getActivity().finish();
    }

    public void displayUserName() {
        // When detached there is no activity, so nothing is updated.
        if (getActivity() != null) {
            final Account acc = ((NurseApp) getActivity().getApplication()).getLoginAccount();

            // With no logged-in account, the name and picture keep their previous values.
            if (acc != null) {
                _userNameV.setText(acc.getUsername());

                // `getFacePic` is used as a URL string. A malformed URL or a network failure is
                // caught and printed, and the picture stays unchanged.
                if (acc.getFacePic() != null) {
                    // Each call starts a new thread, so overlapping calls can download more than
                    // once; the last bitmap written is the one shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL accountImgUrl = new URL(acc.getFacePic());
                                // Network reads cannot run on the main thread, hence the separate
                                // thread; the result is handed back through _handler.
                                try (InputStream in = accountImgUrl.openStream()) {
                                    _remoteImageBm = BitmapFactory.decodeStream(in);
                                }
                                _handler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    private void handlePersonInfoEvent() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProfileInfoActivity.class);
        // Opens the profile info screen with request code 1.
        startActivityForResult(intent, 1);
    }

    private void getAgedDetailInfo(String agedId) {
    }

    private void handlePersonIncomeEvent() {

    }

    private void handleChangePwdEvent() {
        getAgedDetailInfo("9d27ce3fde6b4b88a7358e414aed8b8e");

    }

    private void handleCallCenterEvent() {
        makeCall();
    }


    /**
     * 退出应用
     */
    private void exitTheApp() {
        // Cached in a field because the confirm callback runs later, after this method has
        // returned.
        mApp = ((NurseApp) getActivity().getApplication());

        AlertDialog alertDialog = new AlertDialog(getContext()).builder()
                .setCancelable(false)
                .setMsg(getString(R.string.exit_tips))
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs out by setting the login flag false with no account.
                        mApp.setLogin(false, null);

                        // 退出App后、重置账号
                        if (mApp.getNurseHome() != null)
                            mApp.getNurseHome().loginServer();
                    }
                });
        alertDialog.show();


    }

    /**
     * 呼叫中心号码
     */

    private void makeCall() {
        // Every status except registered only shows the status label as a toast; a status not
        // listed does nothing.
        AccountListUtils.AccountStatusDisplay accountStatus = MySipMgr.ins().getAccountStatus();

        switch (accountStatus.status) {
            case AccountListUtils.STATUS_INACTIVE:
                PromptMessage.displayToast(getActivity(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERING:
                PromptMessage.displayToast(getActivity(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_FAILED:
                PromptMessage.displayToast(getActivity(), accountStatus.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERED:
                placeVideoCall();
                break;
            case AccountListUtils.STATUS_UNREGISTERED:
                PromptMessage.displayToast(getActivity(), accountStatus.statusLabel);
                break;
        }
    }

    private void placeVideoCall() {
        Bundle options = new Bundle();
        // The "opt_call_video" flag set to true asks for a video call.
        options.putBoolean("opt_call_video", true);

        placeCallWithOption(options);
    }

    private void placeCallWithOption(Bundle options) {
        LogUtils.e(THIS_FILE, "enter placeCallWithOption()");
        NurseApp application = ((NurseApp) getActivity().getApplication());

        // No service, whether from a missing SIP control or a null service, ends the attempt
        // silently.
        ISipService service = MySipMgr.ins().getSipControl() == null ? null : MySipMgr.ins().getSipControl().getSipService();
        if (service == null) {
            return;
        }

        String centerNo = application.getCenterNo();

        // -1 marks "no account"; a call is only tried when an account id of 0 or above is found.
        Long accountToUse = -1L;
        SipProfile account = MySipMgr.ins().getAccount();
        if (account != null)
            accountToUse = account.id;

        if (accountToUse >= 0) {
            try {
                // All three permissions must be granted; if any is missing, no call is made and
                // nothing is shown.
                if (PermissionUtil.checkPermission(getActivity(), "android.permission.USE_SIP")
                        && PermissionUtil.checkPermission(getActivity(), "android.permission.RECORD_AUDIO")
                        && PermissionUtil.checkPermission(getActivity(), "android.permission.READ_CONTACTS")) {
                    // The `Long` account id is narrowed to `int` for the service call.
                    service.makeCallWithOptions(centerNo, accountToUse.intValue(), options);
                }
            } catch (RemoteException e) {
                LogUtils.e(THIS_FILE, "Service can't be called to make the call");
            }
        }
        LogUtils.e(THIS_FILE, "leave placeCallWithOption()");

    }

    @Override
    public CallCardLayout onCreateAudioInCallCard() {
        // Audio calls use the nurse in-call card; video calls use the video card below.
        return new NurseInCallCard(getContext(), null);
    }

    @Override
    public CallCardLayout onCreateVideoInCallCard() {
        return new NurseVideoInCard(getContext(), null);
    }
}
