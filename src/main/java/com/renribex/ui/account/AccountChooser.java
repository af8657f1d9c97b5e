package com.renribex.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.renribex.R;
import com.renribex.api.SipProfile;
import com.renribex.utils.CallHandlerPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the account calls go out from: the SIP accounts of the store and, with externals shown,
 * the phone's own line. Until one is chosen, the first active SIP account is used.
 */
public class AccountChooser implements View.OnClickListener {

	public interface OnAccountChangeListener {
		void onChooseAccount(SipProfile account);
	}

	private final Context _context;
	private boolean _showExternals = false;
	private OnAccountChangeListener _onAccountChangeListener = null;
	private SipProfile _account = null;

	public AccountChooser(Context context) {
		_context = context;
	}

	public void setShowExternals(boolean showExternals) {
		_showExternals = showExternals;
	}

	public void setOnAccountChangeListener(OnAccountChangeListener listener) {
		_onAccountChangeListener = listener;
	}

	/**
	 * The chosen account as the store has it now, or the first active account when none was chosen
	 * or the chosen one is gone; null when there is none.
	 */
	public SipProfile getSelectedAccount() {
		if (_account != null && _account.id == CallHandlerPlugin.TEL_ACCOUNT_ID) {
			return _account;
		}
		SipProfile firstActive = null;
		for (SipProfile acc : getChoices()) {
			if (_account != null && acc.id == _account.id) {
				_account = acc;
				return acc;
			}
			if (firstActive == null && acc.active && acc.id >= 0) {
				firstActive = acc;
			}
		}
		_account = firstActive;
		return firstActive;
	}

	/**
	 * Shows the accounts to choose from.
	 */
	@Override
	public void onClick(View v) {
		final List<SipProfile> choices = getChoices();
		String[] names = new String[choices.size()];
		for (int i = 0; i < names.length; i++) {
			SipProfile acc = choices.get(i);
			names[i] = acc.active ? acc.display_name
					: acc.display_name + " (" + _context.getString(R.string.acc_chooser_inactive) + ")";
		}
		new AlertDialog.Builder(_context)
				.setTitle(R.string.acc_chooser_title)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_account = choices.get(which);
						if (_onAccountChangeListener != null) {
							_onAccountChangeListener.onChooseAccount(_account);
						}
					}
				})
				.show();
	}

	private List<SipProfile> getChoices() {
		List<SipProfile> choices = new ArrayList<SipProfile>(
				SipProfile.getAllProfiles(_context, false, SipProfile.LISTABLE_PROJECTION));
		if (_showExternals) {
			SipProfile tel = new SipProfile();
			tel.id = CallHandlerPlugin.TEL_ACCOUNT_ID;
			tel.display_name = _context.getString(R.string.acc_chooser_tel);
			tel.active = true;
			choices.add(tel);
		}
		return choices;
	}
}
