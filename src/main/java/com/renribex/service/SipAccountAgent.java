/*
 * Runs one SIP account over its own JAIN-SIP stack on a free UDP port. start() picks the local
 * address and port, builds the stack and sends the first REGISTER, and each 2xx schedules the next
 * refresh on the worker. Outgoing calls go through makeCall and incoming ones arrive in
 * handleInvite. Both are tracked in calls by Call-ID until end() removes them. Stack callbacks
 * arrive on stack threads and are re-posted to the worker, and results reach the service through
 * Callback.
 */
package com.renribex.service;

import android.os.SystemClock;

import com.renribex.api.SipCallSession;
import com.renribex.api.SipProfile;
import com.renribex.api.SipUri;
import com.renribex.utils.Log;

import gov.nist.core.CommonLogger;
import gov.nist.javax.sip.SipStackExt;
import gov.nist.javax.sip.clientauthutils.AccountManager;
import gov.nist.javax.sip.clientauthutils.AuthenticationHelper;
import gov.nist.javax.sip.clientauthutils.UserCredentials;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

/**
 * One registered SIP account: its own JAIN-SIP stack on a free UDP port, its registration with
 * the account's registrar (digest authentication, refreshed before it expires) and its calls.
 * Every method runs on the service's worker thread; the stack's events are handed to it.
 */
class SipAccountAgent implements SipListener {
    private static final String THIS_FILE = "SipAccountAgent";
    /**
     * Counts stacks made in this process so that each stack name differs, even when the same
     * account is started again.
     */
    private static final AtomicInteger STACK_SEQ = new AtomicInteger();
    private static final Random RANDOM = new Random();
    /**
     * Multi-line mode lets ^ match at each SDP line; group 1 is the port of the first m=video
     * line.
     */
    private static final Pattern VIDEO_LINE = Pattern.compile("(?m)^m=video\\s+(\\d+)");

    static {
        // Runs once when the class loads, before any stack is built, so stack logging goes through
        // SipStackLogger.
        CommonLogger.legacyLogger = new SipStackLogger();
    }

    /** What the agent reports to the service. */
    interface Callback {
        /**
         * code is a SIP status (100 while a REGISTER is in flight, 503 when one could not be sent)
         * and expires the granted seconds, 0 when not registered.
         */
        void onRegistrationState(SipAccountAgent agent, int code, String reason, int expires);

        /**
         * The service creates the entry and its id; the agent fills in the SIP side.
         */
        CallEntry newCall(SipAccountAgent agent, String sipCallId, boolean incoming);

        /**
         * isNew is true once per call, when makeCall or handleInvite first creates it.
         */
        void onCallChanged(CallEntry call, boolean isNew);
    }

    final SipProfile profile;
    private final Callback callback;
    private final ScheduledExecutorService worker;

    private SipStack stack;
    private SipProvider provider;
    private AddressFactory addressFactory;
    private HeaderFactory headerFactory;
    private MessageFactory messageFactory;
    private AuthenticationHelper authHelper;

    /**
     * Address and port the stack listens on, also written into Contact, Via and SDP.
     */
    private String localIp;
    private int localPort;
    /**
     * Where REGISTERs, and calls to bare numbers, are sent.
     */
    private String regHost;
    private int regPort = -1;
    /**
     * Host and user of the account's own address in From and To.
     */
    private String domain;
    private String user;

    /**
     * One Call-ID for every REGISTER of this agent, with a rising CSeq, so refreshes and the final
     * unregister belong to the same registration.
     */
    private CallIdHeader regCallId;
    private long regCSeq = 1;
    /**
     * Pending refresh REGISTER; replaced on each 2xx and cancelled by stop().
     */
    private ScheduledFuture<?> refreshTask;
    /**
     * Once set, registration failures are no longer reported and no refresh is scheduled.
     */
    private boolean stopped = false;

    /**
     * Live calls by Call-ID; end() removes them, so later messages for an ended call find nothing.
     */
    private final Map<String, CallEntry> calls = new HashMap<String, CallEntry>();

    SipAccountAgent(SipProfile profile, Callback callback, ScheduledExecutorService worker) {
        this.profile = profile;
        this.callback = callback;
        this.worker = worker;
    }

    long getAccountId() {
        return profile.id;
    }

