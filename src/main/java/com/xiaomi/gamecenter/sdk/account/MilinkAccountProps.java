package com.xiaomi.gamecenter.sdk.account;

/** The signed-in account as the float menu shows it. */
public class MilinkAccountProps {
    public final String uid;
    public final String session;

    public MilinkAccountProps(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }
}
