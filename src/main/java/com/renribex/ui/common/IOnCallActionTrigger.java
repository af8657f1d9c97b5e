package com.renribex.ui.common;

import com.renribex.api.SipCallSession;

/**
 * Receives the in-call actions. Codes: 1 terminate, 2 take, 3 decline, 4/5 mute on/off,
 * 6/7 bluetooth on/off, 8/9 speaker on/off, 19/20 video start/stop.
 */
public interface IOnCallActionTrigger {
    int TERMINATE_CALL = 1;
    int TAKE_CALL = 2;
    int DECLINE_CALL = 3;
    int MUTE_ON = 4;
    int MUTE_OFF = 5;
    int BLUETOOTH_ON = 6;
    int BLUETOOTH_OFF = 7;
    int SPEAKER_ON = 8;
    int SPEAKER_OFF = 9;
    int START_VIDEO = 19;
    int STOP_VIDEO = 20;

    void onTrigger(int whichAction, SipCallSession call);
}
