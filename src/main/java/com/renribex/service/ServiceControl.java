/*
 * Starts, stops and binds to the SIP service for an Android context, and on each start runs a
 * setup step and an account check. startSipService launches the service, then initSipService
 * either opens the fast preferences screen or records that setup happened, then
 * checkAccountHasConfig counts stored accounts and, if there are none, opens account creation or
 * tells the callback. bindService connects through _connection, whose onServiceConnected stores
 * the ISipService proxy and passes it to the callback. The _hasTriedOnceActivateAcc flag limits
 * the account check to one run until stopSipService clears it.
 */
package com.renribex.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;
import com.renribex.ui.account.SipActivity;
import com.renribex.utils.CustomDistribution;
import com.renribex.utils.PreferencesProviderWrapper;

public class ServiceControl {
    private static final String THIS_FILE = "ServiceControl";

    private Context _context;
    private boolean _hasTriedOnceActivateAcc = false;
    /**
     * When null, an empty account list starts SipActivity; when set, the callback is told instead
     * and also receives the bound service.
     */
    private ServiceControlCallback _callback = null;
    private PreferencesProviderWrapper prefProviderWrapper;
    private ISipService _service = null;

    public interface ServiceControlCallback
    {
        void OnEmptyAccount();
        void OnBindService(ISipService service);
    }

    public ServiceControl(Context context) {
        _context = context;
        _hasTriedOnceActivateAcc = false;
        prefProviderWrapper = new PreferencesProviderWrapper(context);
    }

    public void startSipService() {
        com.renribex.utils.Log.i(THIS_FILE, "enter startSipService" );
        // start sip service
        Intent serviceIntent = new Intent("com.renribex.service.SipService");
        // Restrict the intent to this package
        serviceIntent.setPackage(_context.getPackageName());
        serviceIntent.putExtra("outgoing_activity",
                new ComponentName(_context, _context.getClass()));
        // Below API 28 a plain startService is used; from 28 on, startForegroundService is used,
        // which Android expects to be followed by the service promoting itself to the foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            _context.startService(serviceIntent);
        }else{
            _context.startForegroundService(serviceIntent);
        }
        // Runs straight after the start request, without waiting for the service to be up.
        initSipService();
        com.renribex.utils.Log.i(THIS_FILE, "leave startSipService" );
    }

    public void stopSipService() {
        Intent quitIntent = new Intent("com.renribex.service.ACTION_OUTGOING_UNREGISTER");
        quitIntent.putExtra("outgoing_activity",
                new ComponentName(_context, _context.getClass()));
        _context.sendBroadcast(quitIntent);
        // Clearing the flag makes the next start repeat the account check.
        _hasTriedOnceActivateAcc = false;
    }

    private void initSipService() {
        com.renribex.utils.Log.i(THIS_FILE, "enter postStartSipService" );

        // Wizard launch
        if(CustomDistribution.showFirstSettingScreen()) {
            boolean hasSetup = prefProviderWrapper.getPreferenceBooleanValue("has_already_setup", false);
            if (!hasSetup) {
                Intent prefIntent = new Intent("com.renribex.ui.action.PREFS_FAST");
                prefIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(prefIntent);
                // Returning here skips the account check while the first-setting screen is open.
                return;
            }
        }else{
            // On first run, mark as set up and reset preferences to defaults
            synchronized (prefProviderWrapper) {
                boolean hasSetup = prefProviderWrapper.getPreferenceBooleanValue("has_already_setup", false);
                // The local is inverted so it means "first run": a stored false gives true, and a
                // stored true gives false.
                if (!hasSetup) {
                    hasSetup = true;
                } else {
                    hasSetup = false;
                }

                // The stored flag always ends true, so defaults are reset only on the first pass,
                // e.g. stored false leads to a reset, stored true does not.
                prefProviderWrapper.setPreferenceBooleanValue("has_already_setup", true);
                if (hasSetup) {
                    prefProviderWrapper.resetAllDefaultValues();
                }
            }
        }
        checkAccountHasConfig();
        com.renribex.utils.Log.i(THIS_FILE, "leave postStartSipService" );
    }

    private void checkAccountHasConfig() {
        if (!_hasTriedOnceActivateAcc) {
            // Ensure accounts has been set correctly
            // Check that at least one account exists
            Cursor c = _context.getContentResolver().query(SipProfile.ACCOUNT_URI, new String[] {
                    "id"
            }, null, null, null);
            int count = 0;
            // A null cursor leaves count at 0, which is handled as having no accounts.
            if (c != null) {
                count = c.getCount();
                c.close();
            }
            if (count == 0) {
                if(_callback == null){
                // Go to Sip create account
                Intent profileIntent = new Intent(_context, SipActivity.class);
                // NEW_TASK is needed because the context may not be an Activity.
                profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(profileIntent);
                _hasTriedOnceActivateAcc = true;
                return;
                }else{
                    // The callback path falls through and sets the flag below, so it is not called
                    // again on later starts.
                    _callback.OnEmptyAccount();
                }
            }
            _hasTriedOnceActivateAcc = true;
        }
    }

    public void setServiceControlCallback(ServiceControlCallback callback)
    {
        _callback = callback;
    }

    public boolean bindService()
    {
        boolean ret = false;
        try {
            if(_context != null){
                Intent i = new Intent(_context, SipService.class);
                // BIND_AUTO_CREATE creates the service if it is not running; ret stays false when
                // the context is null or the call throws.
                ret = _context.bindService(i, _connection, Context.BIND_AUTO_CREATE);
            }
        }
        catch (Exception e)
        {
            com.renribex.utils.Log.e(THIS_FILE, "bindService failed, ", e);
        }
        return ret;
    }

    public void unbindService()
    {
        if(_context != null) {
            try {
                // Unbinding a connection that is not bound throws IllegalArgumentException, which
                // is caught here.
                _context.unbindService(_connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection _connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // asInterface wraps the binder in a proxy when the service runs in another process.
            _service = ISipService.Stub.asInterface(serviceBinder);
            if(_callback != null)
                _callback.OnBindService(_service);
            Log.e(THIS_FILE, "ISipService onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Clears the quit flag before restarting, so the setup and account check run again unless the
     * flag already blocks them.
     */
    public void onResume() {
        prefProviderWrapper.setPreferenceBooleanValue(
                "has_been_quit", false);
        startSipService();
    }

    /**
     * Returns null until onServiceConnected has run.
     */
    public ISipService getSipService(){
        return _service;
    }
}
