/*
 * Binder interface with one call, wakeUp. Stub is the receiving side in the service, and Proxy is
 * the calling side in another process. Both sides use DESCRIPTOR as the interface token.
 */
package com.iflytek.ipc.kyremoteservice.core;

/**
 * 核心服务的跨进程接口：唤醒主进程
 */
public interface ICoreService extends android.os.IInterface {

	/** 服务端的实现基类 */
	abstract class Stub extends android.os.Binder implements ICoreService {
		private static final String DESCRIPTOR = "com.iflytek.ipc.kyremoteservice.core.ICoreService";
		static final int TRANSACTION_wakeUp = android.os.IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Inside the service's own process, queryLocalInterface returns the Stub itself, so calls
		 * are direct. Elsewhere, a Proxy marshals each call through transact.
		 */
		public static ICoreService asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ICoreService) {
				return (ICoreService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the framework's interface-name query with DESCRIPTOR.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_wakeUp:
				// Rejects a parcel whose interface token does not match before running wakeUp.
				// Writing no exception lets the caller's readException return normally.
				data.enforceInterface(DESCRIPTOR);
				wakeUp();
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static final class Proxy implements ICoreService {
			private final android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void wakeUp() throws android.os.RemoteException {
				// Each call borrows two parcels from the pool, which the finally block returns
				// even when transact throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call synchronous. readException rethrows on the caller's
					// side any exception that the remote wakeUp reported.
					remote.transact(TRANSACTION_wakeUp, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/** 唤醒主进程 */
	void wakeUp() throws android.os.RemoteException;
}
