package com.ld.sdk;

/** Stand-in for the channel SDK's init values (not the real SDK). */
public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
