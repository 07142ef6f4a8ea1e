/*
 * A Binder interface to the game-center service, covering connection, login, pay and the
 * anti-addiction switches. Stub is an abstract Binder base for a local implementation. Callers get
 * an IGameCenterSDK through Stub.asInterface, and every method can throw RemoteException.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/** The game-center service app's interface: connect, login, pay and the anti-addiction switches. */
public interface IGameCenterSDK extends IInterface {

    int ConnServiceNew(MiAppInfo appInfo, Bundle extra) throws RemoteException;

    void registCallback(SDKConnection.Callback callback, Bundle extra) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, int sdkVersion, Bundle extra) throws RemoteException;

    LoginResult miLogin(int sdkVersion, Bundle request, Bundle extra) throws RemoteException;

    /** Base of the service's binder; only a binder of this process is taken (asInterface gives null otherwise). */
    abstract class Stub extends Binder implements IGameCenterSDK {
        static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface on this binder return the stub
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so asInterface gives null for
            // it and builds no proxy.
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub serves as its own binder.
            return this;
        }
    }
}
