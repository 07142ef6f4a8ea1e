/*
 * Client-side proxy for a remote binder service that reports an OAID and whether OAID tracking is
 * limited. Each method writes the interface token, sends a fixed transaction code (1 for the OAID,
 * 2 for the limit flag) and reads one reply value.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.protect.runtime.strings.codec.StringDecoder2;

/**
 * 服务端的aidl
 */
public interface IOaidStatusService extends IInterface {

  final class IOaidStatusServiceProxy implements IOaidStatusService {

    private IBinder mRemote;

    public IOaidStatusServiceProxy(IBinder mRemote) {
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
        in.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 147));
        mRemote.transact(1, in, out, 0);
        out.readException();
        result = out.readString();
      } catch (Throwable thr) {
        in.recycle();
        out.recycle();
        thr.printStackTrace();
        // On any failure the OAID call prints the stack trace and returns null instead of
        // propagating the error.
        return null;
      }
      in.recycle();
      out.recycle();
      return result;
    }

    @Override
    public boolean isOaidTrackLimited() {
      Parcel in = Parcel.obtain();
      Parcel out = Parcel.obtain();
      boolean result = false;
      try {
        in.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 111));
        mRemote.transact(2, in, out, 0);
        out.readException();
        // Any nonzero int counts as limited; a failed call is swallowed and leaves the default
        // false, while the finally block recycles both parcels.
        result = out.readInt() != 0;
      } catch (Throwable thr) {
      } finally {
        in.recycle();
        out.recycle();
      }
      return result;
    }
  }

  String getOaid();

  boolean isOaidTrackLimited();
}
