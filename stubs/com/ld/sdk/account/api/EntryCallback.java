package com.ld.sdk.account.api;

/** Stand-in for the channel SDK's EntryCallback (not the real SDK). */
public interface EntryCallback {
    void callback(int code, String desc);
}
