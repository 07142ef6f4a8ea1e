package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** An action handed to the SDK's pages: its data, and the result they leave in it. */
public class ActionTransfor {

    public static class DataAction {
        public final Bundle bundle = new Bundle();
        public int resultCode = -1;
    }

    /** Told once an action has its result. */
    public interface ActionCallback {
        void onResult(DataAction action);
    }
}
