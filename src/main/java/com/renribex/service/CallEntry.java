/*
 * Holds one call's public SipCallSession state together with the JAIN-SIP objects SipAccountAgent
 * needs to answer, cancel or end it. The agent changes it through the package-private setters and
 * broadcasts snapshot() copies.
 */
package com.renribex.service;

import com.renribex.api.SipCallSession;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.ServerTransaction;
import javax.sip.message.Request;

/**
 * A call the service runs: its public state plus the SIP transactions and dialog behind it.
 */
class CallEntry extends SipCallSession {
    final SipAccountAgent agent;
    /**
     * The SIP Call-ID, the agent's key for this call; callId is the service's own number.
     */
    final String sipCallId;
    Dialog dialog;
    ClientTransaction inviteClient;
    ServerTransaction inviteServer;
    /**
     * The INVITE that responses are built from; for outgoing calls, an authentication retry
     * replaces it.
     */
    Request inviteRequest;
    boolean offerHasVideo;
    /**
     * To tag chosen once per incoming call and reused on every response to its INVITE.
     */
    String localTag;

    CallEntry(int id, SipAccountAgent agent, String sipCallId, boolean incoming) {
        this.callId = id;
        this.agent = agent;
        this.sipCallId = sipCallId;
        this.accId = agent.getAccountId();
        this.isIncoming = incoming;
        this.callState = InvState.NULL;
        this.mediaStatus = MediaStatus.NONE;
    }

    void setState(int state) {
        callState = state;
    }

    void setStatus(int code, String comment) {
        lastStatusCode = code;
        // A null comment is stored as an empty string.
        lastStatusComment = comment == null ? "" : comment;
    }

    void setRemoteContact(String contact) {
        remoteContact = contact;
    }

    void setVideo(boolean video) {
        mediaHasVideo = video;
    }

    void setConnected(long elapsedRealtime) {
        connectStart = elapsedRealtime;
        mediaStatus = MediaStatus.ACTIVE;
    }

    void setMediaNone() {
        mediaStatus = MediaStatus.NONE;
    }

    /** A copy that carries only the public state, for broadcasts. */
    SipCallSession snapshot() {
        return new SipCallSession(this);
    }
}
