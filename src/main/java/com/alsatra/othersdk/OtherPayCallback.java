/*
 * OtherClass.pay answers every request with exactly one of these calls, and an unknown item also
 * gets an answer.
 */
package com.alsatra.othersdk;

/**
 * 支付结果回调
 */
public interface OtherPayCallback {
    void PaySuccess();

    void PayFailed();
}
