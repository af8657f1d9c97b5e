/*
 * Manages a single SIP phone account for the app through a shared instance. setContext builds the
 * account database adapter and the service control, and initPhone opens the database, loads the
 * first listed account and starts the SIP service, so setContext must run first. ServiceControl
 * calls back here: OnEmptyAccount builds an account from the app's call number and server, stores
 * it and reloads it, and OnBindService starts a thread that polls registration status every
 * second.
 */
package com.dalmevex.sipphone;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;

import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;
import com.renribex.api.SipUri;
import com.renribex.db.DBAdapter;
import com.renribex.service.ServiceControl;
import com.renribex.ui.account.AccountListUtils;
import com.dalmevex.NurseApp;
import com.dalmevex.utils.LogUtils;

import java.util.ArrayList;

public class MySipMgr implements ServiceControl.ServiceControlCallback {
    private DBAdapter _dbAdapter = null;
    private ServiceControl _serviceControl = null;
    private Activity _context = null;
    private boolean _hasInit = false;
    private SipProfile _account = null;
    private AccountListUtils.AccountStatusDisplay _accountStatus = new AccountListUtils.AccountStatusDisplay();

    static private MySipMgr _mySipMgr = null;

    /**
     * Synchronized so concurrent first calls share one object; the public constructor can still
     * create separate instances.
     */
    static synchronized public MySipMgr ins() {
        if (_mySipMgr == null)
            _mySipMgr = new MySipMgr();
        return _mySipMgr;
    }

    public MySipMgr() {
        _hasInit = false;
    }

    /**
     * Only the first call creates the adapter and service control and registers this object as the
     * callback. Later calls replace the context field but keep the objects built on the first
     * context.
     */
    public void setContext(Activity context) {
        _context = context;
        if (_dbAdapter == null)
            _dbAdapter = new DBAdapter(_context);
        if (_serviceControl == null) {
            _serviceControl = new ServiceControl(_context);
            _serviceControl.setServiceControlCallback(this);
        }
    }

    /**
     * _hasInit stops repeated calls from reopening the database or restarting the service; the
     * result is always true.
     */
    public boolean initPhone() {
        if (!_hasInit) {
            _dbAdapter.open();
            loadSipAccount();
            _serviceControl.startSipService();
            _hasInit = true;
        }
        return true;
    }

    public void uniniPhone() {
        if (_hasInit) {
            _dbAdapter.close();
            _serviceControl.stopSipService();
            _hasInit = false;
        }
    }

    public ServiceControl getSipControl() {
        return _serviceControl;
    }

    public SipProfile getAccount() {
        return _account;
    }

    public AccountListUtils.AccountStatusDisplay getAccountStatus() {
        return _accountStatus;
    }

    // 服务中没有用户信息时，生成用户数据并保存后重新读取
    @Override
    public void OnEmptyAccount() {
        // 生成用户信息
        buildAccount();

        // 保存到数据库
        if (_account.id == SipProfile.INVALID_ID) {
            // A profile without an id is inserted, and the row id parsed from the returned URI
            // becomes its id. The update that follows then writes the same values to that row.
            Uri persisted_uri = _context.getContentResolver().insert(
                    SipProfile.ACCOUNT_URI, _account.getDbContentValues());
            _account.id = ContentUris.parseId(persisted_uri);
        }

        // 更新当前用户信息
        _context.getContentResolver().update(
                ContentUris.withAppendedId(
                        SipProfile.ACCOUNT_ID_URI_BASE, _account.id),
                _account.getDbContentValues(), null, null);

        loadSipAccount();
    }

    @Override
    public void OnBindService(ISipService service) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 每隔1秒检测一次，直到状态为3为止
                while (_accountStatus.status != AccountListUtils.STATUS_REGISTERED) {
                    // Each pass reloads the account and its status, and interruptions of the sleep
                    // are ignored.
                    checkSipStatus();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        });
        thread.start();
    }

    private void buildAccount() {
        LogUtils.e("ssss", "重新初始化用户网络电话信息");

        _account = new SipProfile();
        NurseApp app = (NurseApp) _context.getApplication();
        _account.display_name = app.getCallNo();
        // Only the part before the first colon becomes the host in acc_id, while reg_uri and the
        // proxy keep the full value. For example, server:5060 gives acc_id <sip:user@server> and
        // reg_uri sip:server:5060.
        String[] info = app.getSipServerUrl().split(":");
        _account.acc_id = "<sip:" + SipUri.encodeUser(app.getCallNo()) + "@" + info[0].trim() + ">";
        String sip_reg_uri = "sip:" + app.getSipServerUrl();
        _account.reg_uri = sip_reg_uri;
        _account.proxies = new String[]{sip_reg_uri};
        _account.realm = "*";
        _account.username = app.getCallNo();
        _account.data = "<SIP_PASSWORD>";
        _account.scheme = "Digest";
        _account.datatype = 0;
        _account.transport = 1;
        _account.wizard = "BASIC";
    }

    private void checkSipStatus() {
        SipProfile account = loadSipAccount();
        if (account != null) {
            _accountStatus = ins().loadSipAccountStatus(account.id);
        }
    }

    public SipProfile loadSipAccount() {
        // Takes the first listed profile. When the list is null or empty, _account keeps its
        // previous value, which may still be null.
        ArrayList<SipProfile> accList = SipProfile.getAllProfiles(_context, true, SipProfile.LISTABLE_PROJECTION);
        if (accList != null && accList.size() > 0) {
            _account = accList.get(0);
        }
        if (accList != null) {
            for (int i = 0; i < accList.size(); i++) {
                LogUtils.e("ssss", "网络电话号码：" + accList.get(i).username + "--acc_id:" + accList.get(i).acc_id + "----id:" + accList.get(i).id);
            }
        }
        return _account;
    }

    public AccountListUtils.AccountStatusDisplay loadSipAccountStatus(long accountId) {
        if (accountId != SipProfile.INVALID_ID) {
            _accountStatus = AccountListUtils.getAccountDisplay(_context, accountId);
        }
        return _accountStatus;
    }


}
