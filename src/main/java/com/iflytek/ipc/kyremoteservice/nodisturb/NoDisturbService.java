/*
 * A remote service that owns a NoDisturbEvtHandler, seeds it from the disk cache or a 23:00–07:00
 * default when created, and exposes it through an INoDisturbAidlInterface binder.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ipc.kyremoteservice.BaseRemoteService;

/**
 * 类<code>NoDisturbService</code> 管理勿扰功能的远程服务,
 * 通过aidl接口对外提供勿扰配置的读取和更新
 * 
 */
public class NoDisturbService extends BaseRemoteService {
    private static final String TAG="NoDisturbService";
	private NoDisturbEvtHandler mDisturbHandler;
	private ContactHandler mContactHandler;
	
    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is built in onCreate, which runs before onBind hands the binder to any
        // client.
        initNoDisturbHandler();
        initUpdateContactHandler();
    }
    
    
    /**
     * 初始化联系人处理
     */
    private void initUpdateContactHandler() {
    	mContactHandler=new ContactHandler();
    	
	}


	private void initNoDisturbHandler() {//需要去加载全局勿扰数据进去
		mDisturbHandler=new NoDisturbEvtHandler(this);
		
		
		//read from local db 
		PhoneNoDisturb disturb=CacheForEverHelper.readPhoneNoDisturb();
		if (disturb==null) {
			//如果本地获取到也空则给一些默认值...
			disturb=new PhoneNoDisturb(null, 23, 0,
	        		7, 0);
		}
		
		// The default has mWorking false, so the handler starts with SMS observing off.
		mDisturbHandler.updateNoDisturbConfig(disturb);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	
	private final INoDisturbAidlInterface.Stub mBinder = new INoDisturbAidlInterface.Stub() {
		
		@Override
		public boolean updateNoDisturbConfig(PhoneNoDisturb config)
				throws RemoteException {
			// With no handler yet, updates report false and reads return null.
			if(null != mDisturbHandler){
				return mDisturbHandler.updateNoDisturbConfig(config);
			}
			return false;
		}
		
		@Override
		public PhoneNoDisturb getNoDisturbConfig() throws RemoteException {
            if(null != mDisturbHandler){
                return mDisturbHandler.getNoDisturbConfig();
            }
            return null;
        }

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			// Passes every transaction unchanged to the Stub's dispatch.
			boolean onTransact = super.onTransact(code, data, reply, flags);

			
			return onTransact;
		}
		
	};
	
}
