/*
 * Lists stored SIP accounts and lets the user toggle each one's active flag, open EditSIPActivity
 * to add one, or leave. onResume attaches the adapter and then starts or reuses loader 0;
 * onCreateLoader builds the AccountsLoader and keeps it in _accLoader. Each cursor arrives in
 * changeCursor, which switches between the list and the empty prompt and hands the cursor to the
 * adapter. A row toggle, or a RESULT_OK return from the editor, calls forceLoad on that loader so
 * the list reloads.
 */
package com.renribex.ui.account;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.api.SipProfile;
import com.renribex.ui.adapter.AccountsEditListAdapter;
import com.renribex.widgets.LoaderActivity;

/**
 * Registers itself with the adapter as the row-toggle listener, so onToggleRow receives each row
 * switch.
 */
public class SipActivity extends LoaderActivity implements AccountsEditListAdapter.OnCheckedRowListener {
    private ListView listView;
    private AccountsEditListAdapter _adapter = null;
    private AccountsLoader _accLoader = null;
    private ImageView add_btn;
    private ImageView back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip);
        listView = (ListView)findViewById(R.id.sip_list);
        add_btn = (ImageView)findViewById(R.id.sip_add_btn);
        add_btn.setOnClickListener(onClickListener);

        back_btn = (ImageView)findViewById(R.id.sip_back_btn);
        back_btn.setOnClickListener(onClickListener);
    }


    @Override
    public void onToggleRow(AccountsEditListAdapter.AccountRowTag inState){
        ContentValues args = new ContentValues();
        // Stores the opposite of the row's current flag: a row shown as activated is written with
        // active false.
        args.put("active",!inState.activated);
        getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, inState.accountId), args, null, null);
        // _accLoader is set in onResume, from the loader that initLoader created or kept.
        _accLoader.forceLoad();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Kept in _accLoader so onToggleRow and onActivityResult can force a reload.
        _accLoader = new AccountsLoader(this, false, true);
        return _accLoader;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        TextView emptyText = (TextView) findViewById(R.id.empty_prompt);
        // A null cursor hides the list and shows the empty prompt; any non-null cursor shows the
        // list.
        if(cursor == null){
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The cursor reaches the list only once attachAdapter has created the adapter.
        if(_adapter != null){
            _adapter.changeCursor(cursor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initLoader reuses loader 0 if it already exists, so returning to this screen does not
        // recreate it. The adapter comes first, as a kept loader delivers its cursor at once.
        attachAdapter();
        _accLoader = (AccountsLoader) getLoaderManager().initLoader(0, null, this);
    }

    private void attachAdapter(){
        if(_adapter == null){
            _adapter = new AccountsEditListAdapter (this, null);
            _adapter.setOnCheckedRowListener (this);
            listView.setAdapter (_adapter);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK triggers a reload; the request code is not checked, so any started
        // activity returning OK refreshes the list.
        if(resultCode == Activity.RESULT_OK){
            _accLoader.forceLoad();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id  = v.getId();
            if(id== R.id.sip_add_btn){
                Intent intent = new Intent();
                intent.setClass(SipActivity.this,EditSIPActivity.class);
                // The request code passed here is 1.
                startActivityForResult(intent,1);
            }else if(id==R.id.sip_back_btn){
               (SipActivity.this).finish();
            }

        }
    };
}
