/*
 * Keeps one process-wide holder for the local SIP account settings and the currently active
 * SipProfile. initData stores a context, registers a content observer on account status, and picks
 * an active account from the account provider. When no account qualifies, it inserts a new one
 * built from the stored settings. The observer reloads the active account on every status change
 * until uniniData unregisters it. The query methods read through the context stored by initData,
 * so initData must first run with a non-null context.
 */
package com.renribex.ui.account;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.renribex.api.SipProfile;
import com.renribex.api.SipUri;
import com.renribex.utils.Log;

/**
 * 账号管理类，需要实现的功能如下：
 * 1、获取本地账号列表，判断是否有账号，如果有账号则直接设置为当前听众的账号
 * 2、本地没有可用账号时，构建账号信息并保存到本地
 */
public class AccMgr {
	protected static final String THIS_FILE = "AccMgr";

	private static AccMgr _accmgr = null;

	private String _accountName;
    private String _accountNum;
	private String _accountPwd = "YOUR_ACCOUNT_PASSWORD";
	private String _defHostAddr = "sip.meeting.example";
    private String _defHostPort = "5050";

	private SipProfile _activeAccount = null;

	/**
	 * The Handler is bound to the looper of the thread that creates the singleton, and the
	 * observer's onChange calls are posted there.
	 */
	private Handler _handler = new Handler();
	private AccStatusContentObserver _statusObserver = null;
	private Context _context = null;

	/**
	 * Creates the instance lazily on first use; the method is synchronized so that two threads
	 * calling it at the same time cannot each create one.
	 */
	public static synchronized AccMgr ins() {
		if (_accmgr == null) {
			_accmgr = new AccMgr();
		}
		return _accmgr;
	}

    /**
     * 设置账号名称
     */
    public void setAccountName(String name) {
		_accountName = name;
	}

    /**
     * 获取账号名称
     */
    public String getAccountName() {
		return _accountName;
	}

    /**
     * 设置账号号码
     */
    public void setAccountNumber(String num) {
		_accountNum = num;
	}

    /**
     * 获取账号号码
     */
    public String getAccountNumber() {
		return _accountNum;
	}

    public void setAccountPwd(String pwd) {
		_accountPwd = pwd;
	}

	public String getAccountPwd() {
		return _accountPwd;
	}

    /**
     * 设置服务器地址
     */
    public void setHostAddr(String addr) {
		_defHostAddr = addr;
	}

    /**
     * 获取服务器地址
     */
    public String getHostAddr() {
		return _defHostAddr;
	}

    /**
     * 设置服务器端口
     */
    public void setHostPort(String port) {
        _defHostPort = port;
    }

    /**
     * 获取服务器端口
     */
    public String getHostPort() {
        return _defHostPort;
    }

    /**
     * 设置当前使用的APP账号
     */
	public void setActiveAccount(SipProfile profile) {
		_activeAccount = profile;
	}

    /**
     * 获取当前使用的APP账号
     */
	public SipProfile getActiveAccount() {
		return _activeAccount;
	}

    /**
     * These are the columns read from the account provider; new SipProfile(c) builds a profile
     * from a row holding them.
     */
    private static final String[] ACC_PROJECTION =
            new String[]{
                    "id",
                    "acc_id",
                    "active",
                    "reg_uri",
                    "proxy",
                    "transport",
                    "display_name",
                    "priority",
                    "username",
                    "wizard"
    };

    /**
     * 初始化账号信息
     */
	public void initData(Context context) {
		if (context != null) {
			_context = context;
		}

		// The observer is registered only once until uniniData drops it, however often this is
		// called, so status changes are not delivered twice.
		if (_statusObserver == null) {
			_statusObserver = new AccStatusContentObserver(_handler);
			context.getContentResolver().registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, _statusObserver);
		}

