/*
 * A client-side singleton that keeps a binding to NoDisturbService and mirrors its do-not-disturb
 * config. Creating an instance starts and binds the service. On connection it pushes the cached
 * config to the service and links a death recipient that drops the interface and binds again.
 * getPhoneNoDisturb tries memory, then the service, then the disk cache, then a 23:00–07:00
 * default, while setPhoneNoDisturb sends the config to the service and saves it on a background
 * task.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtil;

public class NoDisturbLocalManager {

    private static NoDisturbLocalManager _instance;
    private INoDisturbAidlInterface mAidlInterface;
    
    
    private NoDisturbLocalManager() {
    	checkAndBindService();
    }

    private PhoneNoDisturb mPhoneNoDisturb;

    /**
     * Detaches the death recipient from the old binder before replacing the instance, so the old
     * binder's death no longer triggers a rebind.
     */
    public static void init() {
    	if (_instance!=null && _instance.mAidlInterface!=null) {
			_instance.mAidlInterface.asBinder().unlinkToDeath(_instance.mDeathRecipient, 0);
			_instance.mAidlInterface=null;
		}
    	_instance = null;
    	_instance=new NoDisturbLocalManager();
    }

    public static NoDisturbLocalManager getInstance() {
    	
    	if (_instance==null) {
    		_instance=new NoDisturbLocalManager();
		}
    	return _instance;
    }

    
	
    /**
     * 死亡代理
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
                // binderDied runs on a binder thread; clearing the interface first lets
                // checkAndBindService pass its null check and bind again.
                if (mAidlInterface != null) {
                	mAidlInterface.asBinder().unlinkToDeath(mDeathRecipient, 0);
                	mAidlInterface = null;
                }
                // 重新绑定
                checkAndBindService();
        }
    };

	private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	// Returns the stub itself if the service shares this process, and a proxy otherwise.
        	mAidlInterface=INoDisturbAidlInterface.Stub.asInterface(service);//获取远程服务aidl接口实例
            loadPhoneNoDisturb();
            try {
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Nothing is cleared here; reconnecting relies on the death recipient.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            
        }
    };
    
  
	
	
	 private void checkAndBindService() {
	        if (mAidlInterface == null) {
	            // 使用应用的context去启动并绑定服务
	            Context ctx = MyApplication.getInstance().getApplicationContext();
	            Intent intent = new Intent(ctx, NoDisturbService.class);
	            ctx.startService(intent);
	            // The service is both started and bound, so it keeps running after this connection
	            // is dropped.
	            ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	        }
	    }
    
    
   
   
    private void loadPhoneNoDisturb() {
        //从缓存中加载勿扰数据,然后更新到远程服务
    	
    	CacheForEverHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                mPhoneNoDisturb = CacheForEverHelper.readPhoneNoDisturb();
                
                if (mPhoneNoDisturb==null) {
                	//如果本地获取到也空则给一些默认值...
                	mPhoneNoDisturb=new PhoneNoDisturb(null, 23, 0,
                    		7, 0);
				}
                
                if(null != mAidlInterface){
                    try {
                        mAidlInterface.updateNoDisturbConfig(mPhoneNoDisturb);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
		
    }

    private void savePhoneNoDisturb() {
    	
    	
   	   CacheForEverHelper.runAsync(new Runnable() {
           @Override
           public void run() {
        	   // Reads the field when the task runs, so it saves whatever config is current at
        	   // that moment.
        	   PhoneNoDisturb mPhoneNoDisturb2=mPhoneNoDisturb;
        	   long currentTimeMillis = System.currentTimeMillis();
        	   // The old entry under key_phone_white_list is removed before the new one is
        	   // written.
        	   CacheForEverHelper.remove("key_phone_white_list");
        	   CacheForEverHelper.saveToDisk("key_phone_white_list", mPhoneNoDisturb2, -1);
        	   currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
               LogUtil.debug("nodisturb", "保存勿扰模式数据时间"+currentTimeMillis);
           }
       });
   	
	

    }

    public PhoneNoDisturb getPhoneNoDisturb() {
    	if(null == mPhoneNoDisturb &&null != mAidlInterface){
            try {
                mPhoneNoDisturb = mAidlInterface.getNoDisturbConfig();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    	
    	if (mPhoneNoDisturb==null) {//远程拿不到
			mPhoneNoDisturb=CacheForEverHelper.readPhoneNoDisturb();
		}
    	
    	// A config found in the service or on disk is pushed back to the service; the default
    	// below is neither pushed nor saved.
    	if (mPhoneNoDisturb!=null) {
    		if(null != mAidlInterface){
                try {
                    mAidlInterface.updateNoDisturbConfig(mPhoneNoDisturb);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

		}
    	else {//还是都没有的话,就给个默认值
			mPhoneNoDisturb=new PhoneNoDisturb(null, 23, 0,
            		7, 0);
		}
            
    	return mPhoneNoDisturb;
    }

    public void setPhoneNoDisturb(PhoneNoDisturb phoneNoDisturb) {
    	mPhoneNoDisturb = phoneNoDisturb;
        if(null != mAidlInterface){
            try {
                mAidlInterface.updateNoDisturbConfig(mPhoneNoDisturb);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
        	// Without a binding the config is not sent now; once connected, loadPhoneNoDisturb
        	// sends the cached copy instead.
        	checkAndBindService();
        }
        savePhoneNoDisturb();//更新了勿扰模式后,存本地

    }

    
    
	
}
