/*
 * Defines the binder contract for reading and updating a PhoneNoDisturb across processes, in the
 * usual AIDL shape. Stub is the service-side base that unpacks transactions and calls the
 * implementation, and NoDisturbProxy is the client side that packs calls into Parcels. Both sides
 * write a descriptor token first, mark a possibly null PhoneNoDisturb with a leading 1 or 0, and
 * share two transaction codes.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

public interface INoDisturbAidlInterface extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	static abstract class Stub extends android.os.Binder implements
			INoDisturbAidlInterface {
		/**
		 * Must be identical in client and service: the proxy writes it as the interface token, and
		 * enforceInterface rejects a mismatch.
		 */
		private static final String DESCRIPTOR = "com.iflytek.ipc.kyremoteservice.nodisturb.INoDisturbAidlInterface";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering itself lets queryLocalInterface find this object when caller and service
			// share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an INoDisturbAidlInterface interface, generating a
		 * proxy if needed.
		 */
		public static INoDisturbAidlInterface asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// In the same process the stub is returned and called directly; otherwise calls go
			// through a proxy.
			if (((iin != null) && (iin instanceof INoDisturbAidlInterface))) {
				return ((INoDisturbAidlInterface) iin);
			}
			return new NoDisturbProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_updateNoDisturbConfig: {
				data.enforceInterface(DESCRIPTOR);
				PhoneNoDisturb _arg0;
				// A leading 1 means a parcelled config follows and 0 means null, mirroring the
				// proxy's write.
				if ((0 != data.readInt())) {
					_arg0 = PhoneNoDisturb.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				boolean _result = this.updateNoDisturbConfig(_arg0);
				reply.writeNoException();
				// The boolean result travels as 1 or 0.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getNoDisturbConfig: {
				data.enforceInterface(DESCRIPTOR);
				PhoneNoDisturb _result = this.getNoDisturbConfig();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class NoDisturbProxy implements
				INoDisturbAidlInterface {
			private android.os.IBinder mRemote;

			NoDisturbProxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean updateNoDisturbConfig(PhoneNoDisturb config)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				// The finally block recycles both Parcels even when transact or readException
				// throws.
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((config != null)) {
						_data.writeInt(1);
						config.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_updateNoDisturbConfig,
							_data, _reply, 0);
					// Rethrows on this side any exception the service wrote into the reply.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public PhoneNoDisturb getNoDisturbConfig()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				PhoneNoDisturb _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getNoDisturbConfig, _data,
							_reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = PhoneNoDisturb.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and both processes must use the same
		 * order.
		 */
		static final int TRANSACTION_updateNoDisturbConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getNoDisturbConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	public boolean updateNoDisturbConfig(PhoneNoDisturb config) throws android.os.RemoteException;

	public PhoneNoDisturb getNoDisturbConfig() throws android.os.RemoteException;
}