    /** Whether the stored account still registers the same way as this agent does. */
    boolean sameRegistration(SipProfile other) {
        // Compares only reg_uri, acc_id, username, data and reg_timeout; other fields such as
        // display_name may differ and still count as the same.
        return eq(profile.reg_uri, other.reg_uri) && eq(profile.acc_id, other.acc_id)
                && eq(profile.username, other.username) && eq(profile.data, other.data)
                && profile.reg_timeout == other.reg_timeout;
    }

    private static boolean eq(Object a, Object b) {
        // Null-safe equality in which two nulls are equal.
        return a == null ? b == null : a.equals(b);
    }

    /** Opens the stack and sends the first REGISTER. */
    void start() throws Exception {
        // Registrar text such as "pbx:5070" splits at the last colon into host pbx and port 5070;
        // without a colon the port is 5060. A non-numeric port throws NumberFormatException.
        String hostPort = profile.getRegistrarHostPort();
        if (hostPort == null || hostPort.trim().isEmpty()) {
            throw new IllegalArgumentException("account " + profile.id + " has no registrar");
        }
        int colon = hostPort.lastIndexOf(':');
        if (colon > 0) {
            regHost = hostPort.substring(0, colon).trim();
            regPort = Integer.parseInt(hostPort.substring(colon + 1).trim());
        } else {
            regHost = hostPort.trim();
            regPort = 5060;
        }
        SipUri.ParsedSipContactInfos accInfos = SipUri.parseSipContact(profile.acc_id);
        // An acc_id with an empty domain falls back to the registrar host; a non-empty username
        // setting overrides the user part of acc_id.
        domain = accInfos.domain.isEmpty() ? regHost : accInfos.domain;
        user = profile.username != null && !profile.username.isEmpty() ? profile.username : accInfos.userName;

        InetAddress registrar = InetAddress.getByName(regHost);
        // Connecting a UDP socket sends nothing; it only makes the system pick the local address
        // that routes to the registrar, which becomes localIp.
        DatagramSocket probe = new DatagramSocket();
        try {
            probe.connect(registrar, regPort);
            localIp = probe.getLocalAddress().getHostAddress();
        } finally {
            probe.close();
        }
        if (localIp == null || localIp.startsWith("0.")) {
            localIp = registrar.isLoopbackAddress() ? "127.0.0.1" : InetAddress.getLocalHost().getHostAddress();
        }
        // Binding to port 0 lets the system choose a free port; the socket is closed at once so
        // the listening point below can take that port.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName(localIp));
        localPort = free.getLocalPort();
        free.close();

        Properties props = new Properties();
        // The counter keeps names unique across restarts of the same account id.
        props.setProperty("javax.sip.STACK_NAME", "renribex-acc" + profile.id + "-" + STACK_SEQ.incrementAndGet());
        props.setProperty("gov.nist.javax.sip.STACK_LOGGER", SipStackLogger.class.getName());
        props.setProperty("gov.nist.javax.sip.THREAD_POOL_SIZE", "2");
        // The stack's own classes are made directly rather than through javax.sip.SipFactory,
        // so that they come from the same class loader as this class.
        stack = new gov.nist.javax.sip.SipStackImpl(props);
        addressFactory = new gov.nist.javax.sip.address.AddressFactoryImpl();
        headerFactory = new gov.nist.javax.sip.header.HeaderFactoryImpl();
        messageFactory = new gov.nist.javax.sip.message.MessageFactoryImpl();
        // Only a UDP listening point is opened.
        ListeningPoint lp = stack.createListeningPoint(localIp, localPort, ListeningPoint.UDP);
        provider = stack.createSipProvider(lp);
        provider.addSipListener(this);
        stack.start();
        // The helper answers 401 and 407 challenges with the credentials below: user and domain
        // from start(), password from profile.data, empty when null.
        authHelper = ((SipStackExt) stack).getAuthenticationHelper(new AccountManager() {
            @Override
            public UserCredentials getCredentials(ClientTransaction challengedTransaction, final String realm) {
                return new UserCredentials() {
                    public String getUserName() {
                        return user;
                    }

                    public String getPassword() {
                        return profile.data == null ? "" : profile.data;
                    }

                    public String getSipDomain() {
                        return domain;
                    }
                };
            }
        }, headerFactory);
        // Made once here and reused by register() for all later REGISTERs.
        regCallId = provider.getNewCallId();
        // A reg_timeout of 0 or less asks for 900 seconds.
        register(profile.reg_timeout > 0 ? profile.reg_timeout : 900);
    }

