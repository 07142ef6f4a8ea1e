/*
 * A Runnable holding a NetworkReceiver. It posts the handler's initial check and then, if the
 * network is connected, schedules an upload message for each of types 0, 1 and 2 after that type's
 * retry interval from ControlUtils.
 */
package com.xiaomi.onetrack.cache;

import stringguard.runtime.core.decode.text.SecureStrings;
import stringguard.runtime.core.decode.text.StringDecoder;

import com.xiaomi.onetrack.config.ControlUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import app.asset.config.Logger;

public class RetryStartTask implements Runnable {
    public final NetworkReceiver owner;

    public RetryStartTask(NetworkReceiver networkReceiver) {
        this.owner = networkReceiver;
    }

    @Override
    public void run() {
        owner.handler.postInitialCheck();
        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            Logger.log(StringDecoder.decode(new byte[]{67, 72, 103, 85, 101, 120, 112, 43, 75, 107, 77, 117, 83, 122, 107, 61, 10}, 93), StringDecoder.decode(new byte[]{}, 101) + isNetworkConnected);
            if (isNetworkConnected) {
                // A type is scheduled only if none is pending. Unlike sendDelayed, this loop does
                // not skip when a retry message 1000 is pending.
                for (int i : new int[]{0, 1, 2}) {
                    int retryInterval = ControlUtils.getRetryInterval(i);
                    if (!owner.handler.hasMessages(i)) {
                        owner.handler.sendEmptyMessageDelayed(i, retryInterval);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the network check or the scheduling are logged and swallowed. The
            // initial check was posted before the try, so it still runs.
            Logger.log(StringDecoder.decode(new byte[]{}, 146), SecureStrings.decode(new byte[]{}, 143) + e);
        }
    }
}
