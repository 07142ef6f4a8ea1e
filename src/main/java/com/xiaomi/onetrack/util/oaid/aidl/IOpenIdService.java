/*
 * Binder contract for an open-ID service that offers an OAID, a VAID, a track-limit flag, and
 * per-package OAID and AAID lookups. IOpenIdServiceStub serves the contract: asInterface hands
 * callers either a same-process implementation or an IOpenIdServiceProxy, and onTransact unpacks
 * incoming calls for a subclass that implements the five methods. The proxy and onTransact share
 * the TRANSACTION_ codes and write and read each argument and result in the same order, so a
 * change on one side needs the matching change on the other.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.protect.runtime.strings.codec.StringDecoder;
import app.protect.runtime.strings.codec.StringDecoder2;

/**
 * 服务端的aidl
 */
public interface IOpenIdService extends IInterface {

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class IOpenIdServiceStub extends Binder implements IOpenIdService {

    /**
     * Returns null for a null binder; when queryLocalInterface finds an IOpenIdService, the binder
     * lives in this process and that object is used directly, and otherwise every call goes
     * through a new proxy.
     */
    public static IOpenIdService asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iInterface = iBinder
          .queryLocalInterface(StringDecoder.decode(new byte[]{}, 125));
      if (iInterface != null && iInterface instanceof IOpenIdService) {
        return (IOpenIdService) iInterface;
      }
      return new IOpenIdServiceProxy(iBinder);
    }

    public static class IOpenIdServiceProxy implements IOpenIdService {

      /**
       * Remote binder that every proxy method sends its transaction to.
       */
      private IBinder mRemote;

      public IOpenIdServiceProxy(IBinder mRemote) {
        this.mRemote = mRemote;
      }

      @Override
      public IBinder asBinder() {
        return null;
      }

      @Override
      public boolean isTrackLimited() {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        boolean isLimited = false;
        try {
          in.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 21));
          mRemote.transact(IOpenIdServiceStub.TRANSACTION_limitedStatus, in, out, 0);
          out.readException();
          // The reply flag arrives as an int, and any nonzero value means limited; any failure
          // returns false after recycling both parcels.
          isLimited = out.readInt() != 0;
          out.recycle();
          in.recycle();
        } catch (Throwable thr) {
          out.recycle();
          in.recycle();
        }
        return isLimited;
      }

      @Override
      public String getOaid() {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        String vaid = null;
        try {
          in.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 236));
          mRemote.transact(IOpenIdServiceStub.TRANSACTION_getOAID, in, out, 0);
          // readException rethrows an error from the remote side, which the catch logs so the
          // method returns null; the other string getters follow the same pattern.
          out.readException();
          vaid = out.readString();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          out.recycle();
          in.recycle();
        }
        return vaid;
      }

      @Override
      public String getVaid() {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        String vaid = null;
        try {
          in.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 139));
          mRemote.transact(IOpenIdServiceStub.TRANSACTION_getVAID, in, out, 0);
          out.readException();
          vaid = out.readString();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          out.recycle();
          in.recycle();
        }
        return vaid;
      }

      @Override
      public String getOaidForPackage(String pkg) {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        String vaid = null;
        try {
          in.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 74));
          // The package name is written after the interface token, which is the order in which
          // onTransact reads it back.
          in.writeString(pkg);
          mRemote.transact(IOpenIdServiceStub.TRANSACTION_getOaidForPackage, in, out, 0);
          out.readException();
          vaid = out.readString();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          out.recycle();
          in.recycle();
        }
        return vaid;
      }

      @Override
      public String getAaid(String pkg) {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        String aaid = null;
        try {
          in.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 142));
          in.writeString(pkg);
          mRemote.transact(IOpenIdServiceStub.TRANSACTION_getAAID, in, out, 0);
          out.readException();
          aaid = out.readString();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          out.recycle();
          in.recycle();
        }
        return aaid;
      }
    }

    /**
     * Interface name that onTransact sends for INTERFACE_TRANSACTION and that incoming tokens are
     * checked against.
     */
    private static final String DESCRIPTOR = StringDecoder2.decode(new byte[]{}, 54);
    /**
     * Codes start at 1 and are shared by the proxy and onTransact; changing a value breaks calls
     * from any peer still using the old number.
     */
    public static final int TRANSACTION_getOAID = 0x00000001;
    public static final int TRANSACTION_getVAID = 0x00000002;
    public static final int TRANSACTION_limitedStatus = 0x00000003;
    public static final int TRANSACTION_getOaidForPackage = 0x00000004;
    public static final int TRANSACTION_getAAID = 0x00000005;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getOAID: {
          // enforceInterface rejects a call whose token differs from DESCRIPTOR before the
          // implementation runs.
          data.enforceInterface(DESCRIPTOR);
          String value = getOaid();
          // writeNoException goes before the value because the proxy's readException consumes that
          // header before it reads the result.
          reply.writeNoException();
          reply.writeString(value);
          return true;
        }
        case TRANSACTION_getVAID: {
          data.enforceInterface(DESCRIPTOR);
          String value = getVaid();
          reply.writeNoException();
          reply.writeString(value);
          return true;
        }
        case TRANSACTION_limitedStatus: {
          data.enforceInterface(DESCRIPTOR);
          boolean value = isTrackLimited();
          reply.writeNoException();
          // The boolean travels as 1 or 0, which matches the proxy's nonzero check.
          reply.writeInt(value ? 1 : 0);
          return true;
        }
        case TRANSACTION_getOaidForPackage: {
          data.enforceInterface(DESCRIPTOR);
          // The single string argument is read in the order the proxy wrote it and passed to the
          // subclass implementation.
          String value = getOaidForPackage(data.readString());
          reply.writeNoException();
          reply.writeString(value);
          return true;
        }
        case TRANSACTION_getAAID: {
          data.enforceInterface(DESCRIPTOR);
          String value = getAaid(data.readString());
          reply.writeNoException();
          reply.writeString(value);
          return true;
        }
      }
      // Codes with no case here are left to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
  }


  String getOaid();

  String getVaid();

  boolean isTrackLimited();

  String getOaidForPackage(String pkgName);

  String getAaid(String pkgName);
}
