package com.ld.sdk.account.api;

/** Stand-in for the channel SDK's LoginCallBack (not the real SDK). */
public interface LoginCallBack {
    void accountCancellation();
    void exitGame();
    void loginSuccess(String uid, String timestamp, String sign);
    void loginLogout();
    void loginFail(String msg);
}
