/*
 * Carries three audio flags, mute, speakerphone and Bluetooth SCO, across the Binder as the result
 * of getCurrentMediaState, and compares them by value.
 */
package com.renribex.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio routing of the running calls, as the service reports it.
 */
public class MediaState implements Parcelable {
    public boolean isMicrophoneMute = false;
    public boolean isSpeakerphoneOn = false;
    public boolean isBluetoothScoOn = false;

    public MediaState() {
    }

    /**
     * Reads the flags in the same order writeToParcel writes them; any nonzero int counts as true.
     */
    private MediaState(Parcel in) {
        isMicrophoneMute = in.readInt() != 0;
        isSpeakerphoneOn = in.readInt() != 0;
        isBluetoothScoOn = in.readInt() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaState)) {
            return false;
        }
        MediaState other = (MediaState) o;
        return isMicrophoneMute == other.isMicrophoneMute
                && isSpeakerphoneOn == other.isSpeakerphoneOn
                && isBluetoothScoOn == other.isBluetoothScoOn;
    }

    @Override
    public int hashCode() {
        // Packs the flags into bits 0 to 2, so each of the eight combinations hashes to a distinct
        // value, e.g. muted with Bluetooth on gives 1 | 4 = 5.
        return (isMicrophoneMute ? 1 : 0) | (isSpeakerphoneOn ? 2 : 0) | (isBluetoothScoOn ? 4 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isMicrophoneMute ? 1 : 0);
        dest.writeInt(isSpeakerphoneOn ? 1 : 0);
        dest.writeInt(isBluetoothScoOn ? 1 : 0);
    }

    public static final Parcelable.Creator<MediaState> CREATOR = new Parcelable.Creator<MediaState>() {
        public MediaState createFromParcel(Parcel in) {
            return new MediaState(in);
        }

        public MediaState[] newArray(int size) {
            return new MediaState[size];
        }
    };
}
