package com.dj.tools.utils;

public class DJ_Constants {
    /** The SDK's server; the system property dj.server points it elsewhere. */
    public static final String SERVER = System.getProperty("dj.server", "http://127.0.0.1:18480");
    public static final String URL_LOGIN = SERVER + "/login";
    public static final String URL_PAY = SERVER + "/pay";
}
