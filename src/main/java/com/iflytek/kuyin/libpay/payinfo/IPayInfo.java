/*
 * Marker interface with no methods, implemented by the payment-data classes so they can be handled
 * as one type.
 */
package com.iflytek.kuyin.libpay.payinfo;

public interface IPayInfo {
}
