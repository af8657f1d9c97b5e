/*
 * Holds one call's state as the service reports it, parcelled field by field so it can travel in
 * an Intent extra or over the Binder. The InvState and MediaStatus codes fill callState and
 * mediaStatus, and the is... methods turn those codes into the lifecycle questions the UI asks,
 * such as whether a call is ringing, answered, held or ended.
 */
package com.renribex.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A snapshot of one call, as the service broadcasts it in the "call_info" extra.
 */
public class SipCallSession implements Parcelable {

    /** Invite session states. */
    public static final class InvState {
        /**
         * INVALID is the state a new, unfilled session starts in; isActive treats it like NULL and
         * DISCONNECTED.
         */
        public static final int INVALID = -1;
        public static final int NULL = 0;
        public static final int CALLING = 1;
        public static final int INCOMING = 2;
        public static final int EARLY = 3;
        public static final int CONNECTING = 4;
        public static final int CONFIRMED = 5;
        public static final int DISCONNECTED = 6;

        private InvState() {
        }
    }

    /** Media states of the call. */
    public static final class MediaStatus {
        public static final int NONE = 0;
        public static final int ACTIVE = 1;
        public static final int LOCAL_HOLD = 2;
        public static final int REMOTE_HOLD = 3;
        public static final int ERROR = 4;

        private MediaStatus() {
        }
    }

    public static final int INVALID_CALL_ID = -1;

    /**
     * Defaults mark a session not yet filled in: no call id, INVALID state, no media and account
     * -1.
     */
    protected int callId = INVALID_CALL_ID;
    protected int callState = InvState.INVALID;
    protected int mediaStatus = MediaStatus.NONE;
    protected long accId = -1;
    protected String remoteContact;
    protected boolean isIncoming;
    protected boolean mediaHasVideo;
    protected long connectStart = 0;
    protected int lastStatusCode = 0;
    protected String lastStatusComment = "";
    protected int transportSecureLevel = 0;

    public SipCallSession() {
    }

    /**
     * Copies every field; the two strings are shared, which is harmless because String is
     * immutable.
     */
    public SipCallSession(SipCallSession other) {
        callId = other.callId;
        callState = other.callState;
        mediaStatus = other.mediaStatus;
        accId = other.accId;
        remoteContact = other.remoteContact;
        isIncoming = other.isIncoming;
        mediaHasVideo = other.mediaHasVideo;
        connectStart = other.connectStart;
        lastStatusCode = other.lastStatusCode;
        lastStatusComment = other.lastStatusComment;
        transportSecureLevel = other.transportSecureLevel;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, booleans as ints where any
     * nonzero is true; a new field must take the same position in both methods.
     */
    protected SipCallSession(Parcel in) {
        callId = in.readInt();
        callState = in.readInt();
        mediaStatus = in.readInt();
        accId = in.readLong();
        remoteContact = in.readString();
        isIncoming = in.readInt() != 0;
        mediaHasVideo = in.readInt() != 0;
        connectStart = in.readLong();
        lastStatusCode = in.readInt();
        lastStatusComment = in.readString();
        transportSecureLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callId);
        dest.writeInt(callState);
        dest.writeInt(mediaStatus);
        dest.writeLong(accId);
        dest.writeString(remoteContact);
        dest.writeInt(isIncoming ? 1 : 0);
        dest.writeInt(mediaHasVideo ? 1 : 0);
        dest.writeLong(connectStart);
        dest.writeInt(lastStatusCode);
        dest.writeString(lastStatusComment);
        dest.writeInt(transportSecureLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {
        public SipCallSession createFromParcel(Parcel in) {
            return new SipCallSession(in);
        }

        public SipCallSession[] newArray(int size) {
            return new SipCallSession[size];
        }
    };

    public int getCallId() {
        return callId;
    }

    public int getCallState() {
        return callState;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public long getAccId() {
        return accId;
    }

    /** The remote party's contact as the SIP headers give it, e.g. "8002" &lt;sip:8002@host&gt;. */
    public String getRemoteContact() {
        return remoteContact;
    }

    /** The user part of the remote contact. */
    public String getRemoteNumber() {
        // A null contact gives null; otherwise e.g. "\"8002\" <sip:8002@host>" parses to user
        // "8002", and a contact that is no sip, sips or tel URI comes back trimmed as it is.
        if (remoteContact == null) {
            return null;
        }
        return SipUri.parseSipContact(remoteContact).userName;
    }

    /** On the SystemClock.elapsedRealtime clock; 0 until the call is confirmed. */
    public long getConnectStart() {
        return connectStart;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastStatusComment() {
        return lastStatusComment;
    }

    public int getTransportSecureLevel() {
        return transportSecureLevel;
    }

    public boolean isIncoming() {
        return isIncoming;
    }

    public boolean mediaHasVideo() {
        return mediaHasVideo;
    }

    /**
     * Only LOCAL_HOLD counts; a call held by the remote side (REMOTE_HOLD) gives false.
     */
    public boolean isLocalHeld() {
        return mediaStatus == MediaStatus.LOCAL_HOLD;
    }

    /**
     * True only in CALLING, INCOMING, EARLY and CONNECTING; INVALID, NULL, CONFIRMED and
     * DISCONNECTED all give false.
     */
    public boolean isBeforeConfirmed() {
        return callState == InvState.CALLING || callState == InvState.INCOMING
                || callState == InvState.EARLY || callState == InvState.CONNECTING;
    }

    public boolean isAfterEnded() {
        return callState == InvState.DISCONNECTED;
    }

    /** A call that exists and has not ended. */
    public boolean isActive() {
        // Tested by exclusion, so CALLING through CONFIRMED all count, e.g. an EARLY call is
        // active but not yet ongoing.
        return callState != InvState.INVALID && callState != InvState.NULL
                && callState != InvState.DISCONNECTED;
    }

    /** A call that has been answered and not yet ended. */
    public boolean isOngoing() {
        return callState == InvState.CONFIRMED;
    }

    @Override
    public String toString() {
        return "SipCallSession{id=" + callId + ", state=" + callState + ", acc=" + accId
                + ", remote=" + remoteContact + ", incoming=" + isIncoming + ", video=" + mediaHasVideo
                + ", last=" + lastStatusCode + "}";
    }
}
