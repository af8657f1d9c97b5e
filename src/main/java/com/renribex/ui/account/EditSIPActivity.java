/*
 * Shows a form for one SIP account's name, number, password and server, and saves it as a
 * SipProfile through the content resolver. When the launching intent carries a nonzero "AccountId"
 * extra, initData loads that profile and fills the fields; otherwise the form starts from a fresh
 * profile. Save runs saveAccountData, which calls buildAccount to copy the fields and fixed
 * settings into _account, inserts the record if it has no id yet, then updates it by id. It then
 * returns RESULT_OK with the launching intent.
 */
package com.renribex.ui.account;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renribex.R;
import com.renribex.api.SipProfile;
import com.renribex.api.SipUri;

public class EditSIPActivity extends Activity {
    /**
     * Starts as a new profile so a launch without an id builds a fresh account; initData replaces
     * it with the stored profile when an id is given.
     */
    private SipProfile _account = new SipProfile();
    private ImageView back_btn;

    private EditText _account_name_view;
    private EditText _account_number_view;
    private EditText _account_pwd_view;
    private EditText _sip_svr_view;
    private RelativeLayout _layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsip);
        _account_name_view = (EditText)findViewById(R.id.sip_name_edt);
        _account_number_view = (EditText)findViewById(R.id.sip_number_edt);
        _account_pwd_view = (EditText)findViewById(R.id.sip_pwd_edt);
        _sip_svr_view = (EditText)findViewById(R.id.sip_server_edt);
        _layout = (RelativeLayout)findViewById(R.id.sip_save);
        back_btn = (ImageView)findViewById(R.id.add_sip_back_btn);
        back_btn.setOnClickListener(clickListener);
        _layout.setOnClickListener(clickListener);

        initData();
    }

    private void initData(){
        Intent intent = getIntent();
        // getLongExtra returns 0 when the extra is absent, and 0 is treated as "no existing
        // account".
        Long intid = intent.getLongExtra("AccountId",0);
        if (intid!=null && intid !=0) {
            _account = SipProfile.getProfileFromDbId(this, intid, SipProfile.LISTABLE_PROJECTION);
            if(_account!=null){
                _account_name_view.setText(_account.display_name);
                String server = _account.reg_uri;
                if(server==null)server="";
                // Strips the first "sip:" so the field shows the server as typed, e.g.
                // "sip:example.org:5060" becomes "example.org:5060".
                server = server.replaceFirst("sip:","");
                _sip_svr_view.setText(server);
                // The number shown is the userName parsed from acc_id, which buildAccount writes
                // in the form <sip:user@host>.
                SipUri.ParsedSipContactInfos sipnumber = SipUri.parseSipContact(_account.acc_id);
                _account_number_view.setText(sipnumber.userName);
                _account_pwd_view.setText(_account.data);
            }

        }
    }

    private void saveAccountData() {
        buildAccount();

        // Insert happens only when the id equals SipProfile.INVALID_ID; parseId then takes the new
        // row id from the returned URI, so the update below has a row to target.
        if(_account.id == SipProfile.INVALID_ID){
            //新增
            Uri uri = getContentResolver().insert(SipProfile.ACCOUNT_URI, _account.getDbContentValues());
            _account.id = ContentUris.parseId(uri);
        }
        // Runs for new and existing accounts alike, so a new record is written once by insert and
        // again here.
        getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, _account.id), _account.getDbContentValues(), null, null);
    }

    private void buildAccount(){
        _account.display_name = _account_name_view.getText().toString();

        String[] server = _sip_svr_view.getText().toString().split(":");
        String idUri = "sip:" + SipUri.encodeUser(_account_number_view.getText().toString().trim()) + "@" + server[0].trim();
        _account.acc_id = "<" + idUri + ">";

        // Registration URI and the single proxy keep the full untrimmed server text, port
        // included, e.g. "sip:example.org:5060".
        idUri = "sip:" + _sip_svr_view.getText().toString();
        _account.reg_uri = idUri;
        _account.proxies = new String[] { idUri };
        _account.realm = "*";

        _account.username = _account_number_view.getText().toString().trim();
        _account.data = _account_pwd_view.getText().toString().trim();

        // From here on, every save writes the same constants, so any other values these settings
        // held are replaced.
        _account.scheme = "Digest";
        _account.datatype = 0;

        _account.transport = 1;
        _account.wizard = "BASIC";

        _account.vid_in_auto_show = 1;
        _account.vid_out_auto_transmit = 1;
        _account.active = true;
        _account.allow_contact_rewrite = false;
        _account.allow_sdp_nat_rewrite = false;
        _account.allow_via_rewrite = false;
        _account.ice_cfg_enable = 0;
        _account.initial_auth = false;
        _account.ka_interval = 10;
        _account.media_stun_use = 0;
        _account.mwi_enabled = false;
        _account.priority = 100;
        _account.publish_enabled = 0;
        _account.reg_delay_before_refresh = 10;
        _account.reg_timeout = 900;
        _account.reg_use_proxy = 3;
    }

    /**
     * Back finishes without setting a result; only the save path reports RESULT_OK.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.add_sip_back_btn){
                (EditSIPActivity.this).finish();
            }else if(id == R.id.sip_save){
                (EditSIPActivity.this).saveAccountData();
                (EditSIPActivity.this).setResult(Activity.RESULT_OK,(EditSIPActivity.this).getIntent());
                (EditSIPActivity.this).finish();
            }
        }
    };
}
