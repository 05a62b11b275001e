/*
 * Interface of the service that applies friends' updated shows, covering auto-update settings, the
 * download task queue and its state. It extends IInterface without a Parcel-based proxy: Stub
 * registers itself as the local interface, so asInterface works only for a binder from the same
 * process and yields the implementation object itself.
 */
package com.iflytek.smartcall.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.smartcall.download.PhoneShowUpdateItem;

import java.util.List;

/**
 * 好友来电秀更新服务（UpdatePhoneShowService）对外的接口。服务与应用在同一进程里，绑定得到的就是 Stub 本身。
 */
public interface IPhoneShowService extends IInterface {

    void setAutoUpdate(boolean autoUpdate) throws RemoteException;

    boolean isAutoUpdate() throws RemoteException;

    void addTask(String key, PhoneShowUpdateItem item) throws RemoteException;

    void onTasksUpdated(String key, int state, int extra, List<PhoneShowUpdateItem> items) throws RemoteException;

    PhoneShowUpdateItem getCurrentItem() throws RemoteException;

    List<PhoneShowUpdateItem> getDownloadingItems() throws RemoteException;

    List<PhoneShowUpdateItem> getFinishedItems() throws RemoteException;

    int getTaskCount() throws RemoteException;

    void stopDownloadAndClear() throws RemoteException;

    boolean isDownloading() throws RemoteException;

    void setPaused(boolean paused) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean applyItem(PhoneShowUpdateItem item, boolean checkStatus);

    void updateItems(boolean checkLastUpdate, List<PhoneShowUpdateItem> items) throws RemoteException;

    /**
     * 服务端的实现；asInterface 取回同进程的实现。
     */
    abstract class Stub extends Binder implements IPhoneShowService {

        private static final String DESCRIPTOR = "com.iflytek.smartcall.service.IPhoneShowService";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPhoneShowService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface here, so the result is null
            // rather than a proxy.
            return local instanceof IPhoneShowService ? (IPhoneShowService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
