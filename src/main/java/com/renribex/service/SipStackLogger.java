/*
 * Routes the JAIN-SIP stack's log output into the app's log. Exceptions, errors and fatal errors
 * are written at error level, warnings at debug level, and debug, trace and info messages are
 * dropped, as are the enable, disable and property calls.
 */
package com.renribex.service;

import gov.nist.core.StackLogger;

import java.util.Properties;

/**
 * The JAIN-SIP stack's logger, writing errors and warnings to the app's log. The stack's own
 * default logger needs log4j, which the app does not carry.
 */
public class SipStackLogger implements StackLogger {
    private static final String TAG = "JainSip";

    public SipStackLogger() {
    }

    @Override
    public void logStackTrace() {
    }

    @Override
    public void logStackTrace(int traceLevel) {
    }

    @Override
    public int getLineCount() {
        // No lines are counted, so this always reports 0.
        return 0;
    }

    @Override
    public void logException(Throwable ex) {
        // String.valueOf turns a null throwable into "null" instead of throwing.
        com.renribex.utils.Log.e(TAG, String.valueOf(ex), ex);
    }

    @Override
    public void logDebug(String message) {
    }

    @Override
    public void logDebug(String message, Exception ex) {
    }

    @Override
    public void logTrace(String message) {
    }

    @Override
    public void logFatalError(String message) {
        com.renribex.utils.Log.e(TAG, message);
    }

    @Override
    public void logError(String message) {
        com.renribex.utils.Log.e(TAG, message);
    }

    @Override
    public boolean isLoggingEnabled() {
        // Reports logging as on in general; the per-level check below decides what passes.
        return true;
    }

    @Override
    public boolean isLoggingEnabled(int logLevel) {
        // The stack's level constants grow as severity falls, so this admits fatal, error and
        // warning levels and refuses info, debug and trace.
        return logLevel <= TRACE_WARN;
    }

    @Override
    public void logError(String message, Exception ex) {
        com.renribex.utils.Log.e(TAG, message, ex);
    }

    @Override
    public void logWarning(String message) {
        // Warnings are written at debug level, not error level.
        com.renribex.utils.Log.d(TAG, message);
    }

    @Override
    public void logInfo(String message) {
    }

    @Override
    public void disableLogging() {
    }

    @Override
    public void enableLogging() {
    }

    @Override
    public void setBuildTimeStamp(String buildTimeStamp) {
    }

    @Override
    public void setStackProperties(Properties stackProperties) {
    }

    @Override
    public String getLoggerName() {
        return TAG;
    }
}
