/*
 * Builds the request maps for login and order creation and posts them as JSON from a background
 * thread, handing the result back on the main thread. Both builders read the user from a
 * DJ_UserInfoVo. Login sends only the channel account fields, while an order sends the server's
 * userId and token from a prior login. Paying before a server login therefore puts null userId and
 * token into the map. One DJ_CallBackResult travels through doPost and is the same object the
 * callback sees at start and at the end.
 */
package com.dj.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dj.tools.manager.DJ_PayParams;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class DJ_HttpUtils {
    public static Map<String, String> getLoginInfoRequest(DJ_UserInfoVo vo) {
        Map<String, String> param = new HashMap<>();
        // The enum's name, here "CREATE_USER", tells the server which operation this is.
        param.put("transType", DJ_TransType.CREATE_USER.toString());
        param.put("channelUserId", vo.getChannelUserId());
        param.put("channelUserName", vo.getChannelUserName());
        param.put("channelToken", vo.getChannelToken());
        return param;
    }

    public static Map<String, String> getPayInfoRequest(DJ_PayParams payParams, DJ_UserInfoVo vo) {
        Map<String, String> param = new HashMap<>();
        param.put("transType", DJ_TransType.CREATE_ORDER.toString());
        param.put("userId", vo.getUserId());
        param.put("token", vo.getToken());
        // Sent as decimal text: an amount of 600 becomes "600".
        param.put("amount", String.valueOf(payParams.getAmount()));
        param.put("productId", payParams.getProductId());
        param.put("productName", payParams.getProductName());
        param.put("body", payParams.getBody());
        return param;
    }

    /**
     * POSTs params as JSON off the main thread. The callback hears urlRequestStart at once, then on
     * the main thread urlRequestEnd with the parsed reply in obj, or urlRequestException when the
     * server can't be reached or answers no JSON.
     */
    public void doPost(Context context, String url, Map<String, String> params, UrlRequestCallBack callback,
                       DJ_UserInfoParser parser) {
        DJ_CallBackResult result = new DJ_CallBackResult();
        result.url = url;
        // Serialized before the thread starts, so urlRequestStart already sees the exact body that
        // will be sent.
        result.param = new Gson().toJson(params);
        callback.urlRequestStart(result);
        // Targets the main looper whatever thread doPost runs on, so end and exception callbacks
        // always arrive on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A stopped server is normally refused at once, while an unreachable one fails
                // after 5 seconds; a slow reply fails after 10.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(result.param.getBytes(StandardCharsets.UTF_8));
                }
                // For an HTTP error status getInputStream throws, so such replies reach
                // urlRequestException with backString still null.
                try (InputStream in = connection.getInputStream()) {
                    // The "\A" delimiter reads the whole stream as one token; an empty body makes
                    // next() throw, which is also caught below.
                    result.backString = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
                // A null parse result is treated as a failure, so urlRequestEnd only ever sees a
                // non-null obj.
                result.obj = parser.parse(result.backString);
                if (result.obj == null) {
                    throw new IllegalStateException("no JSON");
                }
                main.post(() -> callback.urlRequestEnd(result));
            } catch (Exception e) {
                // Any fields already filled, such as backString when parsing failed, stay in the
                // result passed to the callback.
                DJ_Log.w("doPost " + url + ": " + e);
                main.post(() -> callback.urlRequestException(result));
            }
        }).start();
    }
}
