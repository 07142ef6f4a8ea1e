/*
 * Immutable code and message from the fault-notice request. It is Parcelable so it can travel as
 * an Intent extra, which is where ViewFaultNoticeActivity looks for it.
 */
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.os.Parcel;
import android.os.Parcelable;

/** A service fault notice: code 0 = there is one to show. */
public class FaultInfo implements Parcelable {
    private final int code;
    private final String message;

    public FaultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Shows only the code; the message is left out.
        return "FaultInfo{" + code + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, int then string, must match the reads in createFromParcel or the fields
        // come back swapped or corrupt.
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Creator<FaultInfo> CREATOR = new Creator<FaultInfo>() {
        @Override
        public FaultInfo createFromParcel(Parcel in) {
            return new FaultInfo(in.readInt(), in.readString());
        }

        @Override
        public FaultInfo[] newArray(int size) {
            return new FaultInfo[size];
        }
    };
}