		// An account is inserted only after the provider yields no usable active account.
		loadActiveAccount();
		if (getActiveAccount() == null) {
			saveAccount(context);
		}
	}

    /**
     * 注销账号状态监听
     */
    public void uniniData(Context context) {
		// Clearing the field after unregistering lets a later initData register a fresh observer.
		if (_statusObserver != null) {
			context.getContentResolver().unregisterContentObserver(_statusObserver);
			_statusObserver = null;
		}
	}

    /**
     * Walks the rows marked active=1 and remembers the first one available for calls as a
     * fallback. A row wins outright if its id matches the current active account or its username
     * equals the stored number. For example, with rows A and B both available and B's username
     * equal to the number, B is chosen; with no match, A is. A failed or empty query sets the
     * active account to null.
     */
    private void loadActiveAccount() {
		SipProfile account = null;
		Cursor c = null;
        try {
            c = _context.getContentResolver().query(SipProfile.ACCOUNT_URI,
                    ACC_PROJECTION,
                    "active=?",
                    new String[]{"1"},
                    null);
        } catch (Exception ex) {
            Log.i(THIS_FILE, ex.getMessage());
            ex.printStackTrace();
        }
		SipProfile defAccount = null;
		if (c != null) {
			try {
				if (c.getCount() > 0 && c.moveToFirst()) {
					do {
						SipProfile p = new SipProfile(c);
						// Rows not available for calls are skipped, even when they match the id or
						// the number.
						if (AccountListUtils.getAccountDisplay(_context, p.id).availableForCalls) {
							if (defAccount == null) {
								defAccount = p;
							}
							if ((_activeAccount != null && p.id == _activeAccount.id)
								|| (p.username != null && p.username.equals(getAccountNumber()))) {
								account = p;
								break;
							}
						}
					} while (c.moveToNext());
				}
			} catch (Exception ex) {
				Log.e(THIS_FILE, "获取帐号信息失败", ex);
			} finally {
				c.close();
			}
		}

		if (account == null) {
			account = defAccount;
		}

		setActiveAccount(account);
	}

	/**
	 * Returns true when at least one stored account has this username; any failure or an empty
	 * result gives false.
	 */
	public boolean queryAccountByNumber(Context context, String accnum) {
		boolean ret = false;
		Cursor c = null;
        try {
			c = _context.getContentResolver().query(SipProfile.ACCOUNT_URI,
					ACC_PROJECTION,
					"username=?",
					new String[]{accnum},
					null);
			if (c != null && c.getCount() > 0) {
				ret = true;
			}
		} catch (Exception ex) {
			Log.i(THIS_FILE, ex.getMessage());
			ex.printStackTrace();
		} finally {
            if (c != null) c.close();
		}
		return ret;
	}

	/**
	 * Runs only when a number is set and no stored account already uses it. After the insert, the
	 * account takes the id assigned by the provider, and it becomes active only if none is active
	 * yet.
	 */
	public void saveAccount(Context context) {
        if (_accountNum != null && !_accountNum.isEmpty()
                && !queryAccountByNumber(context, _accountNum)) {
            SipProfile account = buildAccount();
            if (account.id == SipProfile.INVALID_ID) {
                //保存数据
                Uri uri = context.getContentResolver().insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
                //获取账号id
                account.id = ContentUris.parseId(uri);
                if (_activeAccount == null) {
                    _activeAccount = account;
                }
            }
        }
    }

    //构建账号信息
	private SipProfile buildAccount() {
		SipProfile acc = new SipProfile();

		if (_accountName != null && !_accountName.isEmpty()) {
			acc.display_name = _accountName;
		} else {
			acc.display_name = _accountNum;
		}
		
		acc.acc_id = "<sip:" + SipUri.encodeUser(_accountNum) + "@" + _defHostAddr + ">";
        acc.reg_uri = "sip:" + _defHostAddr + ":" + _defHostPort;
		acc.proxies = new String[]{acc.reg_uri};
		
		acc.realm = "*";
		acc.username = _accountNum;
		acc.data = _accountPwd;
		acc.scheme = "Digest";
		acc.datatype = 0;
		acc.transport = 1;
		acc.wizard = "BASIC";
		return acc;
	}

	class AccStatusContentObserver extends ContentObserver {
		public AccStatusContentObserver(Handler h) {
			super(h);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(THIS_FILE, "Accounts status.onChange( " + selfChange + ")");
			// Reloading keeps the current active id preferred, so the choice only moves when that
			// account becomes inactive or unavailable.
			loadActiveAccount();
		}
	}
}
