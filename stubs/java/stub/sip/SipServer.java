/*
 * Replaces: the SIP server the app's SIP accounts use (registrar and proxy behind
 * NurseApp.getSipServerUrl / the accounts' reg_uri). A small JAIN-SIP server on this machine:
 *  - registrar with digest authentication for the call numbers of the server replacement's seed
 *    (stubs/data/seed.json, every "CALLNUMBER"; password its "SIPPWD", else "sip" + number), answering 404 for
 *    others and 403 for a wrong password;
 *  - stateless proxy that sends every other request for a number to that number's registered
 *    contact (404 when it has none) and passes the responses back.
 * Start: SipServer.start(port) (0 picks a free port) or
 *   java stub.sip.SipServer [port]   (system properties nurse.sip.host, nurse.sip.seed).
 * The app reaches it through the system property nurse.sip = host:port (NurseApp.getSipServerUrl).
 */
package stub.sip;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gov.nist.core.CommonLogger;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.MaxForwardsHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class SipServer implements SipListener {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final String REALM = "renribex";

    static {
        CommonLogger.legacyLogger = new SipServerLog();
    }

    private final String host;
    private final int port;
    private final Map<String, String> passwords;
    /** Registered contacts by number: contact URI and expiry time (ms). */
    private final Map<String, Binding> bindings = new ConcurrentHashMap<String, Binding>();

    private SipStack stack;
    private SipProvider provider;
    private AddressFactory addressFactory;
    private HeaderFactory headerFactory;
    private MessageFactory messageFactory;

    static final class Binding {
        final URI contact;
        final long expiresAt;

        Binding(URI contact, long expiresAt) {
            this.contact = contact;
            this.expiresAt = expiresAt;
        }
    }

    private SipServer(String host, int port, Map<String, String> passwords) {
        this.host = host;
        this.port = port;
        this.passwords = passwords;
    }

    /** Starts a server on 127.0.0.1 (or nurse.sip.host) at the port; 0 picks a free one. */
    public static SipServer start(int port) throws Exception {
        String host = System.getProperty("nurse.sip.host", "127.0.0.1");
        if (port == 0) {
            DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(host));
            port = s.getLocalPort();
            s.close();
        }
        SipServer server = new SipServer(host, port, loadAccounts(seedFile()));
        server.open();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("nurse.sip.port", 5060);
        SipServer server = start(port);
        System.out.println("SIP server on " + server.getHostPort() + " for " + server.passwords.keySet());
        Thread.currentThread().join();
    }

    public String getHost() {
        return host;
    }

    /** "host:port", the value of the nurse.sip setting. */
    public String getHostPort() {
        return host + ":" + port;
    }

    public void stop() {
        if (stack != null) {
            provider.removeSipListener(this);
            stack.stop();
            stack = null;
        }
    }

    static File seedFile() {
        return new File(System.getProperty("nurse.sip.seed", "stubs/data/seed.json"));
    }

    /**
     * Every CALLNUMBER in the seed, with its password: SIPPWD beside it where the seed gives one (the
     * staff accounts that the app builds from the login, with the password it sends), else "sip" + number.
     */
    static Map<String, String> loadAccounts(File seed) throws Exception {
        Map<String, String> accounts = new ConcurrentHashMap<String, String>();
        Reader r = new InputStreamReader(new java.io.FileInputStream(seed), StandardCharsets.UTF_8);
        try {
            collect(JsonParser.parseReader(r), accounts);
        } finally {
            r.close();
        }
        return accounts;
    }

    private static void collect(JsonElement e, Map<String, String> accounts) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                if ("CALLNUMBER".equals(m.getKey()) && m.getValue().isJsonPrimitive()) {
                    String number = m.getValue().getAsString().trim();
                    if (!number.isEmpty()) {
                        accounts.put(number, o.has("SIPPWD") ? o.get("SIPPWD").getAsString() : "sip" + number);
                    }
                } else {
                    collect(m.getValue(), accounts);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collect(c, accounts);
            }
        }
    }

    private void open() throws Exception {
        Properties props = new Properties();
        props.setProperty("javax.sip.STACK_NAME", "stub-sip-server-" + SEQ.incrementAndGet());
        props.setProperty("javax.sip.AUTOMATIC_DIALOG_SUPPORT", "off");
        props.setProperty("gov.nist.javax.sip.STACK_LOGGER", SipServerLog.class.getName());
        props.setProperty("gov.nist.javax.sip.THREAD_POOL_SIZE", "2");
        // The stack's own classes are made directly rather than through javax.sip.SipFactory,
        // so that they come from the same class loader as this class.
        stack = new gov.nist.javax.sip.SipStackImpl(props);
        addressFactory = new gov.nist.javax.sip.address.AddressFactoryImpl();
        headerFactory = new gov.nist.javax.sip.header.HeaderFactoryImpl();
        messageFactory = new gov.nist.javax.sip.message.MessageFactoryImpl();
        // Only a UDP listening point is opened, so clients that reach the server over TCP get no
        // connection, whereas RFC 3261 requires SIP registrars and proxies to support both UDP and
        // TCP.
        ListeningPoint lp = stack.createListeningPoint(host, port, ListeningPoint.UDP);
        provider = stack.createSipProvider(lp);
        provider.addSipListener(this);
        stack.start();
    }

    // ---- requests ----

    @Override
    public void processRequest(RequestEvent ev) {
        Request req = ev.getRequest();
        try {
            if (Request.REGISTER.equals(req.getMethod())) {
                register(req);
            } else {
                proxy(req);
            }
        } catch (Exception e) {
            System.err.println("[sip-server] " + req.getMethod() + " failed: " + e);
        }
    }

    /**
     * Only the first Contact header is read, and each number keeps a single binding that a later
     * REGISTER replaces; an RFC 3261 registrar instead keeps a set of contacts for each
     * address-of-record and lists all of them in its 200 response.
     */
    private void register(Request req) throws Exception {
        ToHeader to = (ToHeader) req.getHeader(ToHeader.NAME);
        String user = ((SipURI) to.getAddress().getURI()).getUser();
        String password = user == null ? null : passwords.get(user);
        if (password == null) {
            reply(req, Response.NOT_FOUND);
            return;
        }
        AuthorizationHeader auth = (AuthorizationHeader) req.getHeader(AuthorizationHeader.NAME);
        if (auth == null) {
            Response challenge = messageFactory.createResponse(Response.UNAUTHORIZED, req);
            WWWAuthenticateHeader www = headerFactory.createWWWAuthenticateHeader("Digest");
            www.setRealm(REALM);
            www.setNonce(md5(user + ":" + System.nanoTime() + ":" + Math.random()));
            www.setAlgorithm("MD5");
            challenge.addHeader(www);
            provider.sendResponse(challenge);
            return;
        }
        if (!user.equals(auth.getUsername()) || !digestMatches(auth, req.getMethod(), password)) {
            reply(req, Response.FORBIDDEN);
            return;
        }
        ExpiresHeader eh = (ExpiresHeader) req.getHeader(ExpiresHeader.NAME);
        ContactHeader contact = (ContactHeader) req.getHeader(ContactHeader.NAME);
        int expires = eh == null ? 3600 : eh.getExpires();
        if (contact != null && contact.getExpires() >= 0) {
            expires = contact.getExpires();
        }
        Response ok = messageFactory.createResponse(Response.OK, req);
        if (contact == null || contact.isWildCard() || expires == 0) {
            bindings.remove(user);
        } else {
            bindings.put(user, new Binding(contact.getAddress().getURI(), System.currentTimeMillis() + expires * 1000L));
            ContactHeader bound = headerFactory.createContactHeader(contact.getAddress());
            bound.setExpires(expires);
            ok.addHeader(bound);
        }
        ok.addHeader(headerFactory.createExpiresHeader(expires));
        provider.sendResponse(ok);
    }

    /** RFC 2617 digest check of the Authorization header against the number's password. */
    static boolean digestMatches(AuthorizationHeader auth, String method, String password) {
        String ha1 = md5(auth.getUsername() + ":" + auth.getRealm() + ":" + password);
        String ha2 = md5(method + ":" + auth.getURI());
        String expected;
        if (auth.getQop() != null && !auth.getQop().isEmpty()) {
            expected = md5(ha1 + ":" + auth.getNonce() + ":" + String.format("%08x", auth.getNonceCount())
                    + ":" + auth.getCNonce() + ":" + auth.getQop() + ":" + ha2);
        } else {
            expected = md5(ha1 + ":" + auth.getNonce() + ":" + ha2);
        }
        return expected.equalsIgnoreCase(auth.getResponse());
    }

    private boolean isOwnUri(URI uri) {
        if (!(uri instanceof SipURI)) {
            return false;
        }
        SipURI s = (SipURI) uri;
        int p = s.getPort() < 0 ? 5060 : s.getPort();
        return p == port && (host.equals(s.getHost()) || passwords.containsKey(String.valueOf(s.getUser()))
                && (s.getHost().equals("localhost") || s.getHost().startsWith("127.")));
    }

    private void proxy(Request req) throws Exception {
        Request fwd = (Request) req.clone();
        URI target = req.getRequestURI();
        if (isOwnUri(target)) {
            String user = ((SipURI) target).getUser();
            Binding b = user == null ? null : bindings.get(user);
            if (b == null || b.expiresAt < System.currentTimeMillis()) {
                if (!Request.ACK.equals(req.getMethod())) {
                    reply(req, Response.NOT_FOUND);
                }
                return;
            }
            fwd.setRequestURI((URI) b.contact.clone());
        }
        MaxForwardsHeader mf = (MaxForwardsHeader) fwd.getHeader(MaxForwardsHeader.NAME);
        // A request that has no Max-Forwards header is sent on without one, whereas RFC 3261
        // section 16.6 has a proxy add the header, normally with the value 70.
        if (mf != null) {
            if (mf.getMaxForwards() <= 0) {
                reply(req, Response.TOO_MANY_HOPS);
                return;
            }
            mf.decrementMaxForwards();
        }
        ViaHeader top = (ViaHeader) req.getHeader(ViaHeader.NAME);
        // The branch derives from the incoming one only, so a CANCEL or a non-2xx ACK gets the
        // same branch as the INVITE it belongs to (RFC 3261 16.11).
        String branch = "z9hG4bK" + md5(String.valueOf(top.getBranch()) + top.getHost() + top.getPort());
        // No Record-Route header is added, so after a dialog is set up its later requests go from
        // one user agent straight to the other's Contact and do not pass through this server.
        fwd.addFirst(headerFactory.createViaHeader(host, port, ListeningPoint.UDP, branch));
        provider.sendRequest(fwd);
    }

    private void reply(Request req, int code) throws Exception {
        provider.sendResponse(messageFactory.createResponse(code, req));
    }

    // ---- responses: drop our Via, pass on ----

    @Override
    public void processResponse(ResponseEvent ev) {
        Response resp = ev.getResponse();
        try {
            ViaHeader top = (ViaHeader) resp.getHeader(ViaHeader.NAME);
            if (top == null || !host.equals(top.getHost()) || top.getPort() != port) {
                return;
            }
            Response fwd = (Response) resp.clone();
            fwd.removeFirst(ViaHeader.NAME);
            if (fwd.getHeader(ViaHeader.NAME) != null) {
                provider.sendResponse(fwd);
            }
        } catch (Exception e) {
            System.err.println("[sip-server] response " + resp.getStatusCode() + " failed: " + e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void processTimeout(TimeoutEvent ev) {
    }

    @Override
    public void processIOException(IOExceptionEvent ev) {
    }

    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent ev) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent ev) {
    }
}
