/*
 * Search screen over the application's contacts. Every text change reruns a query on the contacts
 * URI and refills both the shown strings and the parallel _found list, so a row's position indexes
 * its contact. A tap takes that contact's number and the account chosen in AccountChooser, then
 * asks the bound SIP service to place an audio call. The service is bound in onCreate and unbound
 * in onDestroy.
 */
package com.renribex.ui.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renribex.MeetingApp;
import com.renribex.R;
import com.renribex.api.ISipService;
import com.renribex.api.SipManager;
import com.renribex.api.SipProfile;
import com.renribex.models.MyContacts;
import com.renribex.service.SipService;
import com.renribex.ui.account.AccountChooser;
import com.renribex.utils.Log;
import com.renribex.utils.PromptMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds contacts of the store by name, pinyin or number as the text is typed; a contact tapped is
 * called from the chosen SIP account.
 */
public class SearchActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener {

	private static final String THIS_FILE = "SearchActivity";

	private EditText _searchEdit;
	private ArrayAdapter<String> _adapter;
	private final List<MyContacts> _found = new ArrayList<MyContacts>();
	/**
	 * Set only while the service is connected; a tap before the connection arrives shows the
	 * no-account prompt.
	 */
	private ISipService _service = null;

	private ServiceConnection _connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			_service = ISipService.Stub.asInterface(binder);
		}

		public void onServiceDisconnected(ComponentName name) {
			_service = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		_adapter = new ArrayAdapter<String>(this, R.layout.search_contact_item, R.id.search_contact_txt);
		ListView list = (ListView) findViewById(R.id.search_list);
		list.setAdapter(_adapter);
		list.setEmptyView(findViewById(R.id.search_empty));
		list.setOnItemClickListener(this);

		_searchEdit = (EditText) findViewById(R.id.search_edt);
		_searchEdit.addTextChangedListener(this);
		findViewById(R.id.search_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bindService(new Intent(this, SipService.class), _connection, Context.BIND_AUTO_CREATE);
		// The empty search lists every contact as soon as the screen opens.
		search("");
	}

	@Override
	protected void onDestroy() {
		try {
			unbindService(_connection);
		} catch (Exception e) {
			Log.w(THIS_FILE, "Unable to un bind", e);
		}
		super.onDestroy();
	}

	/**
	 * Lists the contacts whose name, pinyin or a number holds the text; all of them for no text.
	 */
	private void search(String text) {
		String selection = null;
		String[] args = null;
		if (!TextUtils.isEmpty(text)) {
			// Text ab becomes %ab% for each of the four columns; it is bound as an argument, not
			// pasted into the SQL.
			String like = "%" + text + "%";
			selection = "name LIKE ? OR name_pinyin LIKE ? OR phone_number1 LIKE ? OR phone_number2 LIKE ?";
			args = new String[] { like, like, like, like };
		}
		// Both lists are cleared together and filled in the same loop, which keeps adapter
		// position i tied to _found index i.
		_found.clear();
		_adapter.clear();
		Cursor cur = getContentResolver().query(SipManager.CONTACTS_URI, MyContacts.CONTACT_COLUMNS,
				selection, args, MyContacts.DEFAULT_SORT_ORDER);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					MyContacts contact = new MyContacts(this);
					contact.load(cur);
					_found.add(contact);
					_adapter.add(contact.getName() + "  " + numberOf(contact));
				}
			} finally {
				cur.close();
			}
		}
	}

	/**
	 * Prefers the first number; when that is null or empty, the second is returned, and it may
	 * itself be empty.
	 */
	private static String numberOf(MyContacts contact) {
		return TextUtils.isEmpty(contact.getPhoneNumber1()) ? contact.getPhoneNumber2() : contact.getPhoneNumber1();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String number = numberOf(_found.get(position));
		SipProfile acc = new AccountChooser(this).getSelectedAccount();
		// One prompt covers three cases: no service yet, no chosen account, or a contact with no
		// number.
		if (_service == null || acc == null || TextUtils.isEmpty(number)) {
			PromptMessage.displayToast(this, R.string.no_account_prompt);
			return;
		}
		((MeetingApp) getApplication()).setIsVideoCall(false);
		// The application is told the call is not video before the service is asked. A
		// RemoteException is only logged, so no call starts and no prompt shows.
		try {
			_service.makeCallWithOptions(number, (int) acc.id, null);
		} catch (RemoteException e) {
			Log.e(THIS_FILE, "Service can't be called to make the call");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed, so input of only spaces lists every contact.
		search(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
