/*
 * Stand-in for the vendor's cloud API server (MibeeAPI). It is not the real cloud: a small HTTP
 * server on loopback that keeps in memory what it is sent (accounts, auth tokens, projects with
 * their floors, rooms and devices, linkages, scenes, messages, lock users, collected songs, and
 * each value a device's point took, with its time, as the host reports it) and answers each
 * "api/<method>" path from that. Tests and the start command run it; the app's base
 * URL setting points at http://127.0.0.1:<port>/. Given a broker (setBroker), it tells an account's
 * earlier session that the account signed in elsewhere, as the cloud does over the broker. It also
 * serves the camera cloud's open API (api/lapp/..., form posts) for the devices it holds that have an sn.
 */
package com.dalranix.cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiFunction;

public class CloudServer {

    /** A project (home) and what the cloud keeps beside its tree. */
    static class Proj {
        JsonObject data;                                  // ProjectListResponse.Project shape
        final Map<String, JsonObject> members = new LinkedHashMap<>(); // account innerid -> level...
        String token = uuid() + uuid();                   // lets another account join; longer than a
                                                          // host GUID (32), as the app tells them apart
        boolean visitor;
        final List<JsonObject> linkages = new ArrayList<>();
        final List<JsonObject> scenes = new ArrayList<>();
        String version = "1.0.0", latestVersion = "1.0.0", latestFileid = "";
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> account or ""
    private final Map<String, String> smsCodes = new HashMap<>();        // mobile -> code
    private final Map<String, Proj> projects = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, List<JsonObject>> lockUsers = new HashMap<>(); // device id -> users
    private final Map<String, JsonObject> songs = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, byte[]> resources = new HashMap<>();
    private final Map<String, byte[]> pages = new HashMap<>();
    private final Map<String, BiFunction<JsonObject, String, Object>> api = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private String brokerHost;
    private int brokerPort;

    public CloudServer() {
        routes();
    }

