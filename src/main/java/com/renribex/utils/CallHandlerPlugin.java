package com.renribex.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Places a call through a handler other than a SIP account: the external account the account
 * chooser offers (id TEL_ACCOUNT_ID) hands the number to the phone's own dialler.
 */
public class CallHandlerPlugin {

	private static final String THIS_FILE = "CallHandlerPlugin";

	/** Account id of the phone's own telephony line among the chooser's external accounts. */
	public static final long TEL_ACCOUNT_ID = -2;

	public interface OnLoadListener {
		void onLoad(CallHandlerPlugin ch);
	}

	private final Context _context;
	private PendingIntent _pendingIntent = null;
	private String _nextExcludeTelNumber = null;

	public CallHandlerPlugin(Context context) {
		_context = context;
	}

	/**
	 * Prepares the call of number through the handler of account accId, then tells listener; an
	 * unknown handler is only logged.
	 */
	public void loadFrom(Long accId, String number, OnLoadListener listener) {
		if (accId == null || accId != TEL_ACCOUNT_ID) {
			Log.w(THIS_FILE, "No call handler for account " + accId, null);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_pendingIntent = PendingIntent.getActivity(_context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The SIP service must not catch this outgoing cellular call again.
		_nextExcludeTelNumber = number;
		if (listener != null) {
			listener.onLoad(this);
		}
	}

	public String getNextExcludeTelNumber() {
		return _nextExcludeTelNumber;
	}

	public PendingIntent getIntent() {
		return _pendingIntent;
	}
}
