package com.ld.sdk.account.api;

/** Stand-in for the channel SDK's ExitCallBack (not the real SDK). */
public interface ExitCallBack {
    void onFinish(int code, String msg);
}