    /** Sends a REGISTER; expires 0 removes the binding. */
    void register(int expires) {
        try {
            // The request URI is the registrar itself, host and port, with no user part.
            SipURI requestUri = addressFactory.createSipURI(null, regHost);
            requestUri.setPort(regPort);
            Address own = ownAddress();
            // From and To both carry the account's own address, and only From gets a tag;
            // regCSeq++ gives each REGISTER the next number.
            Request req = messageFactory.createRequest(requestUri, Request.REGISTER, regCallId,
                    headerFactory.createCSeqHeader(regCSeq++, Request.REGISTER),
                    headerFactory.createFromHeader(own, newTag()),
                    headerFactory.createToHeader(own, null), vias(),
                    headerFactory.createMaxForwardsHeader(70));
            req.addHeader(contactHeader());
            req.addHeader(headerFactory.createExpiresHeader(expires));
            ClientTransaction ct = provider.getNewClientTransaction(req);
            ct.sendRequest();
            // An unregister reports nothing here; only its response reports a result.
            if (expires > 0) {
                callback.onRegistrationState(this, 100, "Trying", 0);
            }
        } catch (Exception e) {
            // Any failure to build or send is reported as 503 with the exception's message, and no
            // retry is scheduled.
            Log.e(THIS_FILE, "REGISTER failed", e);
            callback.onRegistrationState(this, 503, String.valueOf(e.getMessage()), 0);
        }
    }

