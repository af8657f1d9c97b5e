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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Accounts on the SIP server replacement (testsupport.Servers starts it), and SipService run the way the system would. */
public final class SipTestSupport {
    private SipTestSupport() {
    }

    /** Stores an account the way EditSIPActivity builds it and returns its id. */
    public static long addAccount(String number, String password) throws Exception {
        String server = System.getProperty("nurse.sip");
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

    /**
     * Destroys the service and waits until it has unregistered its accounts and closed its SIP
     * stacks, so that none of its threads reaches the content provider of a later test.
     */
    public static void stopService(ServiceController<SipService> sc) throws InterruptedException {
        sc.destroy();
        ExecutorService worker = ReflectionHelpers.getField(sc.get(), "worker");
        worker.awaitTermination(10, TimeUnit.SECONDS);
    }

    public static ISipService binder(ServiceController<SipService> sc) {
        return ISipService.Stub.asInterface(sc.get().onBind(new Intent()));
    }
}
