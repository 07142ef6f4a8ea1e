package com.xiaomi.gamecenter.sdk;

/** Answer of a reward query. */
public interface RewardListener {
    void onSuccess(String firstUrl, String secondUrl, boolean hidden);

    void onError(int code);
}
