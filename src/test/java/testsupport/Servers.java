package testsupport;

import stub.server.NurseServer;
import stub.sip.SipServer;

/**
 * Starts the server replacements of stubs/ once per Robolectric sandbox (each has its own copy of
 * the app's classes) and points the app's settings at this sandbox's servers.
 */
public final class Servers {

    private static NurseServer server;
    private static SipServer sip;

    private Servers() {
    }

    public static synchronized NurseServer start() {
        if (server == null) {
            server = NurseServer.start(0, 0);
            try {
                sip = SipServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("nurse.sip", sip.getHostPort());
        System.setProperty("nurse.ftp.port", String.valueOf(server.ftpPort()));
        System.setProperty("nurse.server", "127.0.0.1:" + server.httpPort());
        return server;
    }
}
