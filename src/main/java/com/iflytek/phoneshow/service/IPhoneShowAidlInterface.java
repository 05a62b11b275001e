/*
 * Carries two calls across a Binder between processes. A caller holds a Proxy that writes the
 * interface token and the arguments into a Parcel and transacts. The service's Stub subclass reads
 * them back in onTransact and runs the real method. asInterface hands back the local object itself
 * when the binder lives in the same process, so no parceling happens then. Both sides must agree
 * on the transaction codes and on the argument order, including the 1/0 flag written before a
 * ThemeDetailInfo that may be null.
 */
package com.iflytek.phoneshow.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;

/**
 * The call-show service's remote interface: switch the show on or off and hand it the theme to
 * show.
 */
public interface IPhoneShowAidlInterface extends android.os.IInterface {

	public static abstract class Stub extends android.os.Binder implements IPhoneShowAidlInterface {
		private static final String DESCRIPTOR = "com.iflytek.phoneshow.service.IPhoneShowAidlInterface";
		/**
		 * The codes are offsets from FIRST_CALL_TRANSACTION, so reordering them breaks any caller
		 * built against the other order.
		 */
		static final int TRANSACTION_setPhoneShowEnable = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_updatePhoneShow = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPhoneShowAidlInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A same-process binder returns the Stub itself; any other binder gets a Proxy that
			// parcels every call.
			if (iin != null && iin instanceof IPhoneShowAidlInterface) {
				return (IPhoneShowAidlInterface) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				// INTERFACE_TRANSACTION is the framework's query for the descriptor; it carries no
				// arguments and no exception header.
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_setPhoneShowEnable:
				// enforceInterface rejects a parcel whose leading token is not this DESCRIPTOR,
				// matching writeInterfaceToken in the Proxy.
				data.enforceInterface(DESCRIPTOR);
				setPhoneShowEnable(data.readInt() != 0);
				reply.writeNoException();
				return true;
			case TRANSACTION_updatePhoneShow: {
				data.enforceInterface(DESCRIPTOR);
				// A leading 0 means the caller passed null; a 1 means a parcelled ThemeDetailInfo
				// follows.
				ThemeDetailInfo info = data.readInt() != 0 ? ThemeDetailInfo.CREATOR.createFromParcel(data) : null;
				boolean result = updatePhoneShow(info);
				// The exception header must come before the result, because the Proxy reads
				// readException first and then readInt.
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			}
			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPhoneShowAidlInterface {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void setPhoneShowEnable(boolean enable) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(enable ? 1 : 0);
					// Flag 0 makes this a two-way call that blocks until the reply parcel is
					// filled.
					mRemote.transact(TRANSACTION_setPhoneShowEnable, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels go back to the pool in finally, even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean updatePhoneShow(ThemeDetailInfo info) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						data.writeInt(1);
						info.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_updatePhoneShow, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	void setPhoneShowEnable(boolean enable) throws RemoteException;

	boolean updatePhoneShow(ThemeDetailInfo info) throws RemoteException;
}
