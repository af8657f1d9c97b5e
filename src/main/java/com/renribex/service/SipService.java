/*
 * Keeps one SipAccountAgent per account profile and reconciles them with the account store: a
 * content observer triggers reloadAccounts, which runs on the single worker thread, stops agents
 * whose profile is gone or changed, starts the missing ones and writes each registration outcome
 * into the account-status rows. Agents report calls back through newCall and onCallChanged. Calls
 * live in a map under ids the service assigns, and every change is posted to the main thread and
 * broadcast only within the app's own package. Binder methods queue agent and call work onto the
 * worker, so the agent map is only ever touched from that one thread.
 */
package com.renribex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceView;

import com.renribex.R;
import com.renribex.api.ISipService;
import com.renribex.api.MediaState;
import com.renribex.api.SipCallSession;
import com.renribex.api.SipProfile;
import com.renribex.utils.Log;
import com.renribex.utils.PreferencesProviderWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SIP phone service: registers every active account with its registrar, places and receives
 * calls, and broadcasts each change of a call (CALL_CHANGED, and INCALL for a new call, with the
 * "call_info" SipCallSession) and of the audio routing (MEDIA_CHANGED). The media streams belong
 * to the device: the service negotiates them but no audio or video flows through it.
 */
public class SipService extends Service implements SipAccountAgent.Callback {
    private static final String THIS_FILE = "SipService";

    public static final String ACTION_CALL_CHANGED = "com.renribex.service.CALL_CHANGED";
    public static final String ACTION_MEDIA_CHANGED = "com.renribex.service.MEDIA_CHANGED";
    public static final String ACTION_INCALL = "com.renribex.phone.action.INCALL";
    public static final String ACTION_OUTGOING_UNREGISTER = "com.renribex.service.ACTION_OUTGOING_UNREGISTER";
    public static final String EXTRA_CALL_INFO = "call_info";

    public static final String OPT_CALL_VIDEO = "opt_call_video";
    public static final String OPT_SPEAKER = "opt_speaker";
    public static final String OPT_MIC_MUTE = "opt_mic_mute";
    public static final String OPT_BLUETOOTH = "opt_bluetooth";

    private static final int NOTIFICATION_ID = 8001;
    private static final String CHANNEL_ID = "renribex_sip";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance is never nulled by an older one's teardown.
     */
    private static volatile SipService sInstance;

    /**
     * Starts at 0 and is read with incrementAndGet, so the first call gets id 1; ids are never
     * reused within one service instance.
     */
    private final AtomicInteger callIds = new AtomicInteger(0);
    /**
     * Concurrent so getCalls can iterate while entries are added or removed on other threads.
     */
    private final Map<Integer, CallEntry> calls = new ConcurrentHashMap<Integer, CallEntry>();
    /**
     * A plain HashMap: every read and write of it happens in a task on the worker, whose single
     * thread orders them.
     */
    private final Map<Long, SipAccountAgent> agents = new HashMap<Long, SipAccountAgent>();
    private ScheduledExecutorService worker;
    private Handler mainHandler;
    private ContentObserver accountsObserver;
    /**
     * Number passed to ignoreNextOutgoingCallFor; an outgoing call to exactly this callee clears
     * it.
     */
    private String ignoreNextOutgoing;
    /**
     * Keeps repeated start commands from rebuilding the notification; quit() resets it after
     * leaving the foreground.
     */
    private boolean foreground = false;
    /** Set by quit(): accounts stay unregistered until the service is started again. */
    private volatile boolean quitting = false;

    public static SipService getInstance() {
        return sInstance;
    }

