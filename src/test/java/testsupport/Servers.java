package testsupport;

import stub.server.NurseServer;

/** Starts the server replacements of stubs/ once per JVM and sets the settings that point the app at them. */
public final class Servers {

    private Servers() {
    }

    public static synchronized void start() {
        if (System.getProperty("nurse.server") != null) {
            return;
        }
        NurseServer server = NurseServer.start(0, 0);
        System.setProperty("nurse.ftp.port", String.valueOf(server.ftpPort()));
        System.setProperty("nurse.server", "127.0.0.1:" + server.httpPort());
    }
}