    /** Starts serving on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The broker (guest account) on which KickOff tells an earlier session that it was signed out. */
    public synchronized void setBroker(String host, int port) {
        brokerHost = host;
        brokerPort = port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- what tests and the start command call directly -------------------------------------

    /** Creates an account (there is no sign-up path in the app) and returns its innerid. */
    public synchronized String addAccount(String mobile, String password) {
        JsonObject a = new JsonObject();
        a.addProperty("innerid", uuid());
        a.addProperty("mobile", mobile);
        a.addProperty("password", md5(password));
        a.addProperty("debugger", 0);
        accounts.put(a.get("innerid").getAsString(), a);
        return a.get("innerid").getAsString();
    }

    /**
     * Creates a project on the host srcaddress, owned (level 1) by the account with ownerMobile;
     * a null owner makes a visitor's demo project. It has the default floor and room that hold
     * unallocated devices. Returns the project's innerid.
     */
    public synchronized String addProject(String ownerMobile, String name, String srcaddress) {
        Proj p = new Proj();
        p.data = new JsonObject();
        p.data.addProperty("innerid", uuid());
        p.data.addProperty("name", name);
        p.data.addProperty("srcaddress", srcaddress);
        p.data.addProperty("mqtt", 1);
        p.data.add("floors", new JsonArray());
        JsonObject floor = newFloor(p, "default", 1);
        floor.getAsJsonArray("rooms").add(newRoom(p, floor, "default", 0, ""));
        p.visitor = ownerMobile == null;
        projects.put(p.data.get("innerid").getAsString(), p);
        JsonObject owner = accountByMobile(ownerMobile);
        if (owner != null) {
            join(p, owner, 1, null);
        }
        return p.data.get("innerid").getAsString();
    }

    /**
     * Adds a device, as the host reports it, to the project on srcaddress: the JSON takes the
     * ProjectListResponse.Device fields (deviceid, name, type, protocolid, dplist, ...). It lands
     * in the default room until a room takes it. Returns its innerid.
     */
    public synchronized String addDevice(String srcaddress, String deviceJson) {
        Proj p = projectByHost(srcaddress);
        JsonObject d = JsonParser.parseString(deviceJson).getAsJsonObject();
        if (!d.has("innerid")) {
            d.addProperty("innerid", uuid());
        }
        placeDevice(p, d, defaultRoom(p));
        long now = System.currentTimeMillis();
        for (JsonElement dp : arr(d, "dplist")) {
            took(d, dp.getAsJsonObject().get("dpid").getAsInt(), dp.getAsJsonObject().get("data"), now);
        }
        return d.get("innerid").getAsString();
    }

    /** The host added a device into the room with this innerid (the default room if there is none such). */
    public synchronized String addDevice(String srcaddress, String deviceJson, String roomInnerid) {
        String innerid = addDevice(srcaddress, deviceJson);
        JsonObject[] fr = room(roomInnerid);
        if (fr != null) {
            JsonArray ids = new JsonArray();
            ids.add(innerid);
            moveDevices(projectByHost(srcaddress), ids, fr[1]);
        }
        return innerid;
    }

    /**
     * Adds a room named roomName on the floor named floorName of the project on srcaddress (the
     * floor is made when there is none of that name) and moves the given devices into it. Returns
     * the room's innerid.
     */
    public synchronized String addRoom(String srcaddress, String floorName, String roomName, int icon, String... deviceInnerids) {
        Proj p = projectByHost(srcaddress);
        JsonObject floor = null;
        for (JsonElement f : p.data.getAsJsonArray("floors")) {
            if (s(f.getAsJsonObject(), "floorname").equals(floorName)) {
                floor = f.getAsJsonObject();
            }
        }
        if (floor == null) {
            floor = newFloor(p, floorName, 0);
        }
        JsonObject room = newRoom(p, floor, roomName, icon, "");
        floor.getAsJsonArray("rooms").add(room);
        JsonArray ids = new JsonArray();
        for (String id : deviceInnerids) {
            ids.add(id);
        }
        moveDevices(p, ids, room);
        return s(room, "innerid");
    }

    /** A message from the host on srcaddress (type 1 security, 2 device, 4 event, 8 other). */
    public synchronized void addMessage(String srcaddress, int type, String deviceid, String level, String content) {
        for (String account : projectByHost(srcaddress).members.keySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("innerid", uuid());
            m.addProperty("account", account);
            m.addProperty("srcaddress", srcaddress);
            m.addProperty("type", type);
            m.addProperty("deviceid", deviceid);
            m.addProperty("level", level);
            m.addProperty("content", content);
            m.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            m.addProperty("isread", 0);
            messages.add(0, m);
        }
    }

    /** A linkage, scene or lock user as the host keeps them, added to the project on srcaddress. */
    public synchronized void addLinkage(String srcaddress, String linkageJson) {
        Proj p = projectByHost(srcaddress);
        JsonObject l = JsonParser.parseString(linkageJson).getAsJsonObject();
        l.addProperty("innerid", uuid());
        l.addProperty("projectid", id(p));
        p.linkages.add(l);
    }

    public synchronized void addScene(String srcaddress, String sceneJson) {
        projectByHost(srcaddress).scenes.add(JsonParser.parseString(sceneJson).getAsJsonObject());
    }

    public synchronized void addLockUser(int deviceid, String userJson) {
        lockUsers.computeIfAbsent(String.valueOf(deviceid), k -> new ArrayList<>())
                .add(JsonParser.parseString(userJson).getAsJsonObject());
    }

    /** The lock deviceid forgets its user userid (as the host reports it); whether it had that user. */
    public synchronized boolean removeLockUser(int deviceid, int userid) {
        List<JsonObject> users = lockUsers.get(String.valueOf(deviceid));
        return users != null && users.removeIf(u -> u.has("userid") && u.get("userid").getAsInt() == userid);
    }

    /** The last verification code sent to mobile (the stand-in sends no SMS). */
    public synchronized String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The token another account gives to join the project (what a QR code would carry). */
    public synchronized String getProjectToken(String projectInnerid) {
        return projects.get(projectInnerid).token;
    }

    /** A newer host firmware: QueryLatestVersion offers it, UpgradeHostVersion installs it. */
    public synchronized void setLatestVersion(String srcaddress, String version, String fileid) {
        Proj p = projectByHost(srcaddress);
        p.latestVersion = version;
        p.latestFileid = fileid;
    }

    /** An image DownloadImage serves at resource/<id>. */
    public synchronized void putResource(String id, byte[] bytes) {
        resources.put(id, bytes);
    }

    /** A web page served at /<name>, such as the agreements the app shows (privacy.html, service.html). */
    public synchronized void putPage(String name, String html) {
        pages.put(name, html.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized JsonObject getProjectJson(String projectInnerid) {
        return projects.get(projectInnerid).data.deepCopy();
    }

    /** Copies of the devices of the project on host srcaddress (none when no project is there). */
    public synchronized List<JsonObject> getHostDevices(String srcaddress) {
        List<JsonObject> l = new ArrayList<>();
        Proj p = findProjectByHost(srcaddress);
        for (JsonObject d : p == null ? new ArrayList<JsonObject>() : allDevices(p)) {
            l.add(d.deepCopy());
        }
        return l;
    }

    /** The firmware version the host srcaddress runs, or null when no project is on it. */
    public synchronized String getHostVersion(String srcaddress) {
        Proj p = findProjectByHost(srcaddress);
        return p == null ? null : p.version;
    }

    /** The host srcaddress uploaded its scene file: the project's scenetext becomes it. */
    public synchronized void setSceneText(String srcaddress, String sceneConfig) {
        Proj p = findProjectByHost(srcaddress);
        if (p != null) {
            p.data.addProperty("scenetext", sceneConfig);
        }
    }

    /** 1: the app reaches the host srcaddress through the broker; any other value: the TCP relay. */
    public synchronized void setMqtt(String srcaddress, int mqtt) {
        projectByHost(srcaddress).data.addProperty("mqtt", mqtt);
    }

    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.equals("/resource/upload")) {
                String id = UUID.randomUUID().toString();
                resources.put(id, uploadedFile(ex));
                JsonObject r = err(0, "ok");
                r.addProperty("uuid", id);
                out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/resource/")) {
                out = resources.get(path.substring("/resource/".length()));
                type = "image/png";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else if (pages.containsKey(path.substring(1))) {
                out = pages.get(path.substring(1));
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/api/lapp/")) {
                out = gson.toJson(lapp(path.substring(10), form(ex.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
            } else {
                String name = path.startsWith("/api/") ? path.substring(5) : "";
                BiFunction<JsonObject, String, Object> h = api.get(name);
                if (h == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    JsonObject req = readBody(ex.getRequestBody());
                    String token = ex.getRequestHeaders().getFirst("token");
                    Object r;
                    if (!name.equals("GetAuthtoken") && (token == null || !tokens.containsKey(token))) {
                        r = err(-1, "invalid token");
                    } else {
                        r = h.apply(req, token);
                    }
                    out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The file part of a multipart upload (the bytes between its part headers and the next boundary). */
    private static byte[] uploadedFile(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return body;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return start < 4 || end < 0 ? body : text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String s = buf.toString("UTF-8").trim();
        JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject ok(Object msgbody) {
        JsonObject o = err(0, "ok");
        o.add("msgbody", msgbody instanceof JsonElement ? (JsonElement) msgbody : new Gson().toJsonTree(msgbody));
        return o;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ---- the API ----------------------------------------------------------------------------------

    private void routes() {
        // sign-in and accounts
        api.put("GetAuthtoken", (r, t) -> {
            if (s(r, "appid").isEmpty() || s(r, "appsert").isEmpty()) {
                return err(-1, "appid or appsert missing");
            }
            String token = uuid();
            tokens.put(token, "");
            JsonObject o = err(0, "ok");
            o.addProperty("token", token);
            return o;
        });
        api.put("Login", (r, t) -> {
            JsonObject a = accountByMobile(s(r, "username"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            if (!s(a, "password").equalsIgnoreCase(s(r, "password"))) {
                return err(-1, "password error");
            }
            return signIn(a, t, s(r, "deviceid"));
        });
        api.put("VerificationCodeLogin", (r, t) -> {
            JsonObject a = accountByMobile(s(r, "mobile"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            return checkCode(s(r, "mobile"), s(r, "smscode")) ? signIn(a, t, s(r, "deviceid")) : err(-1, "smscode error");
        });
        api.put("LoginByWeChat", (r, t) -> {
            JsonObject a = accountBy("unionid", s(r, "wechat_union_id"));
            return a == null ? err(-1, "wechat not bound") : signIn(a, t, s(r, "deviceid"));
        });
        api.put("QueryWeChatBinding", (r, t) -> accountBy("unionid", s(r, "wechat_union_id")) == null
                ? err(-1, "wechat not bound") : err(0, "ok"));
        api.put("BindingWeChat", (r, t) -> {
            JsonObject a = accountByMobile(s(r, "newmobile"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            if (!checkCode(s(r, "newmobile"), s(r, "smscode"))) {
                return err(-2, "smscode error");
            }
            a.addProperty("unionid", s(r, "unionid"));
            return ok(accountBody(a));
        });
        api.put("RegisterAccount", (r, t) -> {
            String mobile = s(r, "customer.mobile");
            if (mobile.isEmpty() || accountByMobile(mobile) != null) {
                return err(-1, "customer exist");
            }
            if (!checkCode(mobile, s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            String id = addAccount(mobile, "");
            accounts.get(id).addProperty("password", s(r, "customer.password").toLowerCase());
            return err(0, id);
        });
        api.put("UpdateAccount", (r, t) -> {
            JsonObject a = accounts.get(s(r, "customer.innerid"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            for (String k : new String[]{"headimgurl", "nickname", "birthday"}) {
                if (r.getAsJsonObject("customer").has(k)) {
                    a.addProperty(k, s(r, "customer." + k));
                }
            }
            return err(0, "ok");
        });
        api.put("UpdateMobile", (r, t) -> {
            JsonObject a = accounts.get(s(r, "custid"));
            String mobile = s(r, "newmobile");
            if (a == null) {
                return err(-1, "no customer exist");
            }
            if (accountByMobile(mobile) != null) {
                return err(-1, "mobile exist");
            }
            if (!checkCode(mobile, s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            a.addProperty("mobile", mobile);
            return err(0, "ok");
        });
        api.put("QueryUserInfo", (r, t) -> {
            JsonObject a = accountByMobile(s(r, "cc.mobile"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            JsonArray list = new JsonArray();
            list.add(accountBody(a));
            return ok(list);
        });
        api.put("KickOff", (r, t) -> {
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            if (a != null) {
                if (!s(a, "pushguid").isEmpty() && !s(a, "pushguid").equals(s(r, "guid"))) {
                    logoff(a);
                }
                a.addProperty("pushguid", s(r, "guid"));
            }
            return err(0, "ok");
        });
        api.put("SendVerificationCode", (r, t) -> {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(s(r, "mobile"), code);
            return err(0, "ok");
        });
        api.put("verifySmsCode", (r, t) -> {
            String[] k = s(r, "auth_key").split(":", 2);
            return k.length == 2 && checkCode(k[0], k[1]) ? err(0, "ok") : err(-1, "smscode error");
        });
        api.put("UpdatePasword", (r, t) -> {
            JsonObject a = accountByMobile(s(r, "customer.mobile"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            if (!checkCode(s(r, "customer.mobile"), s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            a.addProperty("password", md5(s(r, "customer.password")));
            return err(0, id(a));
        });
        api.put("updateOldPassword", (r, t) -> {
            JsonObject a = accounts.get(s(r, "innerid"));
            if (a == null || !s(a, "password").equalsIgnoreCase(s(r, "oldpassword"))) {
                return err(-1, "old password error");
            }
            a.addProperty("password", s(r, "newpassword").toLowerCase());
            return err(0, "ok");
        });
        api.put("mValidationPassword", (r, t) -> {
            JsonObject a = accounts.get(tokens.get(t));
            return ok(a != null && s(a, "password").equals(md5(s(r, "password"))));
        });
        api.put("Feedback", (r, t) -> {
            feedback.add(s(r, "feedback"));
            return err(0, "ok");
        });

        // projects
        api.put("getAllSimpleProject", (r, t) -> {
            JsonArray list = new JsonArray();
            String account = s(r, "cc.innerid");
            for (Proj p : projects.values()) {
                if (account.isEmpty() ? p.visitor : p.members.containsKey(account)) {
                    list.add(view(p, account));
                }
            }
            return ok(list);
        });
        api.put("VisitorLogin", (r, t) -> {
            JsonArray list = new JsonArray();
            for (Proj p : projects.values()) {
                if (p.visitor) {
                    list.add(view(p, ""));
                }
            }
            return ok(list);
        });
        api.put("getSingleProject", (r, t) -> {
            Proj p = projects.get(s(r, "pc.innerid"));
            String account = s(r, "cc.innerid");
            if (p == null || !(p.visitor || p.members.containsKey(account))) {
                return err(-1, "no such project");
            }
            JsonArray list = new JsonArray();
            list.add(view(p, account));
            return ok(list);
        });
        api.put("EditProjectNameInfo", (r, t) -> setProject(r, "name"));
        api.put("EditProjectPicInfo", (r, t) -> setProjectPic(r));
        api.put("EditProjectAddressInfo", (r, t) -> setProject(r, "address"));
        // The weather comes from a weather service the cloud asks; there is none here.
        api.put("GetWeather", (r, t) -> err(-1, "no weather service"));
        api.put("BindRuoQi", (r, t) -> setProject(r, "rokidurl"));
        api.put("BindMibee", (r, t) -> {
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            String host = s(r, "ec.srcaddress");
            if (a == null || host.isEmpty()) {
                return err(-1, "no customer or host");
            }
            Proj p = findProjectByHost(host);
            if (r.has("type") && r.get("type").getAsInt() == 2) {
                if (p != null && p.members.remove(id(a)) != null && p.members.isEmpty()) {
                    projects.remove(id(p));
                }
                return err(0, "ok");
            }
            if (p == null) {
                p = projects.get(addProject(s(a, "mobile"), "Mibee " + host.substring(Math.max(0, host.length() - 4)), host));
            } else if (!p.members.containsKey(id(a))) {
                join(p, a, p.members.isEmpty() ? 1 : 3, null);
            }
            return err(0, "ok");
        });
        api.put("TransferAccount", (r, t) -> {
            Proj p = findProjectByHost(s(r, "srcaddress"));
            JsonObject to = accountByMobile(s(r, "mobile"));
            if (p == null || to == null || !p.members.containsKey(s(r, "old_custid"))) {
                return err(-1, "no such project or customer");
            }
            if (!checkCode(s(r, "mobile"), s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            p.members.get(s(r, "old_custid")).addProperty("level", 3);
            if (!p.members.containsKey(id(to))) {
                join(p, to, 1, null);
            }
            p.members.get(id(to)).addProperty("level", 1);
            return err(0, "ok");
        });
        api.put("AddChildAccount", (r, t) -> {
            Proj p = findProjectByHost(s(r, "ec.srcaddress"));
            JsonObject a = accountByMobile(s(r, "cc.mobile"));
            if (p == null || a == null) {
                return err(-1, "no customer exist");
            }
            if (!checkCode(s(r, "cc.mobile"), s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            // the role picked on the screen travels as sharescene: 2 debugging, else normal (3)
            join(p, a, r.has("sharescene") && r.get("sharescene").getAsInt() == 2 ? 2 : 3, s(r, "permission"));
            p.members.get(id(a)).addProperty("sharescene", r.has("sharescene") ? r.get("sharescene").getAsInt() : 0);
            return err(0, "ok");
        });
        api.put("GetAllCustomer", (r, t) -> {
            Proj p = findProjectByHost(s(r, "ec.srcaddress"));
            if (p == null) {
                return err(-1, "no such host");
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : p.members.entrySet()) {
                JsonObject a = accounts.get(e.getKey());
                if (a != null) {
                    JsonObject b = accountBody(a);
                    b.remove("password");
                    for (String k : new String[]{"level", "isenabled", "permission"}) {
                        b.add(k, e.getValue().get(k));
                    }
                    list.add(b);
                }
            }
            return ok(list);
        });
        api.put("mQueryProjectToken", (r, t) -> {
            Proj p = projects.get(s(r, "pc.innerid"));
            return p == null ? err(-1, "no such project") : ok(new JsonPrimitive(p.token));
        });
        api.put("DeleteChildAccount", (r, t) -> {
            Proj p = findProjectByHost(s(r, "ec.srcaddress"));
            return p != null && p.members.remove(s(r, "cc.innerid")) != null ? err(0, "ok") : err(-1, "no such member");
        });
        api.put("UpdateChildAccountPermission", (r, t) -> {
            JsonObject m = member(r);
            if (m == null) {
                return err(-1, "no such member");
            }
            for (String k : new String[]{"isenabled", "permission", "notdisturb", "messagetype", "level"}) {
                // level and messagetype are always in the request; 0 there means not given
                boolean unset = (k.equals("level") || k.equals("messagetype")) && r.has(k) && r.get(k).getAsInt() == 0;
                if (r.has(k) && !r.get(k).isJsonNull() && !unset) {
                    m.add(k, r.get(k));
                }
            }
            return err(0, "ok");
        });
        api.put("GengXinRoomZhangHaoQuanxian", (r, t) -> {
            JsonObject m = member(r);
            if (m == null) {
                return err(-1, "no such member");
            }
            m.addProperty("permission", s(r, "permission"));
            return err(0, "ok");
        });
        api.put("PinBiXiaoXi", (r, t) -> {
            JsonObject m = member(r);
            if (m == null) {
                return err(-1, "no such member");
            }
            m.addProperty("messagetype", r.get("messagetype").getAsInt());
            if (r.has("notdisturb") && !r.get("notdisturb").isJsonNull()) {
                m.addProperty("notdisturb", r.get("notdisturb").getAsInt());
            }
            return err(0, "ok");
        });
        api.put("mVerifyProjectToken", (r, t) -> projectByToken(s(r, "token")) == null ? err(-1, "invalid project token") : err(0, "ok"));
        api.put("mAddChildByProjectToken", (r, t) -> {
            Proj p = projectByToken(s(r, "token"));
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            if (p == null || a == null) {
                return err(-1, "invalid project token");
            }
            if (!p.members.containsKey(id(a))) {
                join(p, a, 3, null);
            }
            return err(0, "ok");
        });
        api.put("QueryCurrentProjectHostList", (r, t) -> {
            Proj p = projects.get(s(r, "pc.innerid"));
            JsonArray list = new JsonArray();
            if (p != null) {
                JsonObject h = new JsonObject();
                h.addProperty("innerid", id(p));
                h.addProperty("srcaddress", s(p.data, "srcaddress"));
                h.addProperty("no", "1");
                h.addProperty("mibeeid", "1"); // the host's number on its bus: the app parses it as an int
                h.addProperty("roomname", "default"); // the host stands in the project's default room, as addProject makes it
                list.add(h);
            }
            return ok(list);
        });
        api.put("QueryLatestVersion", (r, t) -> {
            Proj p = findProjectByHost(s(r, "ec.srcaddress"));
            if (p == null) {
                return err(-1, "no such host");
            }
            JsonObject v = new JsonObject();
            v.addProperty("version", p.latestVersion);
            v.addProperty("currentversion", p.version);
            v.addProperty("fileid", p.latestFileid);
            return ok(v);
        });
        api.put("UpgradeHostVersion", (r, t) -> {
            Proj p = findProjectByHost(s(r, "ec.srcaddress"));
            if (p == null || !s(r, "fileid").equals(p.latestFileid)) {
                return err(-1, "no such firmware");
            }
            p.version = p.latestVersion;
            return err(0, "ok");
        });

        // floors and rooms
        api.put("XinZengFloor", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            if (p == null) {
                return err(-1, "no such project");
            }
            newFloor(p, s(r, "floorname"), 0);
            return err(0, "ok");
        });
        api.put("UpdateFloorName", (r, t) -> {
            JsonObject f = floor(s(r, "innerid"));
            if (f == null) {
                return err(-1, "no such floor");
            }
            f.addProperty("floorname", s(r, "floorname"));
            for (JsonElement room : f.getAsJsonArray("rooms")) {
                rename(room.getAsJsonObject(), f);
            }
            return err(0, "ok");
        });
        api.put("DeleteFloor", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            if (p == null) {
                return err(-1, "no such project");
            }
            for (JsonElement e : r.getAsJsonArray("innerid")) {
                JsonObject f = floor(e.getAsString());
                if (f != null && f.get("isdefault").getAsInt() != 1) {
                    for (JsonElement room : f.getAsJsonArray("rooms")) {
                        freeDevices(p, room.getAsJsonObject());
                    }
                    p.data.getAsJsonArray("floors").remove(f);
                }
            }
            return err(0, "ok");
        });
        api.put("SortFloor", (r, t) -> sort(r, true));
        api.put("RoomSort", (r, t) -> sort(r, false));
        api.put("XinZengRoom", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            JsonObject f = floor(s(r, "floorid"));
            if (p == null || f == null) {
                return err(-1, "no such floor");
            }
            JsonObject room = newRoom(p, f, s(r, "roomname"), toInt(s(r, "icon")), s(r, "pic"));
            f.getAsJsonArray("rooms").add(room);
            moveDevices(p, r.getAsJsonArray("device_innerid"), room);
            return err(0, "ok");
        });
        api.put("DeleteRoom", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            if (p == null) {
                return err(-1, "no such project");
            }
            for (JsonElement e : r.getAsJsonArray("innerid")) {
                JsonObject[] fr = room(e.getAsString());
                if (fr != null && fr[1] != defaultRoom(p)) {
                    freeDevices(p, fr[1]);
                    fr[0].getAsJsonArray("rooms").remove(fr[1]);
                }
            }
            return err(0, "ok");
        });
        api.put("UpdateRoomDevice", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            JsonObject[] fr = room(s(r, "innerid"));
            JsonObject f = floor(s(r, "floorid"));
            if (p == null || fr == null) {
                return err(-1, "no such room");
            }
            JsonObject room = fr[1];
            if (f != null && f != fr[0]) {
                fr[0].getAsJsonArray("rooms").remove(room);
                f.getAsJsonArray("rooms").add(room);
                fr[0] = f;
            }
            for (String k : new String[]{"roomname", "pic"}) {
                if (r.has(k) && !r.get(k).isJsonNull()) {
                    room.addProperty(k, s(r, k));
                }
            }
            if (r.has("icon") && !r.get("icon").isJsonNull()) {
                room.addProperty("icon", toInt(s(r, "icon")));
            }
            rename(room, fr[0]);
            if (r.has("device_innerid") && r.get("device_innerid").isJsonArray()) {
                List<String> keep = new ArrayList<>();
                for (JsonElement e : r.getAsJsonArray("device_innerid")) {
                    keep.add(e.getAsString());
                }
                for (JsonObject d : devices(room)) {
                    if (!keep.contains(s(d, "innerid"))) {
                        placeDevice(p, d, defaultRoom(p));
                    }
                }
                moveDevices(p, r.getAsJsonArray("device_innerid"), room);
            }
            return err(0, "ok");
        });
        api.put("GetRoomDetailsInfo", (r, t) -> {
            JsonObject[] fr = room(s(r, "innerid"));
            if (fr == null) {
                return err(-1, "no such room");
            }
            JsonArray status = new JsonArray();
            for (JsonObject d : devices(fr[1])) {
                for (JsonElement e : arr(d, "dplist")) {
                    JsonObject dp = e.getAsJsonObject();
                    String tag = tagOf(s(dp, "name"));
                    if (tag != null && dp.has("data") && isNumber(dp.get("data"))) {
                        JsonObject st = new JsonObject();
                        st.addProperty("tag", tag);
                        st.addProperty("dpvalue", dp.get("data").getAsDouble());
                        status.add(st.toString());
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", status.toString());
            return ok(body);
        });

        // devices
        api.put("mUpdateDeviceName", (r, t) -> {
            JsonObject d = device(s(r, "deviceid"));
            if (d == null) {
                return err(-1, "no such device");
            }
            d.addProperty("name", s(r, "name"));
            return err(0, "ok");
        });
        api.put("getDeviceExtend", (r, t) -> {
            JsonObject d = device(s(r, "innerid"));
            return d == null ? err(-1, "no such device") : ok(new JsonPrimitive(d.has("extend") ? s(d, "extend") : "{}"));
        });
        api.put("UpdateDeviceExtend", (r, t) -> {
            JsonObject d = device(s(r, "innerid"));
            if (d == null) {
                return err(-1, "no such device");
            }
            JsonObject ext = JsonParser.parseString(d.has("extend") ? s(d, "extend") : "{}").getAsJsonObject();
            ext.addProperty(s(r, "key"), s(r, "value"));
            d.addProperty("extend", ext.toString());
            return err(0, "ok");
        });
        api.put("mQueryDeviceStatusMultiple", (r, t) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(r, "innerid_list")) {
                JsonObject d = device(e.getAsString());
                if (d == null) {
                    continue;
                }
                JsonArray dps = new JsonArray();
                for (JsonElement de : arr(d, "dplist")) {
                    JsonObject dp = de.getAsJsonObject();
                    if (dp.has("data") && isNumber(dp.get("data"))) {
                        JsonObject st = new JsonObject();
                        st.addProperty("dpid", dp.get("dpid").getAsInt());
                        st.addProperty("name", s(dp, "name"));
                        st.addProperty("dpvalue", dp.get("data").getAsDouble());
                        st.addProperty("tag", s(dp, "name"));
                        dps.add(st);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("device_innerid", e.getAsString());
                o.add("dp_status", dps);
                list.add(o);
            }
            return ok(list);
        });
        // each path's columns, by the points' names (see report); the app reads them by position
        api.put("QueryChuShiReport", (r, t) -> report(r, false, "temp", "snrhumi", "snrpm2.5", "snrco2", "-95", "-95", "-95"));
        api.put("QueryKongQiPinZhiReport", (r, t) -> report(r, false, "snrpm1.0", "snrpm2.5", "snrpm10", "snrhumi", "snrtemp",
                "snrch2o", "snrco2", "-95", "-95", "-95"));
        api.put("QueryKongTiaoReport", (r, t) -> report(r, true, "settemp acsettemp", "temp actemp snrtemp", "", "power acpower", "snrhumi"));
        api.put("QueryDiNuanReport", (r, t) -> report(r, true, "settemp fhsettemp", "temp fhtemp roomtemp snrtemp", "", "power fhpower", "snrhumi"));
        api.put("QueryXinFengWenDuReport", (r, t) -> report(r, true, "", "innertemp", "", "", "", "snrpm2.5", "snrco2"));
        api.put("QueryXinFengShiDuReport", (r, t) -> report(r, true, "innerhumid", ""));
        api.put("QueryXinFengVocReport", (r, t) -> report(r, true, "VOC"));
        api.put("YingShiBingProject", (r, t) -> {
            JsonObject[] fr = room(s(r, "roomid"));
            if (fr == null) {
                return err(-1, "no such room");
            }
            Proj p = projectOfRoom(fr[1]);
            JsonObject d = new JsonObject();
            d.addProperty("innerid", uuid());
            int max = 0;
            for (JsonObject x : allDevices(p)) {
                max = Math.max(max, x.get("deviceid").getAsInt());
            }
            d.addProperty("deviceid", max + 1);
            d.addProperty("name", s(r, "name"));
            d.addProperty("type", s(r, "function"));
            d.addProperty("protocolid", r.has("protoid") ? r.get("protoid").getAsInt() : 0);
            d.addProperty("sn", s(r, "deviceSerial"));
            d.addProperty("validatecode", s(r, "validateCode"));
            d.addProperty("issecuritydev", r.has("issecuritydev") && r.get("issecuritydev").getAsInt() == 1 ? "yes" : "no");
            d.add("dplist", new JsonArray());
            placeDevice(p, d, fr[1]);
            return err(0, "ok");
        });

        // linkages and scenes
        api.put("AllLinkage", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            JsonArray list = new JsonArray();
            for (JsonObject l : p == null ? new ArrayList<JsonObject>() : p.linkages) {
                if (s(r, "owner").isEmpty() || s(r, "owner").equals(s(l, "owner"))) {
                    list.add(l);
                }
            }
            return ok(list);
        });
        api.put("OpenLinkage", (r, t) -> setLinkageOff(r));
        api.put("CloseLinkage", (r, t) -> setLinkageOff(r));
        api.put("DeleteLinkage", (r, t) -> {
            for (Proj p : projects.values()) {
                if (p.linkages.removeIf(l -> s(l, "innerid").equals(s(r, "innerid")))) {
                    return err(0, "ok");
                }
            }
            return err(-1, "no such linkage");
        });
        // the app sends the whole linkage under "linkage"; it needs a name, a trigger and an action
        api.put("CreateLinkage", (r, t) -> {
            JsonObject l = r.getAsJsonObject("linkage");
            Proj p = projects.get(s(l, "projectid"));
            if (p == null) {
                return err(-1, "no such project");
            }
            if (s(l, "name").trim().isEmpty() || arr(l, "if_list").size() == 0 || arr(l, "then_list").size() == 0) {
                return err(-1, "a linkage needs a name, a trigger and an action");
            }
            l.addProperty("innerid", uuid());
            p.linkages.add(l);
            return err(0, "ok");
        });
        api.put("UpdateLinkage", (r, t) -> {
            JsonObject l = r.getAsJsonObject("linkage");
            if (s(l, "name").trim().isEmpty() || arr(l, "if_list").size() == 0 || arr(l, "then_list").size() == 0) {
                return err(-1, "a linkage needs a name, a trigger and an action");
            }
            for (Proj p : projects.values()) {
                for (int i = 0; i < p.linkages.size(); i++) {
                    if (s(p.linkages.get(i), "innerid").equals(s(l, "innerid"))) {
                        l.addProperty("projectid", id(p));
                        p.linkages.set(i, l);
                        return err(0, "ok");
                    }
                }
            }
            return err(-1, "no such linkage");
        });
        api.put("LinkageDetails", (r, t) -> {
            for (Proj p : projects.values()) {
                for (JsonObject l : p.linkages) {
                    if (s(l, "innerid").equals(s(r, "innerid"))) {
                        return ok(l);
                    }
                }
            }
            return err(-1, "no such linkage");
        });
        api.put("ActionDevice", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            JsonArray list = new JsonArray();
            for (JsonObject d : p == null ? new ArrayList<JsonObject>() : allDevices(p)) {
                JsonArray dps = new JsonArray();
                for (JsonElement e : arr(d, "dplist")) {
                    JsonObject dp = e.getAsJsonObject().deepCopy();
                    dp.remove("data");
                    dps.add(dp);
                }
                if (dps.size() == 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"deviceid", "name", "floorname", "roomname"}) {
                    o.add(k, d.has(k) ? d.get(k) : JsonNull.INSTANCE);
                }
                o.add("dplist", dps);
                list.add(o);
            }
            return ok(list);
        });
        api.put("ActionRoom", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            JsonArray list = new JsonArray();
            if (p != null) {
                for (JsonElement fe : p.data.getAsJsonArray("floors")) {
                    JsonObject f = fe.getAsJsonObject();
                    if (f.get("isdefault").getAsInt() == 1) {
                        continue;
                    }
                    for (JsonElement re : f.getAsJsonArray("rooms")) {
                        // a room condition is on the room's sensor readings
                        JsonObject room = re.getAsJsonObject();
                        JsonArray dps = new JsonArray();
                        List<String> seen = new ArrayList<>();
                        for (JsonObject d : devices(room)) {
                            for (JsonElement e : arr(d, "dplist")) {
                                JsonObject dp = e.getAsJsonObject().deepCopy();
                                if (tagOf(s(dp, "name")) != null && !seen.contains(s(dp, "name"))) {
                                    seen.add(s(dp, "name"));
                                    dp.remove("data");
                                    dps.add(dp);
                                }
                            }
                        }
                        if (dps.size() == 0) {
                            continue;
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("innerid", s(room, "innerid"));
                        o.addProperty("floorname", s(f, "floorname"));
                        o.addProperty("roomname", s(room, "roomname"));
                        o.addProperty("out", 0);
                        o.add("dplist", dps);
                        list.add(o);
                    }
                }
            }
            return ok(list);
        });
        api.put("Actionscenario", (r, t) -> {
            Proj p = projects.get(s(r, "projectid"));
            JsonArray list = new JsonArray();
            for (JsonObject sc : p == null ? new ArrayList<JsonObject>() : p.scenes) {
                list.add(sc);
            }
            return ok(list);
        });

        // messages
        api.put("GetNotReadMessageCount", (r, t) -> {
            int[] n = new int[4];
            for (JsonObject m : messages(r, null)) {
                if (m.get("isread").getAsInt() == 0) {
                    int type = m.get("type").getAsInt();
                    n[type == 1 ? 0 : type == 2 ? 1 : type == 4 ? 2 : 3]++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("security", n[0]);
            o.addProperty("device", n[1]);
            o.addProperty("event", n[2]);
            o.addProperty("other", n[3]);
            return ok(o);
        });
        BiFunction<JsonObject, String, Object> page = (r, t) -> {
            List<JsonObject> all = messages(r, r.has("type") && !r.get("type").isJsonNull() ? r.get("type").getAsInt() : null);
            int size = r.has("pageSize") ? r.get("pageSize").getAsInt() : 100;
            int from = Math.max(0, (r.has("pageIndex") ? r.get("pageIndex").getAsInt() : 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) {
                list.add(all.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("list_message", list);
            return ok(body);
        };
        api.put("mQueryMessageByPage", page);
        api.put("mQueryMessageByPage2", page);
        api.put("GetAirSwitchWarningMessage", (r, t) -> {
            // the app names the project (not its host) in ec, and the device by its innerid
            JsonObject q = r.deepCopy();
            Proj p = projects.get(s(r, "ec.srcaddress"));
            if (p != null) {
                q.getAsJsonObject("ec").addProperty("srcaddress", s(p.data, "srcaddress"));
            }
            JsonObject d = device(s(r, "deviceid"));
            if (d != null) {
                q.addProperty("deviceid", s(d, "deviceid"));
            }
            JsonArray list = new JsonArray();
            for (JsonObject m : messages(q, null)) {
                list.add(m);
            }
            return ok(list);
        });
        api.put("mSetMessageReadByType", (r, t) -> {
            for (JsonObject m : messages(r, r.get("type").getAsInt())) {
                m.addProperty("isread", 1);
            }
            return err(0, "ok");
        });
        api.put("mDeleteMessageByType", (r, t) -> {
            messages.removeAll(messages(r, r.has("type") && !r.get("type").isJsonNull() ? r.get("type").getAsInt() : null));
            return err(0, "ok");
        });
        api.put("DeleteAlert", (r, t) -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : arr(r, "innerid")) {
                ids.add(e.getAsString());
            }
            messages.removeIf(m -> ids.contains(s(m, "innerid")));
            return err(0, "ok");
        });

        // door locks and gesture passwords
        api.put("ChaXunMenSuoYongHu", (r, t) -> ok(lockUsers.getOrDefault(s(r, "deviceid"), new ArrayList<>())));
        api.put("SetMenSuoBeiZhu", (r, t) -> {
            JsonObject u = lockUser(r);
            u.addProperty("remark", s(r, "remark"));
            return err(0, "ok");
        });
        api.put("UpdateMenSuoJinJiLianXiRen", (r, t) -> {
            lockUser(r).addProperty("mobile", s(r, "mobile"));
            return err(0, "ok");
        });
        api.put("AddJinJiLianXiRen", (r, t) -> {
            if (!checkCode(s(r, "mobile"), s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            JsonObject u = lockUser(r);
            u.addProperty("mobile", s(u, "mobile") + s(r, "mobile") + ",");
            return err(0, "ok");
        });
        api.put("AddShouShiMiMa", (r, t) -> {
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            a.addProperty("gesture", s(r, "mobilepassword"));
            a.addProperty("gestureErrors", 0);
            return err(0, "ok");
        });
        api.put("YanZhengShouShiPassword", (r, t) -> {
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            return gesture(a.has("gesture") ? a.get("gestureErrors").getAsInt() >= 5 ? 2 : 1 : 0);
        });
        api.put("YanZhengShouShiMiMa", (r, t) -> {
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            if (a != null && "0".equals(s(r, "type"))) {
                // type 0 asks only for the state, as YanZhengShouShiPassword answers it
                return gesture(a.has("gesture") ? a.get("gestureErrors").getAsInt() >= 5 ? 2 : 1 : 0);
            }
            if (a == null || !a.has("gesture")) {
                return err(-1, "no gesture password");
            }
            int errors = a.get("gestureErrors").getAsInt();
            if (errors >= 5) {
                return gesture(2);
            }
            if (s(a, "gesture").equals(s(r, "mobilepassword"))) {
                a.addProperty("gestureErrors", 0);
                return gesture(1);
            }
            a.addProperty("gestureErrors", errors + 1);
            return gesture(errors + 1 >= 5 ? 2 : 0);
        });
        api.put("ResetGesturesPassword", (r, t) -> {
            JsonObject a = accounts.get(s(r, "cc.innerid"));
            if (a == null) {
                return err(-1, "no customer exist");
            }
            if (!checkCode(s(a, "mobile"), s(r, "smscode"))) {
                return err(-1, "smscode error");
            }
            a.remove("gesture");
            return err(0, "ok");
        });

        // collected songs
        api.put("mCollectSong", (r, t) -> {
            JsonObject song = new JsonObject();
            song.addProperty("key", s(r, "cc.innerid") + "/" + s(r, "deviceid"));
            song.addProperty("content", s(r, "content"));
            songs.put(s(r, "cc.innerid") + "/" + s(r, "deviceid") + "/" + s(r, "songid"), song);
            return err(0, "ok");
        });
        api.put("mDeletetSong", (r, t) -> songs.remove(s(r, "cc.innerid") + "/" + s(r, "deviceid") + "/" + s(r, "songid")) == null
                ? err(-1, "song not collected") : err(0, "ok"));
        api.put("mQueryCollectSong", (r, t) -> {
            JsonArray list = new JsonArray();
            for (JsonObject song : songs.values()) {
                if (s(song, "key").equals(s(r, "cc.innerid") + "/" + s(r, "deviceid"))) {
                    list.add(s(song, "content"));
                }
            }
            return ok(list);
        });
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The account signed in on this token; the push id its request carries is kept as its session, as KickOff's is. */
    private JsonObject signIn(JsonObject a, String token, String pushId) {
        tokens.put(token, id(a));
        a.addProperty("pushguid", pushId);
        return ok(accountBody(a));
    }

    /** {"logoff":{"msg":...}} on the account's server key, which its app binds as "*.*.<account>". */
    private void logoff(JsonObject a) {
        if (brokerHost == null) {
            return;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("msg", "Your account " + s(a, "mobile") + " signed in on another device");
        JsonObject body = new JsonObject();
        body.add("logoff", msg);
        com.rabbitmq.client.ConnectionFactory factory = new com.rabbitmq.client.ConnectionFactory();
        factory.setHost(brokerHost);
        factory.setPort(brokerPort);
        try (com.rabbitmq.client.Connection c = factory.newConnection()) {
            com.rabbitmq.client.Channel ch = c.createChannel();
            ch.basicPublish("amq.topic", "server.logoff." + id(a).replace("-", ""), null, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("broker " + brokerHost + ":" + brokerPort, e);
        }
    }

    private static JsonObject accountBody(JsonObject a) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"innerid", "mobile", "password", "debugger", "unionid", "nickname", "headimgurl", "birthday"}) {
            if (a.has(k)) {
                b.add(k, a.get(k));
            }
        }
        b.addProperty("username", s(a, "mobile"));
        return b;
    }

    private static JsonObject gesture(int state) {
        JsonObject o = err(0, "ok");
        o.addProperty("msgbody", state);
        return o;
    }

    private boolean checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        return sent != null && sent.equals(code);
    }

    private JsonObject accountByMobile(String mobile) {
        return mobile == null ? null : accountBy("mobile", mobile);
    }

    private JsonObject accountBy(String key, String value) {
        for (JsonObject a : accounts.values()) {
            if (a.has(key) && s(a, key).equals(value)) {
                return a;
            }
        }
        return null;
    }

    private void join(Proj p, JsonObject a, int level, String permission) {
        JsonObject m = new JsonObject();
        m.addProperty("level", level);
        m.addProperty("permission", permission);
        m.addProperty("notdisturb", 0);
        m.addProperty("messagetype", 15);
        m.addProperty("isenabled", 1);
        p.members.put(id(a), m);
    }

    private JsonObject member(JsonObject r) {
        Proj p = findProjectByHost(s(r, "ec.srcaddress"));
        return p == null ? null : p.members.get(s(r, "cc.innerid"));
    }

    /** The project as the given account sees it. */
    private JsonObject view(Proj p, String account) {
        JsonObject v = p.data.deepCopy();
        // The default floor (the unallocated devices) is sent after the floors the user made.
        JsonArray floors = new JsonArray();
        for (int isdefault = 0; isdefault <= 1; isdefault++) {
            for (JsonElement f : v.getAsJsonArray("floors")) {
                if ((f.getAsJsonObject().get("isdefault").getAsInt() == 1) == (isdefault == 1)) {
                    floors.add(f);
                }
            }
        }
        v.add("floors", floors);
        // The app numbers floors and rooms 1..n in the order they are sent (ProjectUtils.mModifyDeviceType)
        // and finds a device's room by its roomid: the devices carry the same numbers.
        int floorid = 0;
        int roomid = 0;
        for (JsonElement f : floors) {
            f.getAsJsonObject().addProperty("floorid", ++floorid);
            for (JsonElement room : f.getAsJsonObject().getAsJsonArray("rooms")) {
                room.getAsJsonObject().addProperty("roomid", ++roomid);
                rename(room.getAsJsonObject(), f.getAsJsonObject());
            }
        }
        JsonObject m = p.members.get(account);
        v.addProperty("customer_level", m == null ? 3 : m.get("level").getAsInt());
        if (m != null) {
            v.add("customer_permission", m.get("permission"));
            v.add("customer_notdisturb", m.get("notdisturb"));
            v.add("customer_messagetype", m.get("messagetype"));
        }
        for (Map.Entry<String, JsonObject> e : p.members.entrySet()) {
            if (e.getValue().get("level").getAsInt() == 1 && accounts.containsKey(e.getKey())) {
                v.addProperty("main_mobile", s(accounts.get(e.getKey()), "mobile"));
            }
        }
        return v;
    }

    private Object setProject(JsonObject r, String key) {
        Proj p = projects.get(s(r, "pc.innerid"));
        if (p == null) {
            return err(-1, "no such project");
        }
        p.data.addProperty(key, s(r, key));
        return err(0, "ok");
    }

    /** The project's picture is kept as the address where the uploaded resource it names is served. */
    private Object setProjectPic(JsonObject r) {
        r.addProperty("pic", "http://127.0.0.1:" + server.getAddress().getPort() + "/resource/" + s(r, "pic"));
        return setProject(r, "pic");
    }

    private Object setLinkageOff(JsonObject r) {
        for (Proj p : projects.values()) {
            for (JsonObject l : p.linkages) {
                if (s(l, "innerid").equals(s(r, "innerid"))) {
                    l.addProperty("off", r.get("off").getAsInt());
                    return err(0, "ok");
                }
            }
        }
        return err(-1, "no such linkage");
    }

    private Object sort(JsonObject r, boolean floors) {
        for (JsonElement e : arr(r, "sort")) {
            JsonObject sb = e.getAsJsonObject();
            JsonObject target = floors ? floor(s(sb, "innerid")) : room(s(sb, "innerid")) == null ? null : room(s(sb, "innerid"))[1];
            if (target == null) {
                return err(-1, "no such " + (floors ? "floor" : "room"));
            }
            target.addProperty("sort", sb.get("sort").getAsInt());
        }
        for (Proj p : projects.values()) {
            JsonArray fs = p.data.getAsJsonArray("floors");
            sortBy(fs);
            for (JsonElement f : fs) {
                sortBy(f.getAsJsonObject().getAsJsonArray("rooms"));
            }
        }
        return err(0, "ok");
    }

    private static void sortBy(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort((x, y) -> Integer.compare(x.getAsJsonObject().get("sort").getAsInt(), y.getAsJsonObject().get("sort").getAsInt()));
        while (a.size() > 0) {
            a.remove(0);
        }
        l.forEach(a::add);
    }

    private List<JsonObject> messages(JsonObject r, Integer type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : messages) {
            if (s(m, "account").equals(s(r, "cc.innerid"))
                    && (s(r, "ec.srcaddress").isEmpty() || s(m, "srcaddress").equals(s(r, "ec.srcaddress")))
                    && (type == null || m.get("type").getAsInt() == type)
                    && (s(r, "deviceid").isEmpty() || s(m, "deviceid").equals(s(r, "deviceid")))) {
                l.add(m);
            }
        }
        return l;
    }

    private JsonObject lockUser(JsonObject r) {
        List<JsonObject> users = lockUsers.computeIfAbsent(s(r, "deviceid"), k -> new ArrayList<>());
        for (JsonObject u : users) {
            if (s(u, "userid").equals(s(r, "userid"))) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", r.get("userid").getAsInt());
        u.addProperty("level", 2);
        u.addProperty("type", 1);
        u.addProperty("mobile", "");
        users.add(u);
        return u;
    }

    private JsonObject newFloor(Proj p, String name, int isdefault) {
        JsonArray floors = p.data.getAsJsonArray("floors");
        int max = 0;
        for (JsonElement f : floors) {
            max = Math.max(max, f.getAsJsonObject().get("floorid").getAsInt());
        }
        JsonObject f = new JsonObject();
        f.addProperty("innerid", uuid());
        f.addProperty("floorid", max + 1);
        f.addProperty("floorname", name);
        f.addProperty("sort", floors.size());
        f.addProperty("isdefault", isdefault);
        f.add("rooms", new JsonArray());
        floors.add(f);
        return f;
    }

    private JsonObject newRoom(Proj p, JsonObject floor, String name, int icon, String pic) {
        int max = 0;
        for (JsonElement f : p.data.getAsJsonArray("floors")) {
            for (JsonElement room : f.getAsJsonObject().getAsJsonArray("rooms")) {
                max = Math.max(max, room.getAsJsonObject().get("roomid").getAsInt());
            }
        }
        JsonObject room = new JsonObject();
        room.addProperty("innerid", uuid());
        room.addProperty("roomid", max + 1);
        room.addProperty("roomname", name);
        room.addProperty("icon", icon);
        room.addProperty("pic", pic);
        room.addProperty("sort", floor.getAsJsonArray("rooms").size());
        room.add("functions", new JsonArray());
        rename(room, floor);
        return room;
    }

    /** Copies the floor's and room's names and ids into the room and its devices. */
    private static void rename(JsonObject room, JsonObject floor) {
        room.addProperty("floorinnerid", s(floor, "innerid"));
        room.addProperty("floorname", s(floor, "floorname"));
        for (JsonObject d : devices(room)) {
            d.addProperty("floorid", floor.get("floorid").getAsInt());
            d.addProperty("newfloorid", s(floor, "innerid"));
            d.addProperty("floorname", s(floor, "floorname"));
            d.addProperty("roomid", room.get("roomid").getAsInt());
            d.addProperty("newroomid", s(room, "innerid"));
            d.addProperty("roomname", s(room, "roomname"));
        }
    }

    /** Takes the device out of wherever it is and files it under its type's function in room. */
    private void placeDevice(Proj p, JsonObject d, JsonObject room) {
        for (JsonObject[] fr : rooms(p)) {
            for (JsonElement fn : fr[1].getAsJsonArray("functions")) {
                JsonArray ds = fn.getAsJsonObject().getAsJsonArray("devices");
                for (Iterator<JsonElement> it = ds.iterator(); it.hasNext(); ) {
                    if (s(it.next().getAsJsonObject(), "innerid").equals(s(d, "innerid"))) {
                        it.remove();
                    }
                }
            }
            JsonArray fns = fr[1].getAsJsonArray("functions");
            for (int i = fns.size() - 1; i >= 0; i--) {
                if (fns.get(i).getAsJsonObject().getAsJsonArray("devices").size() == 0) {
                    fns.remove(i);
                }
            }
        }
        JsonObject function = null;
        for (JsonElement fn : room.getAsJsonArray("functions")) {
            if (s(fn.getAsJsonObject(), "type").equals(s(d, "type"))) {
                function = fn.getAsJsonObject();
            }
        }
        if (function == null) {
            function = new JsonObject();
            function.addProperty("type", s(d, "type"));
            function.add("devices", new JsonArray());
            room.getAsJsonArray("functions").add(function);
        }
        function.getAsJsonArray("devices").add(d);
        JsonObject[] fr = room(s(room, "innerid"));
        rename(room, fr == null ? defaultFloor(p) : fr[0]);
    }

    private void moveDevices(Proj p, JsonArray ids, JsonObject room) {
        for (JsonElement e : ids == null ? new JsonArray() : ids) {
            JsonObject d = device(e.getAsString());
            if (d != null) {
                placeDevice(p, d, room);
            }
        }
    }

    private void freeDevices(Proj p, JsonObject room) {
        for (JsonObject d : devices(room)) {
            placeDevice(p, d, defaultRoom(p));
        }
    }

    private static List<JsonObject> devices(JsonObject room) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement fn : room.getAsJsonArray("functions")) {
            for (JsonElement d : fn.getAsJsonObject().getAsJsonArray("devices")) {
                l.add(d.getAsJsonObject());
            }
        }
        return l;
    }

    private static List<JsonObject[]> rooms(Proj p) {
        List<JsonObject[]> l = new ArrayList<>();
        for (JsonElement f : p.data.getAsJsonArray("floors")) {
            for (JsonElement room : f.getAsJsonObject().getAsJsonArray("rooms")) {
                l.add(new JsonObject[]{f.getAsJsonObject(), room.getAsJsonObject()});
            }
        }
        return l;
    }

    private static List<JsonObject> allDevices(Proj p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject[] fr : rooms(p)) {
            l.addAll(devices(fr[1]));
        }
        return l;
    }

    private JsonObject defaultFloor(Proj p) {
        for (JsonElement f : p.data.getAsJsonArray("floors")) {
            if (f.getAsJsonObject().get("isdefault").getAsInt() == 1) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject defaultRoom(Proj p) {
        return defaultFloor(p).getAsJsonArray("rooms").get(0).getAsJsonObject();
    }

    private JsonObject floor(String innerid) {
        for (Proj p : projects.values()) {
            for (JsonElement f : p.data.getAsJsonArray("floors")) {
                if (s(f.getAsJsonObject(), "innerid").equals(innerid)) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The {floor, room} holding the room with this innerid, or null. */
    private JsonObject[] room(String innerid) {
        for (Proj p : projects.values()) {
            for (JsonObject[] fr : rooms(p)) {
                if (s(fr[1], "innerid").equals(innerid)) {
                    return fr;
                }
            }
        }
        return null;
    }

    private Proj projectOfRoom(JsonObject room) {
        for (Proj p : projects.values()) {
            for (JsonObject[] fr : rooms(p)) {
                if (fr[1] == room) {
                    return p;
                }
            }
        }
        return null;
    }

    private JsonObject device(String innerid) {
        for (Proj p : projects.values()) {
            for (JsonObject d : allDevices(p)) {
                if (s(d, "innerid").equals(innerid)) {
                    return d;
                }
            }
        }
        return null;
    }

    private Proj findProjectByHost(String srcaddress) {
        for (Proj p : projects.values()) {
            if (s(p.data, "srcaddress").equalsIgnoreCase(srcaddress)) {
                return p;
            }
        }
        return null;
    }

    private Proj projectByHost(String srcaddress) {
        Proj p = findProjectByHost(srcaddress);
        if (p == null) {
            throw new IllegalArgumentException("no project on host " + srcaddress);
        }
        return p;
    }

    private Proj projectByToken(String token) {
        for (Proj p : projects.values()) {
            if (p.token.equals(token)) {
                return p;
            }
        }
        return null;
    }

    /** The room-status tag of a sensor dp name, or null. */
    private static String tagOf(String dpName) {
        switch (dpName) {
            case "temp": case "snrtemp": return "temp";
            case "humi": case "snrhumi": return "humid";
            case "pm25": case "snrpm2.5": return "pm25";
            case "co2": case "snrco2": return "co2";
            default: return null;
        }
    }

    private static String id(Proj p) {
        return s(p.data, "innerid");
    }

    private static String id(JsonObject o) {
        return s(o, "innerid");
    }

    /** The string at a dotted path ("cc.innerid"), or "" when absent or null. */
    private static String s(JsonObject o, String path) {
        JsonElement e = o;
        for (String k : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) {
                return "";
            }
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean isNumber(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the values the devices' points took, which the report paths answer from ----------------

    /** Device innerid/dpid -> each value that point took, with its time: {ms, value}. */
    private final Map<String, List<double[]>> pointValues = new HashMap<>();

    /** The host srcaddress reports that its device devid's point dpid took data (now). */
    public synchronized void pointTook(String srcaddress, int devid, int dpid, JsonElement data) {
        Proj p = findProjectByHost(srcaddress);
        for (JsonObject d : p == null ? new ArrayList<JsonObject>() : allDevices(p)) {
            if (s(d, "deviceid").equals(String.valueOf(devid))) {
                took(d, dpid, data, System.currentTimeMillis());
            }
        }
    }

    /** Keeps a number a point of the device took, with its time. */
    private void took(JsonObject device, int dpid, JsonElement data, long time) {
        if (data != null && isNumber(data)) {
            pointValues.computeIfAbsent(s(device, "innerid") + "/" + dpid, k -> new ArrayList<>())
                    .add(new double[]{time, data.getAsDouble()});
        }
    }

    /**
     * A report path's answer for the device devid of the project projectid over the asked span
     * (cycle 1: the day "time", yyyy-MM-dd; 2: the seven days up to it): a row at each time in the
     * span that a column's point took a value, x that time, y the value each column's point (the
     * first of its space-separated names the device has) held then, -99 while it held none; a
     * column written as a number answers that number (no outdoor readings here). Whole numbers
     * where the path's rows take integers.
     */
    private Object report(JsonObject r, boolean whole, String... columns) {
        JsonObject d = null;
        Proj p = projects.get(s(r, "projectid"));
        for (JsonObject x : p == null ? new ArrayList<JsonObject>() : allDevices(p)) {
            if (s(x, "deviceid").equals(s(r, "devid"))) {
                d = x;
            }
        }
        if (d == null) {
            return err(-1, "no such device");
        }
        boolean week = "2".equals(s(r, "cycle"));
        long end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd").parse(s(r, "time")).getTime() + 86400000L;
        } catch (java.text.ParseException e) {
            return err(-1, "no such day: " + s(r, "time"));
        }
        long start = end - (week ? 7 : 1) * 86400000L;
        List<List<double[]>> series = new ArrayList<>();
        java.util.TreeSet<Long> times = new java.util.TreeSet<>();
        for (String column : columns) {
            String key = null;
            for (String name : column.split(" ")) {
                for (JsonElement e : arr(d, "dplist")) {
                    if (key == null && !name.isEmpty() && name.equals(s(e.getAsJsonObject(), "name"))) {
                        key = s(d, "innerid") + "/" + s(e.getAsJsonObject(), "dpid");
                    }
                }
            }
            List<double[]> values = pointValues.getOrDefault(key, new ArrayList<>());
            for (double[] v : values) {
                if (v[0] >= start && v[0] < end) {
                    times.add((long) v[0]);
                }
            }
            series.add(values);
        }
        SimpleDateFormat label = new SimpleDateFormat(week ? "MM-dd" : "HH:mm");
        JsonArray list = new JsonArray();
        for (long time : times) {
            JsonArray y = new JsonArray();
            for (int i = 0; i < columns.length; i++) {
                double value = columns[i].startsWith("-") ? Double.parseDouble(columns[i]) : -99;
                for (double[] v : series.get(i)) {
                    if (v[0] <= time) {
                        value = v[1];
                    }
                }
                y.add(whole ? (Number) Math.round(value) : (Number) value);
            }
            JsonObject row = new JsonObject();
            row.addProperty("x", label.format(new Date(time)));
            row.add("y", y);
            list.add(row);
        }
        return ok(list);
    }

    // ---- the camera cloud's open API (api/lapp/...), for the cameras (devices with an sn) it holds

    /**
     * A camera answers from its device: "ptz" 1 when it pans and tilts, "records" [{start, end,
     * cloud}] (epoch ms; cloud 1 in the cloud, 0 on its memory card), "videolevel" 0-3.
     */
    private JsonObject lapp(String name, Map<String, String> f) {
        JsonObject camera = null;
        for (Proj p : projects.values()) {
            for (JsonObject d : allDevices(p)) {
                if (d.has("sn") && d.get("sn").getAsString().equals(f.get("deviceSerial"))) {
                    camera = d;
                }
            }
        }
        JsonObject r = new JsonObject();
        if (camera == null) {
            r.addProperty("code", "20002");
            r.addProperty("msg", "device not exist");
            return r;
        }
        boolean ptz = camera.has("ptz") && camera.get("ptz").getAsInt() == 1;
        JsonObject data = new JsonObject();
        switch (name) {
            case "device/info":
                data.add("deviceSerial", camera.get("sn"));
                data.add("deviceName", camera.get("name"));
                data.addProperty("videoLevel", camera.has("videolevel") ? camera.get("videolevel").getAsInt() : 2);
                break;
            case "device/capacity":
                data.addProperty("support_ptz", ptz ? "1" : "0");
                data.addProperty("ptz_top_bottom", ptz ? "1" : "0");
                data.addProperty("ptz_left_right", ptz ? "1" : "0");
                break;
            case "device/name/update":
                if (f.getOrDefault("deviceName", "").trim().isEmpty()) {
                    r.addProperty("code", "10001");
                    r.addProperty("msg", "deviceName is empty");
                    return r;
                }
                camera.addProperty("name", f.get("deviceName"));
                break;
            case "device/video/level":
                camera.addProperty("videolevel", toInt(f.get("videoLevel")));
                break;
            // Start and stop of pan and tilt only check the camera's ptz flag and answer code 200;
            // nothing turns or changes here, where a real pan-tilt camera would move.
            case "device/ptz/start":
            case "device/ptz/stop":
                if (!ptz) {
                    r.addProperty("code", "60020");
                    r.addProperty("msg", "the device does not support pan/tilt");
                    return r;
                }
                break;
            case "video/by/time":
                JsonArray records = new JsonArray();
                long start = Long.parseLong(f.getOrDefault("startTime", "0"));
                long end = Long.parseLong(f.getOrDefault("endTime", "0"));
                for (JsonElement e : arr(camera, "records")) {
                    JsonObject rec = e.getAsJsonObject();
                    if (rec.get("cloud").getAsString().equals(f.get("cloud"))
                            && rec.get("start").getAsLong() >= start && rec.get("start").getAsLong() <= end) {
                        records.add(rec);
                    }
                }
                r.addProperty("code", "200");
                r.add("data", records);
                return r;
            default:
                r.addProperty("code", "404");
                return r;
        }
        r.addProperty("code", "200");
        r.add("data", data);
        return r;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> m = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }
}
