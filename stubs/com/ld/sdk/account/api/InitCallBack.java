package com.ld.sdk.account.api;

/** Stand-in for the channel SDK's InitCallBack (not the real SDK). */
public interface InitCallBack {
    void onSuccess();
    void onFail(String msg);
}
