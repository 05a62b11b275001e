/*
 * Base for the remote services: each subclass's onCreate, through super, logs start_remote_service
 * with its own simple class name, such as CoreService or NoDisturbService.
 */
package com.iflytek.ipc.kyremoteservice;

import android.app.Service;

import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;

/**
 * 远程服务基类,创建时上报服务启动事件
 *
 */
public abstract class BaseRemoteService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("remote_service_name", getClass().getSimpleName());
        FlowerCollector.onEvent(this, "start_remote_service", map);
    }
}
