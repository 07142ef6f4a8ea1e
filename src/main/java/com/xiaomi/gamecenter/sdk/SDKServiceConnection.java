/*
 * Bridges Android service binding to the SDK's connection object. When the service connects, the
 * binder is wrapped as an IGameCenterSDK and the handshake is handed to a ServiceConnectRunnable
 * on the shared work executor rather than run inline in the callback. When the service
 * disconnects, the connection is notified and its stored SDK interface is cleared.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import obfuscation.runtime.core.text.codec.StringDecoder;
import obfuscation.runtime.core.text.codec.StringDecoder2;

public class SDKServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnection connection;

    public SDKServiceConnection(SDKConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // If PatchProxy reports the call as supported, the method returns at once and none of the
        // connect handling below runs.
        if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 100));
        OSUtils.ROM rom = OSUtils.getRom();
        // The state-change notice is sent only when the ROM name differs, ignoring case, from the
        // decoded constant, so on a matching ROM the connect callback sends no notice.
        if (!StringDecoder.decode(new byte[]{}, 45).equalsIgnoreCase(rom.name())) {
            connection.onServiceStateChanged();
        }
        IGameCenterSDK gameCenterSdk = IGameCenterSDK.Stub.asInterface(service);
        // The interface is not stored here; only the runnable stores it, and only after the
        // handshake returns 0.
        AppExecutors.getInstance()
                .getWorkExecutor()
                .execute(new ServiceConnectRunnable(this, gameCenterSdk));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        connection.onServiceStateChanged();
        // The stored interface is cleared after the notice, so later calls cannot reach the dead
        // binder.
        SDKConnection.setGameCenterSdk(connection, null);
        Logger.i(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 75));
    }
}