    /** Unregisters, ends the calls and closes the stack a moment later. */
    void stop() {
        // A second stop() does nothing.
        if (stopped) {
            return;
        }
        // start() failed before the provider existed, so there is nothing to unregister; any stack
        // made is closed at once.
        if (provider == null) {
            stopped = true;
            closeStack();
            return;
        }
        if (refreshTask != null) {
            refreshTask.cancel(false);
        }
        // Iterates over a copy because hangup ends each call, and end() removes it from calls.
        for (CallEntry call : new ArrayList<CallEntry>(calls.values())) {
            hangup(call, 0);
        }
        // Sent before stopped is set; its 2xx then arrives with stopped true and schedules no
        // refresh.
        register(0);
        stopped = true;
        // The stack closes half a second later, giving the unregister and any BYE or CANCEL time
        // to leave.
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                closeStack();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    void closeStack() {
        // A second call finds stack null and returns; stop errors are logged and the stack is
        // dropped anyway.
        if (stack != null) {
            try {
                if (provider != null) {
                    provider.removeSipListener(this);
                }
                stack.stop();
            } catch (Exception e) {
                Log.e(THIS_FILE, "stack stop failed", e);
            }
            stack = null;
        }
    }

    // ---- calls ----

    /** Places a call to a number (through the registrar) or to a full SIP address. */
    CallEntry makeCall(String target, boolean video) throws Exception {
        // A leading sip: or sips: is dropped in any case. "200@pbx:5062" gives user 200 at host
        // pbx, port 5062, while a bare "200" is addressed to the registrar's host and port.
        String t = target.trim().replaceFirst("(?i)^sips?:", "");
        SipURI toUri;
        int at = t.indexOf('@');
        if (at >= 0) {
            String host = t.substring(at + 1);
            int c = host.lastIndexOf(':');
            toUri = addressFactory.createSipURI(t.substring(0, at), c > 0 ? host.substring(0, c) : host);
            if (c > 0) {
                toUri.setPort(Integer.parseInt(host.substring(c + 1)));
            }
        } else {
            toUri = addressFactory.createSipURI(t, regHost);
            toUri.setPort(regPort);
        }
        // A fresh Call-ID per call; it becomes the call's key in calls.
        CallIdHeader callId = provider.getNewCallId();
        Request invite = messageFactory.createRequest(toUri, Request.INVITE, callId,
                headerFactory.createCSeqHeader(1L, Request.INVITE),
                headerFactory.createFromHeader(ownAddress(), newTag()),
                headerFactory.createToHeader(addressFactory.createAddress(toUri), null), vias(),
                headerFactory.createMaxForwardsHeader(70));
        invite.addHeader(contactHeader());
        invite.setContent(sdp(video), headerFactory.createContentTypeHeader("application", "sdp"));

        // The entry is stored and announced before the INVITE goes out, so an immediate response
        // finds it. A send failure then ends it with 503, and the entry is still returned.
        CallEntry call = callback.newCall(this, callId.getCallId(), false);
        call.setRemoteContact(addressFactory.createAddress(toUri).toString());
        call.offerHasVideo = video;
        call.setVideo(video);
        call.inviteRequest = invite;
        calls.put(call.sipCallId, call);
        call.setState(SipCallSession.InvState.CALLING);
        call.inviteClient = provider.getNewClientTransaction(invite);
        // Taken from the client transaction; an authentication retry or a 2xx may bring a
        // different dialog later.
        call.dialog = call.inviteClient.getDialog();
        callback.onCallChanged(call, true);
        try {
            call.inviteClient.sendRequest();
        } catch (Exception e) {
            end(call, 503, String.valueOf(e.getMessage()));
        }
        return call;
    }

    /** Answers an incoming call that is still ringing. */
    void answer(CallEntry call, int code) {
        // Only an incoming call with a server transaction, still INCOMING or EARLY, can be
        // answered; anything else is ignored.
        if (!call.isIncoming() || call.inviteServer == null
                || (call.getCallState() != SipCallSession.InvState.INCOMING
                && call.getCallState() != SipCallSession.InvState.EARLY)) {
            return;
        }
        try {
            // A code outside 200..299 becomes 200. The To tag is the same localTag as in the 180,
            // so both responses belong to one dialog.
            Response ok = messageFactory.createResponse(code >= 200 && code < 300 ? code : Response.OK,
                    call.inviteRequest);
            ((ToHeader) ok.getHeader(ToHeader.NAME)).setTag(call.localTag);
            ok.addHeader(contactHeader());
            ok.setContent(sdp(call.mediaHasVideo()), headerFactory.createContentTypeHeader("application", "sdp"));
            call.inviteServer.sendResponse(ok);
            // The call stays CONNECTING until the caller's ACK, which handleRequest turns into
            // CONFIRMED.
            call.setState(SipCallSession.InvState.CONNECTING);
            callback.onCallChanged(call, false);
        } catch (Exception e) {
            Log.e(THIS_FILE, "answer failed", e);
            end(call, 500, String.valueOf(e.getMessage()));
        }
    }

    /** Declines a ringing incoming call, cancels an unanswered outgoing one, else sends BYE. */
    void hangup(CallEntry call, int code) {
        int state = call.getCallState();
        // Hanging up an ended or never-started call does nothing.
        if (state == SipCallSession.InvState.DISCONNECTED || state == SipCallSession.InvState.NULL) {
            return;
        }
        try {
            if (call.isIncoming() && (state == SipCallSession.InvState.INCOMING
                    || state == SipCallSession.InvState.EARLY)) {
                // Codes 300..699 are sent as given; any other becomes 603 Decline.
                int status = code >= 300 && code < 700 ? code : Response.DECLINE;
                Response r = messageFactory.createResponse(status, call.inviteRequest);
                ((ToHeader) r.getHeader(ToHeader.NAME)).setTag(call.localTag);
                call.inviteServer.sendResponse(r);
                end(call, status, r.getReasonPhrase());
                return;
            }
            if (!call.isIncoming() && (state == SipCallSession.InvState.CALLING
                    || state == SipCallSession.InvState.EARLY)) {
                // The call is marked 487 and removed before CANCEL is sent, so later responses
                // find no entry. If a 200 still arrives, handleInviteResponse acknowledges it and
                // sends BYE.
                end(call, Response.REQUEST_TERMINATED, "Request Terminated");
                Request cancel = call.inviteClient.createCancel();
                provider.getNewClientTransaction(cancel).sendRequest();
                return;
            }
            // Any other state, a connected call or an incoming one still CONNECTING, ends with BYE
            // over the call's dialog.
            end(call, Response.OK, "Normal call clearing");
            Request bye = call.dialog.createRequest(Request.BYE);
            call.dialog.sendRequest(provider.getNewClientTransaction(bye));
        } catch (Exception e) {
            Log.e(THIS_FILE, "hangup failed", e);
            // If sending fails the call still ends locally, keeping its last status.
            end(call, call.getLastStatusCode(), call.getLastStatusComment());
        }
    }

    private void end(CallEntry call, int code, String reason) {
        // Runs at most once per call: later calls see DISCONNECTED and return, so the service
        // hears of each end once.
        if (call.getCallState() == SipCallSession.InvState.DISCONNECTED) {
            return;
        }
        calls.remove(call.sipCallId);
        call.setStatus(code, reason);
        call.setMediaNone();
        call.setState(SipCallSession.InvState.DISCONNECTED);
        callback.onCallChanged(call, false);
    }

    // ---- SipListener: events are handed to the worker ----

    @Override
    public void processRequest(final RequestEvent ev) {
        // Stack threads only queue the event; handling runs on the worker, in queue order.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handleRequest(ev);
            }
        });
    }

    @Override
    public void processResponse(final ResponseEvent ev) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handleResponse(ev);
            }
        });
    }

    @Override
    public void processTimeout(final TimeoutEvent ev) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Only client transaction timeouts matter: an unanswered REGISTER or INVITE counts
                // as 408.
                if (ev.isServerTransaction() || ev.getClientTransaction() == null) {
                    return;
                }
                Request req = ev.getClientTransaction().getRequest();
                handleFailure(req, Response.REQUEST_TIMEOUT, "Request Timeout");
            }
        });
    }

    @Override
    public void processIOException(final IOExceptionEvent ev) {
        // Logged only; no call or registration state changes.
        Log.e(THIS_FILE, "IO error towards " + ev.getHost() + ":" + ev.getPort());
    }

    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent ev) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent ev) {
    }

    private void handleFailure(Request req, int code, String reason) {
        // Failures of other methods, such as BYE or CANCEL, are ignored.
        String method = req.getMethod();
        if (Request.REGISTER.equals(method)) {
            // After stop(), registration failures, including that of the final unregister, are not
            // reported.
            if (!stopped) {
                callback.onRegistrationState(this, code, reason, 0);
            }
        } else if (Request.INVITE.equals(method)) {
            CallEntry call = calls.get(callIdOf(req));
            if (call != null) {
                end(call, code, reason);
            }
        }
    }

    private static String callIdOf(javax.sip.message.Message m) {
        // Every SIP message carries a Call-ID, the key into calls.
        return ((CallIdHeader) m.getHeader(CallIdHeader.NAME)).getCallId();
    }

    void handleResponse(ResponseEvent ev) {
        Response resp = ev.getResponse();
        int code = resp.getStatusCode();
        CSeqHeader cseq = (CSeqHeader) resp.getHeader(CSeqHeader.NAME);
        String method = cseq.getMethod();
        ClientTransaction ct = ev.getClientTransaction();
        try {
            // A 401 or 407 is answered with credentials once. If the challenged request already
            // carried Authorization or Proxy-Authorization, the credentials were refused, and the
            // request fails with that code instead of looping.
            if ((code == Response.UNAUTHORIZED || code == Response.PROXY_AUTHENTICATION_REQUIRED) && ct != null) {
                Request challenged = ct.getRequest();
                if (challenged.getHeader("Authorization") != null
                        || challenged.getHeader("Proxy-Authorization") != null) {
                    handleFailure(challenged, code, resp.getReasonPhrase());
                    return;
                }
                // The helper builds a new client transaction for the same request, with
                // credentials added and a raised CSeq.
                ClientTransaction retry = authHelper.handleChallenge(resp, ct, provider, 5);
                long seq = ((CSeqHeader) retry.getRequest().getHeader(CSeqHeader.NAME)).getSeqNumber();
                if (Request.REGISTER.equals(method)) {
                    // regCSeq moves past the retry's CSeq so the next REGISTER does not reuse it:
                    // a retry at 4 makes the next at least 5.
                    regCSeq = Math.max(regCSeq, seq + 1);
                } else if (Request.INVITE.equals(method)) {
                    // For an INVITE the call takes the retry's transaction, dialog and request, so
                    // a later CANCEL targets the request actually pending.
                    CallEntry call = calls.get(callIdOf(resp));
                    if (call == null) {
                        return;
                    }
                    call.inviteClient = retry;
                    call.dialog = retry.getDialog();
                    call.inviteRequest = retry.getRequest();
                }
                retry.sendRequest();
                return;
            }
            if (Request.REGISTER.equals(method)) {
                handleRegisterResponse(resp, ct);
            } else if (Request.INVITE.equals(method)) {
                handleInviteResponse(ev, resp);
            }
        } catch (Exception e) {
            Log.e(THIS_FILE, "response handling failed", e);
            // A handler failure is treated as a 500 for that request.
            if (ct != null) {
                handleFailure(ct.getRequest(), 500, String.valueOf(e.getMessage()));
            }
        }
    }

    private void handleRegisterResponse(Response resp, ClientTransaction ct) {
        int code = resp.getStatusCode();
        // Provisional responses are ignored.
        if (code < 200) {
            return;
        }
        if (code >= 300) {
            if (!stopped) {
                callback.onRegistrationState(this, code, resp.getReasonPhrase(), 0);
            }
            return;
        }
        // The granted time is taken from the Contact's expires parameter, then the response's
        // Expires header, then the request's, else 0. getExpires gives -1 when the Contact has no
        // such parameter.
        int expires = -1;
        ContactHeader contact = (ContactHeader) resp.getHeader(ContactHeader.NAME);
        if (contact != null) {
            expires = contact.getExpires();
        }
        if (expires < 0) {
            ExpiresHeader eh = (ExpiresHeader) resp.getHeader(ExpiresHeader.NAME);
            if (eh == null && ct != null) {
                eh = (ExpiresHeader) ct.getRequest().getHeader(ExpiresHeader.NAME);
            }
            expires = eh == null ? 0 : eh.getExpires();
        }
        if (ct != null) {
            ExpiresHeader asked = (ExpiresHeader) ct.getRequest().getHeader(ExpiresHeader.NAME);
            // An unregister always reports 0, whatever the registrar echoes.
            if (asked != null && asked.getExpires() == 0) {
                expires = 0;
            }
        }
        callback.onRegistrationState(this, code, resp.getReasonPhrase(), expires);
        if (expires > 0 && !stopped) {
            // The refresh goes out reg_delay_before_refresh seconds (default 10) before expiry,
            // but never before half the time has passed. 900 granted gives max(450, 890) = 890 s;
            // 15 gives max(7, 5) = 7 s.
            int before = profile.reg_delay_before_refresh > 0 ? profile.reg_delay_before_refresh : 10;
            long delay = Math.max(expires / 2, expires - before);
            if (refreshTask != null) {
                refreshTask.cancel(false);
            }
            // The refresh asks again for the configured time, not the granted one.
            final int again = profile.reg_timeout > 0 ? profile.reg_timeout : 900;
            refreshTask = worker.schedule(new Runnable() {
                @Override
                public void run() {
                    // Checked again when it fires, since stop() may have run in between.
                    if (!stopped) {
                        register(again);
                    }
                }
            }, delay, TimeUnit.SECONDS);
        }
    }

    private void handleInviteResponse(ResponseEvent ev, Response resp) throws Exception {
        CallEntry call = calls.get(callIdOf(resp));
        int code = resp.getStatusCode();
        if (code >= 200 && code < 300) {
            // The dialog comes from the event or else from the client transaction; without either,
            // the 2xx is dropped.
            Dialog dialog = ev.getDialog() != null ? ev.getDialog()
                    : (ev.getClientTransaction() != null ? ev.getClientTransaction().getDialog() : null);
            if (dialog == null) {
                return;
            }
            long seq = ((CSeqHeader) resp.getHeader(CSeqHeader.NAME)).getSeqNumber();
            // The ACK uses the 2xx's CSeq number, which after an authentication retry is the
            // retry's.
            Request ack = dialog.createAck(seq);
            dialog.sendAck(ack);
            // Every 2xx with a dialog is acknowledged, even for a call already ended here; that
            // call is then closed with BYE.
            if (call == null) {
                // answered after we gave up on it: end it at once
                dialog.sendRequest(provider.getNewClientTransaction(dialog.createRequest(Request.BYE)));
                return;
            }
            // A retransmitted 2xx for a confirmed call is only acknowledged again.
            if (call.getCallState() != SipCallSession.InvState.CONFIRMED) {
                call.dialog = dialog;
                // Video stays on only if it was offered and the answer's SDP has an m=video line
                // with a non-zero port.
                call.setVideo(call.offerHasVideo && hasVideo(resp.getRawContent()));
                call.setStatus(code, resp.getReasonPhrase());
                call.setConnected(SystemClock.elapsedRealtime());
                call.setState(SipCallSession.InvState.CONFIRMED);
                callback.onCallChanged(call, false);
            }
            return;
        }
        if (call == null) {
            return;
        }
        // 100 Trying is skipped; the first other 1xx moves CALLING to EARLY, and later ones change
        // nothing.
        if (code > 100 && code < 200) {
            if (call.getCallState() == SipCallSession.InvState.CALLING) {
                call.setStatus(code, resp.getReasonPhrase());
                call.setState(SipCallSession.InvState.EARLY);
                callback.onCallChanged(call, false);
            }
        } else if (code >= 300) {
            // Any final non-2xx response, 3xx included, ends the call with that code.
            end(call, code, resp.getReasonPhrase());
        }
    }

    void handleRequest(RequestEvent ev) {
        Request req = ev.getRequest();
        String method = req.getMethod();
        try {
            if (Request.INVITE.equals(method)) {
                handleInvite(ev, req);
            } else if (Request.ACK.equals(method)) {
                CallEntry call = calls.get(callIdOf(req));
                // The ACK for the 200 sent by answer() confirms the call and starts its connect
                // time.
                if (call != null && call.getCallState() == SipCallSession.InvState.CONNECTING) {
                    call.setConnected(SystemClock.elapsedRealtime());
                    call.setState(SipCallSession.InvState.CONFIRMED);
                    callback.onCallChanged(call, false);
                }
            } else if (Request.BYE.equals(method)) {
                // BYE is answered 200 even for an unknown Call-ID.
                respond(ev, req, Response.OK);
                CallEntry call = calls.get(callIdOf(req));
                if (call != null) {
                    end(call, Response.OK, "Normal call clearing");
                }
            } else if (Request.CANCEL.equals(method)) {
                // The CANCEL itself gets 200. If the incoming call is not yet confirmed, its
                // pending INVITE then gets 487 with the same To tag.
                respond(ev, req, Response.OK);
                CallEntry call = calls.get(callIdOf(req));
                if (call != null && call.isIncoming() && call.isBeforeConfirmed()) {
                    Response r = messageFactory.createResponse(Response.REQUEST_TERMINATED, call.inviteRequest);
                    ((ToHeader) r.getHeader(ToHeader.NAME)).setTag(call.localTag);
                    call.inviteServer.sendResponse(r);
                    end(call, Response.REQUEST_TERMINATED, "Request Terminated");
                }
            } else if (Request.OPTIONS.equals(method)) {
                respond(ev, req, Response.OK);
            } else {
                // Any other method gets 405.
                respond(ev, req, Response.METHOD_NOT_ALLOWED);
            }
        } catch (Exception e) {
            // Errors are logged only; no response is sent for the failed request.
            Log.e(THIS_FILE, "request handling failed: " + method, e);
        }
    }

    private void respond(RequestEvent ev, Request req, int code) throws Exception {
        // Uses the stack's server transaction when one came with the event, else creates one.
        ServerTransaction st = ev.getServerTransaction();
        if (st == null) {
            st = provider.getNewServerTransaction(req);
        }
        st.sendResponse(messageFactory.createResponse(code, req));
    }

    private void handleInvite(RequestEvent ev, Request req) throws Exception {
        String sipCallId = callIdOf(req);
        CallEntry existing = calls.get(sipCallId);
        if (existing != null) {
            // A second INVITE with a known Call-ID is either a re-INVITE in a confirmed call,
            // answered 200 with this side's current media, or a retransmission, which is dropped.
            if (existing.getCallState() == SipCallSession.InvState.CONFIRMED && ev.getDialog() != null) {
                // re-INVITE inside the call: accept it as it is
                ServerTransaction st = ev.getServerTransaction() != null ? ev.getServerTransaction()
                        : provider.getNewServerTransaction(req);
                Response ok = messageFactory.createResponse(Response.OK, req);
                ok.addHeader(contactHeader());
                ok.setContent(sdp(existing.mediaHasVideo()), headerFactory.createContentTypeHeader("application", "sdp"));
                st.sendResponse(ok);
            }
            return;
        }
        ServerTransaction st = ev.getServerTransaction();
        if (st == null) {
            try {
                st = provider.getNewServerTransaction(req);
            } catch (javax.sip.TransactionAlreadyExistsException retransmission) {
                return;
            }
        }
        CallEntry call = callback.newCall(this, sipCallId, true);
        call.inviteServer = st;
        call.inviteRequest = req;
        call.dialog = st.getDialog();
        // Chosen once and reused for 180, 200 and any rejection, so they form one dialog.
        call.localTag = newTag();
        call.setRemoteContact(((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().toString());
        // The offer's video decides whether the answer offers video too.
        call.offerHasVideo = hasVideo(req.getRawContent());
        call.setVideo(call.offerHasVideo);
        calls.put(sipCallId, call);

        // 180 Ringing goes out at once; the call then waits in INCOMING for answer() or hangup().
        Response ringing = messageFactory.createResponse(Response.RINGING, req);
        ((ToHeader) ringing.getHeader(ToHeader.NAME)).setTag(call.localTag);
        ringing.addHeader(contactHeader());
        st.sendResponse(ringing);
        call.setState(SipCallSession.InvState.INCOMING);
        callback.onCallChanged(call, true);
    }

    // ---- helpers ----

    private Address ownAddress() throws Exception {
        // user@domain, with the display name when one is set.
        Address a = addressFactory.createAddress(addressFactory.createSipURI(user, domain));
        if (profile.display_name != null && !profile.display_name.isEmpty()) {
            a.setDisplayName(profile.display_name);
        }
        return a;
    }

    private ContactHeader contactHeader() throws Exception {
        // The Contact points straight at this agent's listening address and port.
        SipURI uri = addressFactory.createSipURI(user, localIp);
        uri.setPort(localPort);
        return headerFactory.createContactHeader(addressFactory.createAddress(uri));
    }

    private List<ViaHeader> vias() throws Exception {
        List<ViaHeader> vias = new ArrayList<ViaHeader>();
        // A single UDP Via naming the local listening point.
        vias.add(headerFactory.createViaHeader(localIp, localPort, ListeningPoint.UDP, null));
        return vias;
    }

    private static String newTag() {
        // A non-negative random int in hex followed by the low 24 bits of nanoTime in hex; random
        // 255 and low bits 0x10 give "ff10".
        return Integer.toHexString(RANDOM.nextInt() & 0x7fffffff) + Long.toHexString(System.nanoTime() & 0xffffff);
    }

    private String sdp(boolean video) {
        // Session id and version are both the current time in whole seconds since the epoch.
        long session = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=").append(user).append(' ').append(session).append(' ').append(session)
                .append(" IN IP4 ").append(localIp).append("\r\n");
        sb.append("s=renribex\r\n");
        sb.append("c=IN IP4 ").append(localIp).append("\r\n");
        sb.append("t=0 0\r\n");
        // Media ports are derived from the SIP port. With localPort 40000, audio is offered on
        // 40002 with PCMU and PCMA, and video, if asked, on 40004 with H264 on payload 96.
        sb.append("m=audio ").append(localPort + 2).append(" RTP/AVP 0 8\r\n");
        sb.append("a=rtpmap:0 PCMU/8000\r\n");
        sb.append("a=rtpmap:8 PCMA/8000\r\n");
        sb.append("a=sendrecv\r\n");
        if (video) {
            sb.append("m=video ").append(localPort + 4).append(" RTP/AVP 96\r\n");
            sb.append("a=rtpmap:96 H264/90000\r\n");
            sb.append("a=sendrecv\r\n");
        }
        return sb.toString();
    }

    static boolean hasVideo(byte[] sdp) {
        if (sdp == null) {
            return false;
        }
        // Decodes with the platform charset. Port 0 means video was refused, so "m=video 0 RTP/AVP
        // 96" gives false.
        Matcher m = VIDEO_LINE.matcher(new String(sdp));
        return m.find() && !"0".equals(m.group(1));
    }
}
