package com.dj.server;

import com.dj.tools.utils.DJ_Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the SDK's sign-in and order server behind DJ_Constants.URL_LOGIN and URL_PAY, not
 * the real server: it listens on the port those URLs name, keeps its users in memory and answers
 * each JSON request with a JSON reply computed from it.
 */
public class SdkServerStub {
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final String notice;
    private final HttpServer server;

    /** notice, when not null, is the notice URL every login reply carries. */
    public SdkServerStub(String notice) throws IOException {
        this.notice = notice;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(DJ_Constants.URL_LOGIN).getPort()), 0);
        server.createContext(new URL(DJ_Constants.URL_LOGIN).getPath(), exchange -> answer(exchange, this::login));
        server.createContext(new URL(DJ_Constants.URL_PAY).getPath(), exchange -> answer(exchange, this::order));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> login(Map<String, String> request) {
        String uid = request.get("channelUserId");
        String sign = request.get("channelToken");
        if (uid == null || uid.isBlank() || sign == null || sign.isBlank()) {
            return reply("CREATE_USER", 1001, "channel uid and sign are needed");
        }
        String userId = userIds.computeIfAbsent(uid, k -> String.valueOf(100000 + userIds.size()));
        String token = UUID.randomUUID().toString();
        tokens.put(userId, token);
        Map<String, Object> reply = reply("CREATE_USER", 0, "ok");
        reply.put("userId", userId);
        reply.put("token", token);
        reply.put("notice", notice);
        return reply;
    }

    private Map<String, Object> order(Map<String, String> request) {
        String token = request.get("token");
        if (token == null || !token.equals(tokens.get(String.valueOf(request.get("userId"))))) {
            return reply("CREATE_ORDER", 2001, "unknown user or token");
        }
        long amount;
        try {
            amount = Long.parseLong(request.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return reply("CREATE_ORDER", 2002, "amount must be above 0");
        }
        Map<String, Object> reply = reply("CREATE_ORDER", 0, "ok");
        reply.put("orderId", "LD" + UUID.randomUUID().toString().replace("-", ""));
        return reply;
    }

    private static Map<String, Object> reply(String transType, int code, String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("transType", transType);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static void answer(HttpExchange exchange, Function<Map<String, String>, Map<String, Object>> handler)
            throws IOException {
        Map<String, String> request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
        byte[] body = new Gson().toJson(handler.apply(request == null ? new HashMap<>() : request))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
