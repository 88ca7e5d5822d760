/*
 * Plain stand-in for WeChat's sign-in server (a sign-in service not rebuilt here): a small HTTP
 * server on 127.0.0.1. WeChat (the com.tencent.mm.sdk stand-in) has it issue a one-time code for
 * its signed-in user when that user agrees to sign in to an app; the app then posts the code to
 * sns/oauth2/access_token and gets, computed from that user, an access token, a refresh token, the
 * openid and the unionid. A code it did not issue, or one already used, is refused.
 */
package com.dalranix.wechatstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatServer {
    /** Issued codes not used yet, each with the WeChat user it was issued for. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Issues a one-time code for this WeChat user's sign-in to an app. */
    public static String issueCode(String user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user);
        return code;
    }

    /** Starts serving on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sns/oauth2/access_token", this::accessToken);
        server.start();
        return server.getAddress().getPort();
    }

    private void accessToken(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String code = "";
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("code")) {
                code = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        String user = codes.remove(code);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        } else {
            answer.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("openid", "o" + user);
            answer.addProperty("scope", "snsapi_userinfo");
            answer.addProperty("unionid", "u" + user);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
