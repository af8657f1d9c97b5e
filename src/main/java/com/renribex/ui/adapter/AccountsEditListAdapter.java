/*
 * Binds each row of a SIP-profile cursor into the account list layout, showing the name, a status
 * line, the name colour and an on/off indicator. Row child views are cached in the row's tag, and
 * the indicator and option button carry per-row tags that onClick reads back. Indicator taps go to
 * an OnCheckedRowListener, and option taps open the account editor for that row's account.
 */
package com.renribex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.api.SipProfile;
import com.renribex.ui.account.AccountListUtils;
import com.renribex.ui.account.EditSIPActivity;

public class AccountsEditListAdapter extends SimpleCursorAdapter implements View.OnClickListener {
	/**
	 * Kept as an Activity rather than a Context because onClick needs startActivityForResult.
	 */
	private Activity _context = null;
    private static final String THIS_FILE = "AccountsEditListAdapter";


	private OnCheckedRowListener checkListener;

	/**
	 * Holder stored as the row view's tag, so the findViewById lookups run once per inflated row
	 * and not on every bind.
	 */
	public static final class AccountListItemViews {
		public TextView nameView;
		public TextView statusView;
		public View indicator;
		public ImageView barOnOff;
		public ImageView    optButton;
	}

	/**
	 * Snapshot of one row's account id and active flag, attached to the indicator view and passed
	 * to the listener when it is tapped.
	 */
	public static final class AccountRowTag {
		public long accountId;
		public boolean activated;
	}

	public interface OnCheckedRowListener {
		void onToggleRow(AccountRowTag button);
	}

	/**
	 * Maps the display_name column onto R.id.account_name; flags 0 means the adapter registers no
	 * content observer of its own.
	 */
	public AccountsEditListAdapter(Activity context, Cursor c) {
		super(context, R.layout.account_list_item, c, new String[] {
			"display_name"
		}, new int[] {
			R.id.account_name
		},0);
		this._context = context;
	}

	public void setOnCheckedRowListener(OnCheckedRowListener listener) {
		checkListener = listener;
	}

	/**
	 * bar_onoff is looked up inside the indicator, not the whole row; the adapter itself becomes
	 * the click handler for both tappable views.
	 */
	private AccountListItemViews tagRowView(View view) {
		AccountListItemViews views = new AccountListItemViews();
		views.nameView = (TextView) view.findViewById(R.id.account_name);
		views.statusView = (TextView) view.findViewById(R.id.status);
		views.indicator = view.findViewById(R.id.indicator);
		views.barOnOff = (ImageView) views.indicator.findViewById(R.id.bar_onoff);
		views.optButton = (ImageView) view.findViewById(R.id.opt_button);
		view.setTag(views);
		views.indicator.setOnClickListener(this);
		views.optButton.setOnClickListener(this);
		return views;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		super.bindView(view, context, cursor);

		AccountListItemViews views = (AccountListItemViews) view.getTag();
		// A null tag means this row view was just inflated; recycled views already hold their
		// holder.
		if (views == null) {
			views = tagRowView(view);
		}

		// Reads the profile from the cursor's current row, which the adapter has already
		// positioned for this bind.
		SipProfile account = new SipProfile(cursor);
		AccountRowTag tag = new AccountRowTag();
		tag.accountId = account.id;
		tag.activated = account.active;
		// Tags are rewritten on every bind because row views are recycled; a stale tag would
		// toggle or edit another account.
		views.indicator.setTag(tag);
		// The id is boxed to a Long here, and onClick casts it back to Long.
		views.optButton.setTag(account.id);
		views.nameView.setText(account.display_name);

		//Account is activated -> show status
		if (account.active) {
			// For active accounts the label, name colour and indicator image all come from the
			// account's current registration display.
			AccountListUtils.AccountStatusDisplay status = AccountListUtils.getAccountDisplay(context, account.id);
			views.statusView.setText(status.statusLabel);
			views.nameView.setTextColor(status.statusColor);
			views.barOnOff.setImageResource(status.checkBoxIndicator);
		} else {
			views.statusView.setText(R.string.acct_inactive);
			// mContext is the context held by the cursor adapter base class.
			views.nameView.setTextColor( mContext.getResources().getColor(R.color.account_inactive));
			views.barOnOff.setImageResource(R.drawable.ic_indicator_off);
		}
	}


	public void onClick(View v) {
		int id = v.getId();
		 if (id == R.id.indicator) {
			Object tag = v.getTag();
			// Taps are ignored until a listener is set or before the row has been bound.
			if (checkListener != null && tag != null) {
				checkListener.onToggleRow((AccountRowTag) tag);
			}
		} else if (id == R.id.opt_button) {
			 Object tag = v.getTag();
			 Long Id = (Long) tag;
			 Intent intent = new Intent();
			 intent.setClass(_context,  EditSIPActivity.class);
			 intent.putExtra("AccountId", Id);
			 // Request code 1 comes back to the hosting activity's onActivityResult; the id
			 // travels under the "AccountId" extra.
			 _context.startActivityForResult(intent, 1);

		 }
	}
}
