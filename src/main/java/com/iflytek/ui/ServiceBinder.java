/*
 * A local binder holding the ring manager service, so a bound client in the same process can call
 * the service object directly through getService.
 */
package com.iflytek.ui;

import android.os.Binder;

/**
 * What a client bound to the ring manager service gets: the service itself.
 */
class ServiceBinder extends Binder {

    private final KuRingManagerService service;

    ServiceBinder(KuRingManagerService service) {
        this.service = service;
    }

    public KuRingManagerService getService() {
        return service;
    }
}
