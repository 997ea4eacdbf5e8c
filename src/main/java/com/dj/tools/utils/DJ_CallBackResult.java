package com.dj.tools.utils;

/** One request: the url, the params sent, the text that came back and its parsed form. */
public class DJ_CallBackResult {
    public String url;
    public String param;
    public String backString;
    public Object obj;
}
