package com.renribex.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import com.renribex.api.ISipService;
import com.renribex.api.SipProfile;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stub.sip.SipServer;

/** Starts the SIP server replacement once per JVM and runs SipService the way the system would. */
public final class SipTestSupport {
    private static SipServer server;

    private SipTestSupport() {
    }

    public static synchronized String sipServer() throws Exception {
        if (System.getProperty("nurse.sip") == null) {
            server = SipServer.start(0);
            System.setProperty("nurse.sip", server.getHostPort());
        }
        return System.getProperty("nurse.sip");
    }

    /** Stores an account the way EditSIPActivity builds it and returns its id. */
    public static long addAccount(String number, String password) throws Exception {
        String server = sipServer();
        SipProfile p = new SipProfile();
        p.display_name = number;
        p.acc_id = "<sip:" + number + "@" + server.split(":")[0] + ">";
        p.reg_uri = "sip:" + server;
        p.proxies = new String[] { p.reg_uri };
        p.realm = "*";
        p.username = number;
        p.data = password;
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = app.getContentResolver().insert(SipProfile.ACCOUNT_URI, p.getDbContentValues());
        return ContentUris.parseId(uri);
    }

    /** Creates and starts the service and makes bindService reach its binder. */
    public static ServiceController<SipService> startService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SipService> sc = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
        IBinder binder = sc.get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), binder);
        return sc;
    }

    public static ISipService binder(ServiceController<SipService> sc) {
        return ISipService.Stub.asInterface(sc.get().onBind(new Intent()));
    }
}
