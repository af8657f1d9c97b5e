/*
 * Replaces: nothing outside; the JAIN-SIP stack logger of stub.sip.SipServer (the stack's
 * default logger needs log4j). Prints errors and warnings to System.err.
 */
package stub.sip;

import gov.nist.core.StackLogger;

import java.util.Properties;

public class SipServerLog implements StackLogger {
    public SipServerLog() {
    }

    public void logStackTrace() {
    }

    public void logStackTrace(int traceLevel) {
    }

    public int getLineCount() {
        return 0;
    }

    public void logException(Throwable ex) {
        System.err.println("[sip-server] " + ex);
    }

    public void logDebug(String message) {
    }

    public void logDebug(String message, Exception ex) {
    }

    public void logTrace(String message) {
    }

    public void logFatalError(String message) {
        System.err.println("[sip-server] FATAL " + message);
    }

    public void logError(String message) {
        System.err.println("[sip-server] " + message);
    }

    public boolean isLoggingEnabled() {
        return true;
    }

    /**
     * Only levels up to TRACE_WARN (fatal, error and warning) report as enabled, which matches the
     * empty bodies of logInfo, logDebug and logTrace.
     */
    public boolean isLoggingEnabled(int logLevel) {
        return logLevel <= TRACE_WARN;
    }

    public void logError(String message, Exception ex) {
        System.err.println("[sip-server] " + message + ": " + ex);
    }

    public void logWarning(String message) {
        System.err.println("[sip-server] warning: " + message);
    }

    public void logInfo(String message) {
    }

    public void disableLogging() {
    }

    public void enableLogging() {
    }

    public void setBuildTimeStamp(String buildTimeStamp) {
    }

    public void setStackProperties(Properties stackProperties) {
    }

    public String getLoggerName() {
        return "sip-server";
    }
}
