package com.dalmevex.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;
import com.renribex.ui.account.AccountListUtils;
import com.renribex.utils.Log;
import com.renribex.utils.PromptMessage;
import com.dalmevex.R;
import com.dalmevex.activity.AgedPersonalInfoActivity;
import com.dalmevex.pojo.AgedPerson;
import com.dalmevex.sipphone.MySipMgr;

import java.io.InputStream;
import java.net.URL;

/**
 * 被叫主动呼叫
 */
public class ProfileInfoCard extends FrameLayout {
    private static final String THIS_FILE="ProfileInfoCard";
    @BindView(R.id.face_pic_v)          ImageView _facePicV;
    @BindView(R.id.call_button_v)       LinearLayout _callButV;
    @BindView(R.id.name_v)              TextView _nameV;
    @BindView(R.id.level_v)             TextView _levelV;
    @BindView(R.id.identity_v)          TextView _identityV;
    @BindView(R.id.address_v)           TextView _addressV;
    @BindView(R.id.check_detail_v)           TextView _check_detail_v;

    private AgedPerson  _selObj;
    private Bitmap      _faceBm;

    /**
     * A Handler made with no looper argument binds to the constructing thread. Messages therefore
     * run on the UI thread, where the ImageView may be changed. What 1 means: the face bitmap has
     * been loaded; obj holds the person it was loaded for and the bitmap.
     */
    private Handler _msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // A load for a person no longer shown, or one whose decoding produced null,
                    // leaves the picture as it is.
                    Pair<AgedPerson, Bitmap> face = (Pair<AgedPerson, Bitmap>) msg.obj;
                    if(face.first == _selObj && face.second != null) {
                        _faceBm = face.second;
                        _facePicV.setImageBitmap(_faceBm);
                    }
                }
                break;
            }
        }

    };

    public ProfileInfoCard(@NonNull Context context, @Nullable AttributeSet atts) {
        super(context,atts);

        LayoutInflater.from(context).inflate(R.layout.profile_info_card,this,true);
        ButterKnife.bind(this);
        _callButV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCallButClick();
            }
        });

        _check_detail_v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AgedPersonalInfoActivity.class);
                // Requires displayAgedInfo to have run first; _selObj is null until then.
                intent.putExtra("age_id", _selObj.getId());
                getContext().startActivity(intent);
            }
        });
    }

    public void displayAgedInfo(AgedPerson agedP) {
        // A null person leaves the card unchanged.
        if(agedP == null) {
            return;
        }

        _selObj = agedP;
        // The previous person's face is not kept: the default shows until this one's loads.
        _facePicV.setImageResource(R.drawable.user);

        if(_selObj.getFacePic() != null) {
            // Network reads are not allowed on the main thread, so the picture loads on a new
            // thread, for this person whatever displayAgedInfo shows later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(agedP.getFacePic());
                        Bitmap bm;
                        try (InputStream in = url.openStream()) {
                            // decodeStream returns null when the data is not a decodable image.
                            bm = BitmapFactory.decodeStream(in);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = new Pair<>(agedP, bm);
                        _msgHandler.sendMessage(msg);
                    }catch (Exception e){
                        // Load failures are only printed. The text fields below are filled either
                        // way.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        _nameV.setText(agedP.getUsername());
        _levelV.setText(agedP.getLevel());
        _identityV.setText(agedP.getIdentity());
        _addressV.setText(agedP.getAddress());
    }

    private void handleCallButClick(){
        makeCall();
    }


    private void makeCall() {
        // Status values outside 0–4 do nothing and show no toast.
        AccountListUtils.AccountStatusDisplay status = MySipMgr.ins().getAccountStatus();
        // only status 3 allows a call, the others just show the status label
        switch(status.status){
            case AccountListUtils.STATUS_INACTIVE:
                PromptMessage.displayToast(getContext(),status.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERING:
                PromptMessage.displayToast(getContext(),status.statusLabel);
                break;
            case AccountListUtils.STATUS_FAILED:
                PromptMessage.displayToast(getContext(),status.statusLabel);
                break;
            case AccountListUtils.STATUS_REGISTERED:
                placeVideoCall();
                break;
            case AccountListUtils.STATUS_UNREGISTERED:
                PromptMessage.displayToast(getContext(),status.statusLabel);
                break;
        }
    }

    //视频拨号
    private void placeVideoCall() {
        Bundle b = new Bundle();
        // The "opt_call_video" extra asks the service for a video call.
        b.putBoolean("opt_call_video", true);
        placeCallWithOption(b);
    }

    private void placeCallWithOption(Bundle b) {
        Log.d(THIS_FILE, "enter placeCallWithOption()");
        // Without a bound SIP service the call is dropped with no message to the user.
        ISipService service = MySipMgr.ins().getSipControl() == null ? null : MySipMgr.ins().getSipControl().getSipService();
        if(service == null) {
            return;
        }


        // Depends on _selObj, so displayAgedInfo must have run before the call button is used.
        String number =  _selObj.getCallNo();
        if(number == null || number.isEmpty()) {
            PromptMessage.displayToast(getContext(),"号码为空,无法拨打");
            return;
        }
        // -1 marks "no account". A call is placed only with an id of 0 or more.
        Long accountId = SipProfile.INVALID_ID;
        SipProfile acc = MySipMgr.ins().getAccount();

        if(acc != null) {
            accountId = acc.id;
        }

        // Well we have now the service that manage the call, use it to place the call
        if(accountId >= 0) {
            try {
                // The account id is narrowed to int for the service call.
                service.makeCallWithOptions(number, accountId.intValue(), b);
            } catch (RemoteException e) {
                // A failed remote call is only logged; the user gets no message.
                Log.e(THIS_FILE, "Service can't be called to make the call");
            }
        }

        Log.d(THIS_FILE, "leave placeCallWithOption()");
    }
}
