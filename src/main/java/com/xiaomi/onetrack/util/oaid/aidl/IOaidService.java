/*
 * Client-side proxy for a remote OAID binder service: getOaid sends one call with transaction code
 * 3 and reads back a string, returning null when the call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.protect.runtime.strings.codec.StringDecoder;

/**
 * 服务端的aidl
 */
public interface IOaidService extends IInterface {

  final class IOaidServiceProxy implements IOaidService {

    private IBinder mRemote;

    public IOaidServiceProxy(IBinder mRemote) {
      this.mRemote = mRemote;
    }

    @Override
    public IBinder asBinder() {
      return mRemote;
    }

    @Override
    public String getOaid() {
      Parcel in = Parcel.obtain();
      Parcel out = Parcel.obtain();
      String result = null;
      try {
        //写入interfaceToken
        in.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 107));
        mRemote.transact(3, in, out, 0);
        // readException rethrows an error reported by the remote side, so that error reaches the
        // catch and yields null; both parcels are recycled on either path.
        out.readException();
        result = out.readString();
      } catch (Throwable thr) {
        in.recycle();
        out.recycle();
        thr.printStackTrace();
        return null;
      }
      in.recycle();
      out.recycle();
      return result;
    }
  }

  String getOaid();
}
