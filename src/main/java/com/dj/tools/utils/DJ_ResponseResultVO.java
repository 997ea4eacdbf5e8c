package com.dj.tools.utils;

/** The server's reply; code 0 is success. */
public class DJ_ResponseResultVO {
    public String transType;
    public int code;
    public String msg;
    public String userId;
    public String token;
    public String orderId;
    public String notice;
    public String ext;
}
