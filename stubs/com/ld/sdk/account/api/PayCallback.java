package com.ld.sdk.account.api;

/** Stand-in for the channel SDK's PayCallback (not the real SDK). */
public interface PayCallback {
    void paySuccess(String orderId, String amount, String extra);
    void payFail(String msg);
    void payCancel();
}
