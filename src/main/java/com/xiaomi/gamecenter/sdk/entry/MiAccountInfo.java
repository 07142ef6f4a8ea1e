/*
 * Immutable account value passed as a Parcelable; writeToParcel and CREATOR keep the field order
 * uid, session id, nick name.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** A signed-in account: its uid, session and nick name. */
public class MiAccountInfo implements Parcelable {
    private final String uid;
    private final String sessionId;
    private final String nikename;

    public MiAccountInfo(String uid, String sessionId, String nikename) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.nikename = nikename;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNikename() {
        return nikename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel; swapping two lines would
        // swap those fields on the reading side.
        dest.writeString(uid);
        dest.writeString(sessionId);
        dest.writeString(nikename);
    }

    public static final Creator<MiAccountInfo> CREATOR = new Creator<MiAccountInfo>() {
        @Override
        public MiAccountInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill uid, session id and
            // nick name in that order.
            return new MiAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MiAccountInfo[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };
}
