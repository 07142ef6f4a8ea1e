/*
 * Carries the app id and key from MiAppInfo as a Parcelable; the private Parcel constructor reads
 * them back in the order writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The app's id and key as handed to the SDK's pages and requests. */
public class MiAppEntry implements Parcelable {
    public final String appId;
    public final String appKey;

    /**
     * Both values are copied at construction, so later changes to the MiAppInfo's id or key are
     * not seen here.
     */
    public MiAppEntry(MiAppInfo info) {
        this.appId = info.getAppId();
        this.appKey = info.getAppKey();
    }

    private MiAppEntry(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
    }

    public static final Creator<MiAppEntry> CREATOR = new Creator<MiAppEntry>() {
        @Override
        public MiAppEntry createFromParcel(Parcel in) {
            return new MiAppEntry(in);
        }

        @Override
        public MiAppEntry[] newArray(int size) {
            return new MiAppEntry[size];
        }
    };
}
