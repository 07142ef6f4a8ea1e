package com.xiaomi.gamecenter.sdk;

/** Provider of the SDK's sign-in; its init end is logged by InitProcessLogger. */
public class MiOauthProvider {
}