    /**
     * Attaches the surface a call's video shows in (callId -1 with isLocal: the camera preview);
     * a null view detaches it. The video streams belong to the device: nothing renders here.
     */
    public static void setVideoWindow(Context ctxt, int callId, SurfaceView window, boolean isLocal) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // One thread, so queued tasks run one at a time in submission order; daemon, so it never
        // keeps the process alive by itself.
        worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "SipService-worker");
                t.setDaemon(true);
                return t;
            }
        });
        accountsObserver = new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                reloadAccounts();
            }
        };
        // notifyForDescendants is true, so a change to any URI below ACCOUNT_URI, such as one
        // account's row, also triggers a reload.
        getContentResolver().registerContentObserver(SipProfile.ACCOUNT_URI, true, accountsObserver);
        // Safe to repeat from onStartCommand: reloadAccounts only starts agents for profile ids
        // not already in the map.
        reloadAccounts();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be cleared before reloadAccounts below, which returns at once while quitting is
        // set.
        quitting = false;
        startInForeground();
        new PreferencesProviderWrapper(this).setPreferenceBooleanValue("has_been_quit", false);
        reloadAccounts();
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void startInForeground() {
        if (foreground) {
            return;
        }
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating a channel with an existing id again
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.sip_service_running), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification n = builder.setContentTitle(getString(R.string.sip_service_running))
                .setSmallIcon(android.R.drawable.stat_sys_phone_call)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, n);
        foreground = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(accountsObserver);
        // Agents are stopped on the worker because only worker tasks touch the agent map. Shutdown
        // is delayed one second so the executor still accepts work queued during the stop; execute
        // after shutdown throws RejectedExecutionException.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopAllAgents();
            }
        });
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                worker.shutdown();
            }
        }, 1, TimeUnit.SECONDS);
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    /** Unregisters every account and leaves the foreground (ACTION_OUTGOING_UNREGISTER). */
    public void quit() {
        // Set before queueing the stop so a reload task already in the queue returns at its own
        // check instead of starting agents again.
        quitting = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopAllAgents();
            }
        });
        if (foreground) {
            stopForeground(true);
            foreground = false;
        }
        stopSelf();
    }

    private void stopAllAgents() {
        for (SipAccountAgent agent : agents.values()) {
            agent.stop();
        }
        // Emptying the map lets the next reload, after a new start command, create fresh agents
        // for every profile.
        agents.clear();
    }

    // ---- accounts ----

    /** Registers the active accounts that are not yet registered and unregisters the others. */
    void reloadAccounts() {
        // After onDestroy shuts the worker down, execute would throw; while quitting, no agents
        // may be started.
        if (worker == null || worker.isShutdown() || quitting) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again because quit() can run between queueing this task and running it.
                if (quitting) {
                    return;
                }
                List<SipProfile> active = SipProfile.getAllProfiles(SipService.this, true, null);
                // Indexes the loaded profiles by id so each running agent is matched with one
                // lookup.
                Map<Long, SipProfile> byId = new HashMap<Long, SipProfile>();
                for (SipProfile p : active) {
                    byId.put(p.id, p);
                }
                // Iterates a copy of the keys because removing from agents while iterating its
                // keySet would throw ConcurrentModificationException. An agent whose profile
                // changed is removed here and then recreated by the loop below: for example, if
                // account 3's registration differs, its agent stops, its status row is deleted,
                // and a new agent is built from the new profile.
                for (Long id : new ArrayList<Long>(agents.keySet())) {
                    SipProfile p = byId.get(id);
                    SipAccountAgent agent = agents.get(id);
                    if (p == null || !agent.sameRegistration(p)) {
                        agents.remove(id);
                        agent.stop();
                        getContentResolver().delete(
                                ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, id), null, null);
                    }
                }
                for (SipProfile p : active) {
                    if (!agents.containsKey(p.id)) {
                        SipAccountAgent agent = new SipAccountAgent(p, SipService.this, worker);
                        // Put before start, so an agent whose start fails stays in the map and
                        // later reloads skip it until its profile is removed or its registration
                        // changes.
                        agents.put(p.id, agent);
                        try {
                            agent.start();
                        } catch (Exception e) {
                            Log.e(THIS_FILE, "Cannot start account " + p.id, e);
                            // A failed start is recorded as code 503 with expires 0;
                            // String.valueOf turns a null exception message into "null" instead of
                            // throwing.
                            onRegistrationState(agent, 503, String.valueOf(e.getMessage()), 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRegistrationState(SipAccountAgent agent, int code, String reason, int expires) {
        Log.d(THIS_FILE, "account " + agent.getAccountId() + " registration " + code + " " + reason + " expires " + expires);
        ContentValues cv = new ContentValues();
        cv.put("status_code", code);
        cv.put("status_text", reason);
        cv.put("expires", expires);
        cv.put("reg_uri", agent.profile.reg_uri);
        // Updates the status row keyed by the agent's account id, the same row a reload deletes
        // when the agent stops.
        getContentResolver().update(
                ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, agent.getAccountId()), cv, null, null);
    }

    // ---- calls ----

    @Override
    public CallEntry newCall(SipAccountAgent agent, String sipCallId, boolean incoming) {
        // The service id is separate from the SIP call id string and is the key binder callers
        // use.
        CallEntry call = new CallEntry(callIds.incrementAndGet(), agent, sipCallId, incoming);
        calls.put(call.getCallId(), call);
        return call;
    }

    @Override
    public void onCallChanged(CallEntry call, boolean isNew) {
        // The snapshot is taken before an ended call is removed, so its final state is still
        // broadcast; after removal getCalls, hangup and answer no longer find it.
        final SipCallSession info = call.snapshot();
        if (call.isAfterEnded()) {
            calls.remove(call.getCallId());
        }
        Log.d(THIS_FILE, "call changed " + info);
        broadcast(ACTION_CALL_CHANGED, info);
        if (isNew) {
            // A new call gets INCALL in addition to CALL_CHANGED, posted after it, so receivers
            // see them in that order.
            broadcast(ACTION_INCALL, info);
        }
    }

    private void broadcast(final String action, final SipCallSession info) {
        // Posting to the main handler keeps broadcasts in the order the changes were reported,
        // whatever thread reports them; setPackage confines them to this app. Media changes pass
        // null info and carry no extra.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(action);
                intent.setPackage(getPackageName());
                if (info != null) {
                    intent.putExtra(EXTRA_CALL_INFO, info);
                }
                sendBroadcast(intent);
            }
        });
    }

    /** The calls the service runs now. */
    public List<SipCallSession> getCalls() {
        // Returns snapshots, not the live entries, in the map's iteration order.
        List<SipCallSession> list = new ArrayList<SipCallSession>();
        for (CallEntry c : calls.values()) {
            list.add(c.snapshot());
        }
        return list;
    }

    /**
     * Read from AudioManager at each request rather than tracked, so it reflects changes made
     * outside the service too.
     */
    private MediaState currentMediaState() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MediaState ms = new MediaState();
        ms.isSpeakerphoneOn = am.isSpeakerphoneOn();
        ms.isMicrophoneMute = am.isMicrophoneMute();
        ms.isBluetoothScoOn = am.isBluetoothScoOn();
        return ms;
    }

    /**
     * Only keys present in the bundle are applied: a bundle holding only OPT_MIC_MUTE=true mutes
     * the microphone, leaves speaker and Bluetooth alone, and sends one MEDIA_CHANGED broadcast.
     * For Bluetooth, the SCO link is started or stopped and the SCO flag is set to the same value.
     */
    private void applyAudioOptions(Bundle options) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean changed = false;
        if (options.containsKey(OPT_SPEAKER)) {
            am.setSpeakerphoneOn(options.getBoolean(OPT_SPEAKER));
            changed = true;
        }
        if (options.containsKey(OPT_MIC_MUTE)) {
            am.setMicrophoneMute(options.getBoolean(OPT_MIC_MUTE));
            changed = true;
        }
        if (options.containsKey(OPT_BLUETOOTH)) {
            boolean on = options.getBoolean(OPT_BLUETOOTH);
            if (on) {
                am.startBluetoothSco();
            } else {
                am.stopBluetoothSco();
            }
            am.setBluetoothScoOn(on);
            changed = true;
        }
        if (changed) {
            broadcast(ACTION_MEDIA_CHANGED, null);
        }
    }

    /**
     * Binder methods run on binder threads; those that need agents or call entries queue their
     * work on the worker.
     */
    private final ISipService.Stub binder = new ISipService.Stub() {
        @Override
        public void makeCallWithOptions(final String callee, final int accountId, Bundle options) {
            // A null bundle or a missing OPT_CALL_VIDEO places an audio-only call.
            final boolean video = options != null && options.getBoolean(OPT_CALL_VIDEO, false);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // The cast matters: agents is keyed by Long, and an int key would box to
                    // Integer and never match.
                    SipAccountAgent agent = agents.get((long) accountId);
                    if (agent == null) {
                        Log.e(THIS_FILE, "No registered account " + accountId + " to call " + callee);
                        return;
                    }
                    // Only clears the pending number; the call is placed either way.
                    if (callee != null && callee.equals(ignoreNextOutgoing)) {
                        ignoreNextOutgoing = null;
                    }
                    try {
                        agent.makeCall(callee, video);
                    } catch (Exception e) {
                        // A failed call is only logged; no call change is broadcast for it.
                        Log.e(THIS_FILE, "Cannot call " + callee, e);
                    }
                }
            });
        }

        @Override
        public void ignoreNextOutgoingCallFor(String number) {
            ignoreNextOutgoing = number;
        }

        @Override
        public MediaState getCurrentMediaState() {
            return currentMediaState();
        }

        @Override
        public void hangup(final int callId, final int status) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // An unknown or already removed call id is ignored.
                    CallEntry call = calls.get(callId);
                    if (call != null) {
                        call.agent.hangup(call, status);
                    }
                }
            });
        }

        @Override
        public void answer(final int callId, final int status) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    CallEntry call = calls.get(callId);
                    if (call != null) {
                        call.agent.answer(call, status);
                    }
                }
            });
        }

        @Override
        public void updateCallOptions(final int callId, final Bundle options) {
            if (options == null) {
                return;
            }
            // Audio options take effect at once on the binder thread; only the video change is
            // queued on the worker.
            applyAudioOptions(options);
            if (options.containsKey(OPT_CALL_VIDEO)) {
                final boolean video = options.getBoolean(OPT_CALL_VIDEO);
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        CallEntry call = calls.get(callId);
                        // Acts only when the wanted state differs from the current media. Video is
                        // turned on only if the offer had video: asking for video on a call whose
                        // offer had none calls setVideo(false). The change is broadcast as not
                        // new.
                        if (call != null && call.mediaHasVideo() != video) {
                            call.setVideo(video && call.offerHasVideo);
                            onCallChanged(call, false);
                        }
                    }
                });
            }
        }
    };
}
