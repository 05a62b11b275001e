/*
 * Reports the outcome of opening the DIY ring by code as one of three calls that carry no data.
 */
package com.iflytek.ui.bussness;

/**
 * Result of opening the DIY ring with a code (the VIP upgrade dialog): opened, already open, or
 * the user must log in with another number first.
 */
public interface OnOpenDiyRingListener {

    void onOpenDiyRingByCodeSuccess();

    void onOpenDiyRingByCodeChangeCaller();

    void onOpenDiyRingByCodeHasOpen();
}
