/*
 * Binder interface between FloatViewLocalManager and FloatViewService with three calls: show a
 * window for a number and optional theme, dismiss it, and fetch the current theme. Stub decodes
 * incoming Parcels in onTransact and calls the service's implementation. Proxy encodes the same
 * layout on the client and sends it with transact. The write order in each Proxy method must match
 * the read order in the matching onTransact case, or fields are read from the wrong positions.
 */
package com.iflytek.phoneshow.ipc.floatview;

import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;

public interface IFloatAidlInterface extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements IFloatAidlInterface {
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION; both sides must use the same
		 * numbering.
		 */
		static final int TRANSACTION_showFloatView = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_dismissFloatView = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getCurThemeInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
		
		/**
		 * Token that Proxy writes first and enforceInterface checks on each call; it also keys
		 * queryLocalInterface.
		 */
		private static final java.lang.String DESCRIPTOR = "com.iflytek.phoneshow.ipc.floatview.IFloatAidlInterface";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFloatAidlInterface interface,
		 * generating a proxy if needed.
		 */
		public static IFloatAidlInterface asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Within the same process the stub itself is returned and calls skip parceling; across
			// processes a Proxy wraps the binder.
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IFloatAidlInterface))) {
				return ((IFloatAidlInterface) iin);
			}
			return new IFloatAidlInterface.Stub.Proxy(obj);
		}
		
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			// Answers the descriptor query for INTERFACE_TRANSACTION.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_showFloatView: {
				data.enforceInterface(DESCRIPTOR);
				
				String phoneNumber = data.readString();
				ThemeDetailInfo mCurThemeBean;
				// A leading int marks whether a theme follows: non-zero means a ThemeDetailInfo
				// parcel comes next, 0 means null.
				if(0 != data.readInt()){
					mCurThemeBean = ThemeDetailInfo.CREATOR.createFromParcel(data);
				}else {
					mCurThemeBean = null;
				}
				
				boolean result = this.showFloatView(phoneNumber, mCurThemeBean);
				// Reply layout: the exception header, then the boolean written as 1 or 0.
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				
				return true;
			}
			case TRANSACTION_dismissFloatView: {
				data.enforceInterface(DESCRIPTOR);
				
				this.dismissFloatView();
				reply.writeNoException();
				
				return true;
			}
			case TRANSACTION_getCurThemeInfo: {
				data.enforceInterface(DESCRIPTOR);
				
				ThemeDetailInfo bean = this.getCurThemeInfo();
				reply.writeNoException();
				if(null != bean){
					reply.writeInt(1);
					// Same presence-flag scheme as the request, written with the return-value
					// flag.
					bean.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else {
					reply.writeInt(0);
				}
				
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFloatAidlInterface {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}
			
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean showFloatView(String phoneNumber, ThemeDetailInfo themeDetailInfo) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(phoneNumber);
					
					if(null != themeDetailInfo){
						_data.writeInt(1);
						themeDetailInfo.writeToParcel(_data, 0);
					}else {
						_data.writeInt(0);
					}
					
					// Flags 0 make this a blocking call that waits for the reply.
					mRemote.transact(TRANSACTION_showFloatView, _data, _reply, 0);
					// Rethrows any exception the remote side wrote before the result int is read.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Both parcels are recycled in finally, also when transact or readException
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			@Override
			public void dismissFloatView() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					mRemote.transact(TRANSACTION_dismissFloatView,	_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public ThemeDetailInfo getCurThemeInfo() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ThemeDetailInfo _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					mRemote.transact(TRANSACTION_getCurThemeInfo,	_data, _reply, 0);
					_reply.readException();
					if(0 != _reply.readInt()){
						_result = ThemeDetailInfo.CREATOR.createFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	boolean showFloatView(String phoneNumber, ThemeDetailInfo themeDetailInfo) throws android.os.RemoteException;

	public void dismissFloatView() throws android.os.RemoteException;
	
	public ThemeDetailInfo getCurThemeInfo() throws RemoteException;
}
