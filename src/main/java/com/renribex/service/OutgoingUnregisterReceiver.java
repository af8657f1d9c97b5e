package com.renribex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renribex.utils.PreferencesProviderWrapper;

/**
 * Receives ACTION_OUTGOING_UNREGISTER (ServiceControl.stopSipService): marks the phone as quit
 * and has the running service unregister its accounts and stop.
 */
public class OutgoingUnregisterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SipService.ACTION_OUTGOING_UNREGISTER.equals(intent.getAction())) {
            return;
        }
        new PreferencesProviderWrapper(context).setPreferenceBooleanValue("has_been_quit", true);
        SipService service = SipService.getInstance();
        if (service != null) {
            service.quit();
        }
    }
}
