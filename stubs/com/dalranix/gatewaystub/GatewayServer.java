/*
 * Stand-in for the gateway ("mibee host"), a device that is not rebuilt here. It keeps the data
 * points of the devices that the cloud stand-in holds for its GUID, and the files the app asks
 * for (SceneConfig.json, Schedule.json, MacroMibee.json), and answers the app's messages from
 * that state:
 * - over the real RabbitMQ broker: it consumes "app.<account>.<guid>" from amq.topic, answers on
 *   "host.<guid>.<account>" and sends changes on "host.<guid>.broadcast"; it also sends the
 *   server's heartbeat on the server's broadcast key;
 * - over TCP, where it is the relay too: the app logs in to the relay and its packets for this
 *   GUID reach the gateway (frames as the app's MibeeDecoder/MibeeMessagePacket lay them out);
 * - to the UDP search, with its GUID.
 * Each value a device's point takes it reports to the cloud stand-in (CloudServer.pointTook).
 * Each command is one method, registered in commands(); a part adds its own there.
 */
package com.dalranix.gatewaystub;

import com.dalranix.cloudstub.CloudServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public class GatewayServer {

    /** A command's handler: arg is the value under the command's key, from is the asking app. */
    public interface Command {
        void run(JsonElement arg, Link from) throws IOException;
    }

    /** The app a message came from; send answers it on the link it used. */
    public interface Link {
        void send(String message) throws IOException;
    }

    private static final String EXCHANGE = "amq.topic";
    private static final String SERVER_KEY = "server.00000000000000000000000000000001.broadcast";
    /** The key the link XORs each message byte with (the app's Tools.yiHuo). */
    private static final byte XOR_KEY = 0x5A;

    private final CloudServer cloud;
    private final String guid;
    private final byte[] guidBytes;
    private final Map<String, Command> commands = new HashMap<>();
    /** devid -> dpid -> value, filled from the cloud's device list the first time a device is asked for. */
    private final Map<Integer, Map<Integer, JsonElement>> dps = new HashMap<>();
    private final Map<Integer, Map<Integer, String>> dpNames = new HashMap<>();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    /** room id -> the ids of the scenes shown in that room. */
    private final Map<String, List<Integer>> roomScenes = new HashMap<>();
    /** Devices the gateway hears, added to the project or not, as each describes itself. */
    private final List<JsonObject> nearby = new ArrayList<>();
    /** speaker devid -> "devlist"/"scenelist" -> the device or scene ids it may work. */
    private final Map<Integer, JsonObject> speakers = new HashMap<>();
    private String user = "admin";
    private String password = "admin";

    private Connection mqConnection;
    private Channel mq;
    private ServerSocket relay;
    private final List<TcpLink> tcpLinks = new CopyOnWriteArrayList<>();
    private DatagramSocket udp;
    private ScheduledExecutorService timer;

    /** A gateway whose GUID (32 hex digits, dashes allowed) is the srcaddress of a cloud project. */
    public GatewayServer(CloudServer cloud, String guid) {
        this.cloud = cloud;
        this.guid = guid.replace("-", "");
        this.guidBytes = guidBytes(this.guid);
        files.put("SceneConfig.json", newFile("porfile"));
        files.put("Schedule.json", newFile("porfile"));
        files.put("MacroMibee.json", newFile("macrolist"));
        commands();
    }

    private void commands() {
        commands.put("login", this::login);
        commands.put("enmonitor", this::enmonitor);
        commands.put("sysheart", this::sysheart);
        commands.put("sysver", this::sysver);
        commands.put("devdpmsg", this::devdpmsg);
        commands.put("getDevAppDp", this::getDevAppDp);
        commands.put("getAllDevAppDp", this::getAllDevAppDp);
        commands.put("getjsonfile", this::getjsonfile);
        commands.put("db_scenever", (arg, from) -> version("db_scenever", "SceneConfig.json", from));
        commands.put("db_schedulever", (arg, from) -> version("db_schedulever", "Schedule.json", from));
        commands.put("db_sceneadd", this::sceneAdd);
        commands.put("db_scenedel", this::sceneDel);
        commands.put("db_scenedeltask", this::sceneDelTask);
        commands.put("db_scenesettask", this::sceneSetTask);
        commands.put("db_sceneEditParam", this::sceneEditParam);
        commands.put("db_sceneTopping", this::sceneTopping);
        commands.put("db_sceneaddtg", this::sceneAddTrigger);
        commands.put("db_scenedeltg", this::sceneDelTrigger);
        commands.put("shakeScene", this::shakeScene);
        commands.put("db_editRoomScene", this::editRoomScene);
        commands.put("db_getRoomScene", this::getRoomScene);
        commands.put("db_scheduleadd", this::scheduleAdd);
        commands.put("db_scheduledel", this::scheduleDel);
        commands.put("db_scheduledeltask", this::scheduleDelTask);
        commands.put("db_scheduleaddtask", this::scheduleAddTask);
        commands.put("db_scheduleedit", this::scheduleEdit);
        commands.put("macroSetEn", this::macroSetEn);
        commands.put("getacbwarning", this::acbWarning);
        commands.put("dev_search", this::devSearch);
        commands.put("dev_add", this::devAdd);
        commands.put("searchqlg", this::searchQlg);
        commands.put("addqlg", this::addQlg);
        commands.put("aispeakertest", this::speakerTest);
        commands.put("getaisdevlist", (arg, from) -> speakerList("getaisdevlist", "devlist", arg, from));
        commands.put("getaisscenelist", (arg, from) -> speakerList("getaisscenelist", "scenelist", arg, from));
        commands.put("setaisdevlist", (arg, from) -> setSpeakerList("setaisdevlist", "devlist", arg, from));
        commands.put("setaisscenelist", (arg, from) -> setSpeakerList("setaisscenelist", "scenelist", arg, from));
        commands.put("lock_getstatus", this::lockGetStatus);
        commands.put("lock_getrandomkey", this::lockGetRandomKey);
        commands.put("lock_unlock", this::lockUnlock);
        commands.put("lock_gettemppwd", this::lockGetTempPwd);
        commands.put("lock_settemppwd", this::lockSetTempPwd);
        commands.put("lock_deltemppwd", this::lockDelTempPwd);
        commands.put("lock_deleteuser", this::lockDeleteUser);
        commands.put("lock_setparam", this::lockSetParam);
        // background-music hosts: songs from the device's "songs" list, player state in its points
        commands.put("playerinfo", this::playerinfo);
        commands.put("resourcelist", this::resourcelist);
        commands.put("loadsongslist", this::loadsongslist);
        commands.put("playsong", this::playsong);
        commands.put("getscenemusic", this::getscenemusic);
        Command setPoint = commands.get("devdpmsg");
        commands.put("devdpmsg", (arg, from) -> {
            setPoint.run(arg, from);
            switchsongs(arg);
        });
    }

    // ---- starting and stopping ------------------------------------------------------------------

    /**
     * Connects to the broker on mqHost:mqPort (guest/guest), listens for the relay on tcpPort and
     * for the search on udpPort, all on 127.0.0.1 (port 0: any free one), and sends the server
     * heartbeat every heartbeatMs.
     */
    public synchronized void start(String mqHost, int mqPort, int tcpPort, int udpPort, long heartbeatMs) throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(mqHost);
        factory.setPort(mqPort);
        factory.setUsername("guest");
        factory.setPassword("guest");
        factory.setAutomaticRecoveryEnabled(false);
        mqConnection = factory.newConnection();
        mq = mqConnection.createChannel();
        String queue = mq.queueDeclare("", false, true, true, null).getQueue();
        mq.queueBind(queue, EXCHANGE, "app.*." + guid);
        mq.basicConsume(queue, true, new DefaultConsumer(mq) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                final String account = envelope.getRoutingKey().split("\\.")[1];
                receive(new String(body, StandardCharsets.UTF_8), message -> publish("host." + guid + "." + account, message), account);
            }
        });

        InetAddress loopback = InetAddress.getLoopbackAddress();
        relay = new ServerSocket(tcpPort, 50, loopback);
        thread("gateway-relay", this::acceptRelay);
        udp = new DatagramSocket(udpPort, loopback);
        thread("gateway-search", this::answerSearch);

        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(() -> {
            try {
                JsonObject beat = new JsonObject();
                beat.addProperty("server_syshear", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                publish(SERVER_KEY, beat.toString());
            } catch (IOException e) {
                // the broker went away; the app sees the heartbeat stop
            }
        }, 0, heartbeatMs, TimeUnit.MILLISECONDS);
    }

    public int getTcpPort() {
        return relay.getLocalPort();
    }

    public int getUdpPort() {
        return udp.getLocalPort();
    }

    /** Goes off line: the broker queue, the relay and its links, the search socket and the heartbeat stop. */
    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
        }
        try {
            if (mqConnection != null && mqConnection.isOpen()) {
                mqConnection.close();
            }
        } catch (IOException e) {
            // already closed
        }
        closeQuietly(relay);
        for (TcpLink link : tcpLinks) {
            closeQuietly(link.socket);
        }
        if (udp != null) {
            udp.close();
        }
    }

    /**
     * A device's own report, as when a sensor measures a new value or a switch is worked by hand:
     * the point takes the value and every app gets a dpmonitor from the device.
     */
    public synchronized void report(int devid, int dpid, Number value) throws IOException {
        Map<Integer, JsonElement> values = device(devid);
        if (values == null || !values.containsKey(dpid)) {
            return;
        }
        values.put(dpid, new JsonPrimitive(value));
        cloud.pointTook(guid, devid, dpid, new JsonPrimitive(value));
        JsonObject m = new JsonObject();
        m.addProperty("srcdev", devid);
        m.addProperty("dpid", dpid);
        m.addProperty("data", value);
        broadcast(answer("dpmonitor", m));
    }

    /** The user name and password the login command takes (admin/admin unless set). */
    public synchronized void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** Replaces a file the gateway keeps (SceneConfig.json, Schedule.json, MacroMibee.json). */
    public synchronized void putFile(String name, String json) {
        files.put(name, JsonParser.parseString(json).getAsJsonObject());
        uploadScenes(name);
    }

    // ---- dispatch -------------------------------------------------------------------------------

    /** As receive(message, from), for the app whose account GUID is sender (lock commands are signed with it). */
    private synchronized void receive(String message, Link from, String sender) {
        this.sender = sender;
        receive(message, from);
    }

    /** Runs the command under each top-level key of the message; unknown keys are ignored. */
    private synchronized void receive(String message, Link from) {
        try {
            JsonElement parsed = JsonParser.parseString(message);
            if (!parsed.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                Command c = commands.get(e.getKey());
                if (c != null) {
                    c.run(e.getValue(), from);
                }
            }
        } catch (RuntimeException | IOException e) {
            // a message the gateway cannot read gets no answer
        }
    }

    private synchronized void publish(String key, String message) throws IOException {
        if (mq != null && mq.isOpen()) {
            mq.basicPublish(EXCHANGE, key, null, message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Sends to every app: on the broadcast key and to each app on the relay. */
    private void broadcast(String message) throws IOException {
        publish("host." + guid + ".broadcast", message);
        for (TcpLink link : tcpLinks) {
            try {
                link.send(message);
            } catch (IOException e) {
                tcpLinks.remove(link);
            }
        }
    }

    private static String answer(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o.toString();
    }

    private static String answer(String key, String value) {
        return answer(key, new JsonPrimitive(value));
    }

    // ---- link commands --------------------------------------------------------------------------

    private void login(JsonElement arg, Link from) throws IOException {
        boolean ok = arg.isJsonArray() && arg.getAsJsonArray().size() == 2
                && user.equals(arg.getAsJsonArray().get(0).getAsString())
                && password.equals(arg.getAsJsonArray().get(1).getAsString());
        from.send(answer("login", ok ? "ok" : "fail"));
    }

    private void enmonitor(JsonElement arg, Link from) throws IOException {
        from.send(answer("enmonitor", arg.getAsString()));
    }

    private void sysheart(JsonElement arg, Link from) throws IOException {
        from.send(answer("sysheart", "ok"));
    }

    private void sysver(JsonElement arg, Link from) throws IOException {
        JsonObject v = new JsonObject();
        v.addProperty("soft", cloud.getHostVersion(guid));
        v.addProperty("hw", "1.0");
        v.addProperty("sys", "1.0");
        v.addProperty("builddate", "2020-01-01");
        from.send(answer("sysver", v));
    }

    // ---- data points ----------------------------------------------------------------------------

    /** The data points of devid, read from the cloud's device list the first time; null if unknown. */
    private Map<Integer, JsonElement> device(int devid) {
        if (!dps.containsKey(devid)) {
            for (JsonObject d : cloud.getHostDevices(guid)) {
                if (d.has("deviceid") && d.get("deviceid").getAsInt() == devid && d.has("dplist")) {
                    Map<Integer, JsonElement> values = new LinkedHashMap<>();
                    Map<Integer, String> names = new HashMap<>();
                    for (JsonElement e : d.getAsJsonArray("dplist")) {
                        JsonObject dp = e.getAsJsonObject();
                        int dpid = dp.get("dpid").getAsInt();
                        values.put(dpid, dp.has("data") ? dp.get("data") : new JsonPrimitive(0));
                        names.put(dpid, dp.has("name") ? dp.get("name").getAsString() : "");
                    }
                    dps.put(devid, values);
                    dpNames.put(devid, names);
                }
            }
        }
        return dps.get(devid);
    }

    /** {"devid","dpid","data"}: sets the point, answers the value it now has and, when it changed, broadcasts dpchange; data "" only reads it. */
    private void devdpmsg(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        int devid = m.get("devid").getAsInt();
        int dpid = m.get("dpid").getAsInt();
        Map<Integer, JsonElement> values = device(devid);
        if (values == null || !values.containsKey(dpid) || !m.has("data")) {
            return;
        }
        if (m.get("data").isJsonPrimitive() && m.get("data").getAsString().isEmpty()) {
            // the read form: answers the value the point has
            JsonObject read = new JsonObject();
            read.addProperty("devid", devid);
            read.addProperty("dpid", dpid);
            read.add("data", values.get(dpid));
            from.send(answer("devdpmsg", read));
            return;
        }
        JsonElement prev = values.put(dpid, m.get("data"));
        cloud.pointTook(guid, devid, dpid, m.get("data"));
        JsonObject set = new JsonObject();
        set.addProperty("devid", devid);
        set.addProperty("dpid", dpid);
        set.add("data", m.get("data"));
        from.send(answer("devdpmsg", set));
        if (!m.get("data").equals(prev)) {
            JsonObject change = set.deepCopy();
            change.add("prevdata", prev);
            change.addProperty("tag", dpNames.get(devid).get(dpid));
            broadcast(answer("dpchange", change));
        }
    }

    /** [devid, ...]: the numeric points of each known device, as dpsync. */
    private void getDevAppDp(JsonElement arg, Link from) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : arg.getAsJsonArray()) {
            ids.add(e.getAsInt());
        }
        from.send(dpsync(ids));
    }

    private void getAllDevAppDp(JsonElement arg, Link from) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject d : cloud.getHostDevices(guid)) {
            ids.add(d.get("deviceid").getAsInt());
        }
        from.send(dpsync(ids));
    }

    private String dpsync(List<Integer> ids) {
        JsonArray list = new JsonArray();
        for (int devid : ids) {
            Map<Integer, JsonElement> values = device(devid);
            if (values == null) {
                continue;
            }
            JsonObject dplist = new JsonObject();
            for (Map.Entry<Integer, JsonElement> v : values.entrySet()) {
                if (v.getValue().isJsonPrimitive() && v.getValue().getAsJsonPrimitive().isNumber()) {
                    dplist.add(String.valueOf(v.getKey()), v.getValue());
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("devid", devid);
            o.add("dplist", dplist);
            list.add(o);
        }
        return answer("dpsync", list);
    }

    // ---- air switches ---------------------------------------------------------------------------

    /**
     * {"devid"}: an air switch's warning state, "warning" while a reading is above the limit set
     * for it (temp over tempul, elecrt over elecrtul, totalpower over linepowerul), else "normal".
     */
    private void acbWarning(JsonElement arg, Link from) throws IOException {
        int devid = arg.getAsJsonObject().get("devid").getAsInt();
        if (device(devid) == null) {
            return;
        }
        StringBuilder over = new StringBuilder();
        String[][] limits = {{"temp", "tempul"}, {"elecrt", "elecrtul"}, {"totalpower", "linepowerul"}};
        for (String[] l : limits) {
            Double value = number(devid, l[0]);
            Double limit = number(devid, l[1]);
            if (value != null && limit != null && value > limit) {
                over.append(over.length() > 0 ? ", " : "").append(l[0]).append(' ').append(value)
                        .append(" > ").append(l[1]).append(' ').append(limit);
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("devid", devid);
        w.addProperty("status", over.length() > 0 ? "warning" : "normal");
        w.addProperty("msg", over.toString());
        from.send(answer("getacbwarning", w));
    }

    /** The number held by the device's point of that name, or null. */
    private Double number(int devid, String name) {
        for (Map.Entry<Integer, String> n : dpNames.get(devid).entrySet()) {
            JsonElement v = dps.get(devid).get(n.getKey());
            if (name.equals(n.getValue()) && v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                return v.getAsDouble();
            }
        }
        return null;
    }

    // ---- files ----------------------------------------------------------------------------------

    private static JsonObject newFile(String listName) {
        JsonObject f = new JsonObject();
        f.addProperty("ver", 1);
        f.addProperty("resver", 0);
        f.add(listName, new JsonArray());
        if (listName.equals("porfile")) {
            f.add("shakescene", new JsonArray());
        }
        return f;
    }

    /** "name": {"getjsonfile":{"filename":name,"data":{...}}}, or {"getjsonfile":"error"} for a file it does not keep. */
    private void getjsonfile(JsonElement arg, Link from) throws IOException {
        String name = arg.getAsString();
        JsonObject file = files.get(name);
        if (file == null) {
            from.send(answer("getjsonfile", "error"));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("filename", name);
        o.add("data", file.deepCopy());
        from.send(answer("getjsonfile", o));
    }

    private void version(String key, String name, Link from) throws IOException {
        JsonObject v = new JsonObject();
        v.addProperty("ver", files.get(name).get("ver").getAsInt());
        v.addProperty("resver", files.get(name).get("resver").getAsInt());
        from.send(answer(key, v));
    }

    /** An edit was applied to the file: its resource version goes up by one. */
    private void edited(String name) {
        JsonObject f = files.get(name);
        f.addProperty("resver", f.get("resver").getAsInt() + 1);
        uploadScenes(name);
    }

    /** The gateway keeps the server's copy of its scene file (the project's scenetext) up to date. */
    private void uploadScenes(String name) {
        if (name.equals("SceneConfig.json")) {
            cloud.setSceneText(guid, files.get(name).toString());
        }
    }

    private JsonArray list(String name) {
        return files.get(name).getAsJsonArray(name.equals("MacroMibee.json") ? "macrolist" : "porfile");
    }

    /** The entry of the file whose idKey is id, or null. */
    private JsonObject entry(String name, String idKey, int id) {
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String name, String idKey) {
        int next = 0;
        for (JsonElement e : list(name)) {
            next = Math.max(next, e.getAsJsonObject().get(idKey).getAsInt() + 1);
        }
        return next;
    }

    /** Copies every field of arg but the id onto target. */
    private static void setFields(JsonObject target, JsonObject arg, String idKey) {
        for (Map.Entry<String, JsonElement> e : arg.entrySet()) {
            if (!e.getKey().equals(idKey)) {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    // ---- scenes (SceneConfig.json) ----------------------------------------------------------------

    private JsonObject scene(JsonElement arg) {
        return entry("SceneConfig.json", "sceneid", arg.getAsJsonObject().get("sceneid").getAsInt());
    }

    /** {"scenename",...}: a new scene with the next free id, which is answered. */
    private void sceneAdd(JsonElement arg, Link from) throws IOException {
        JsonObject scene = new JsonObject();
        int id = nextId("SceneConfig.json", "sceneid");
        scene.addProperty("sceneid", id);
        scene.add("devlist", new JsonArray());
        scene.add("trigger", new JsonArray());
        scene.add("linkage", new JsonArray());
        setFields(scene, arg.getAsJsonObject(), "sceneid");
        list("SceneConfig.json").add(scene);
        edited("SceneConfig.json");
        from.send(answer("db_sceneadd", new JsonPrimitive(id)));
    }

    private void sceneDel(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        if (scene != null) {
            list("SceneConfig.json").remove(scene);
            edited("SceneConfig.json");
        }
        from.send(answer("db_scenedel", scene != null ? "ok" : "fail"));
    }

    /** {"sceneid","devid","linkage"}: removes the scene's tasks that match; a 0 matches any. */
    private void sceneDelTask(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        if (scene == null) {
            from.send(answer("db_scenedeltask", "fail"));
            return;
        }
        int devid = arg.getAsJsonObject().get("devid").getAsInt();
        int linkage = arg.getAsJsonObject().get("linkage").getAsInt();
        Iterator<JsonElement> it = scene.getAsJsonArray("devlist").iterator();
        while (it.hasNext()) {
            JsonObject task = it.next().getAsJsonObject();
            if ((devid == 0 || intOf(task, "devid") == devid) && (linkage == 0 || intOf(task, "linkage") == linkage)) {
                it.remove();
            }
        }
        edited("SceneConfig.json");
        from.send(answer("db_scenedeltask", "ok"));
    }

    /** {"sceneid","devlist"}: adds the tasks; answered as db_sceneaddtask. */
    private void sceneSetTask(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        JsonObject a = new JsonObject();
        if (scene == null) {
            a.addProperty("db_sceneaddtask", "false");
            a.addProperty("errorcode", 99);
        } else {
            if (arg.getAsJsonObject().has("devlist")) {
                scene.getAsJsonArray("devlist").addAll(arg.getAsJsonObject().getAsJsonArray("devlist"));
            }
            edited("SceneConfig.json");
            a.addProperty("db_sceneaddtask", "true");
            a.addProperty("errorcode", 0);
        }
        from.send(a.toString());
    }

    private void sceneEditParam(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        if (scene != null) {
            setFields(scene, arg.getAsJsonObject(), "sceneid");
            edited("SceneConfig.json");
        }
        from.send(answer("db_sceneEditParam", scene != null ? "ok" : "fail"));
    }

    /** {"sceneid"}: moves the scene to the top of the list. */
    private void sceneTopping(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        if (scene != null) {
            JsonArray l = list("SceneConfig.json");
            l.remove(scene);
            JsonArray top = new JsonArray();
            top.add(scene);
            top.addAll(l);
            files.get("SceneConfig.json").add("porfile", top);
            edited("SceneConfig.json");
        }
        from.send(answer("db_sceneTopping", scene != null ? "ok" : "fail"));
    }

    private void sceneAddTrigger(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        if (scene != null) {
            scene.getAsJsonArray("trigger").addAll(arg.getAsJsonObject().getAsJsonArray("trigger"));
            edited("SceneConfig.json");
        }
        from.send(answer("db_sceneaddtg", scene != null ? "true" : "false"));
    }

    /** Removes the scene's triggers equal to those sent. */
    private void sceneDelTrigger(JsonElement arg, Link from) throws IOException {
        JsonObject scene = scene(arg);
        if (scene != null) {
            for (JsonElement t : arg.getAsJsonObject().getAsJsonArray("trigger")) {
                scene.getAsJsonArray("trigger").remove(t);
            }
            edited("SceneConfig.json");
        }
        from.send(answer("db_scenedeltg", scene != null ? "ok" : "fail"));
    }

    /**
     * sceneid: runs the scene. Each of its tasks sets its device's points to the task's values,
     * after the task's delay in seconds; a point that changes is broadcast as dpchange.
     */
    private void shakeScene(JsonElement arg, Link from) throws IOException {
        JsonObject scene = entry("SceneConfig.json", "sceneid", arg.getAsInt());
        from.send(answer("shakeScene", scene != null ? "ok" : "fail"));
        if (scene == null) {
            return;
        }
        for (JsonElement e : scene.getAsJsonArray("devlist")) {
            final JsonObject task = e.getAsJsonObject().deepCopy();
            Runnable run = () -> {
                synchronized (GatewayServer.this) {
                    runTask(task);
                }
            };
            if (intOf(task, "delay") > 0 && timer != null) {
                timer.schedule(run, intOf(task, "delay"), TimeUnit.SECONDS);
            } else {
                run.run();
            }
        }
    }

    private void runTask(JsonObject task) {
        int devid = intOf(task, "devid");
        Map<Integer, JsonElement> values = device(devid);
        if (values == null || !task.has("dplist") || !task.get("dplist").isJsonArray()) {
            return;
        }
        for (JsonElement d : task.getAsJsonArray("dplist")) {
            JsonObject dp = d.getAsJsonObject();
            int dpid = intOf(dp, "dpid");
            if (!values.containsKey(dpid) || !dp.has("data")) {
                continue;
            }
            JsonElement prev = values.put(dpid, dp.get("data"));
            cloud.pointTook(guid, devid, dpid, dp.get("data"));
            if (!dp.get("data").equals(prev)) {
                JsonObject change = new JsonObject();
                change.addProperty("devid", devid);
                change.addProperty("dpid", dpid);
                change.add("data", dp.get("data"));
                change.add("prevdata", prev);
                change.addProperty("tag", dpNames.get(devid).get(dpid));
                try {
                    broadcast(answer("dpchange", change));
                } catch (IOException ex) {
                    // the app is gone; the point is set all the same
                }
            }
        }
    }

    /** {"roomid","scenelist":[sceneid,...]}: the scenes shown in that room become these. */
    private void editRoomScene(JsonElement arg, Link from) throws IOException {
        JsonObject a = arg.getAsJsonObject();
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("scenelist")) {
            ids.add(e.getAsInt());
        }
        roomScenes.put(a.get("roomid").getAsString(), ids);
        from.send(answer("db_editRoomScene", "ok"));
    }

    /** {"roomid"}: that room's scenes, whole, as SceneConfig.json holds them; deleted ones drop out. */
    private void getRoomScene(JsonElement arg, Link from) throws IOException {
        String roomid = arg.getAsJsonObject().get("roomid").getAsString();
        JsonArray scenes = new JsonArray();
        for (int id : roomScenes.getOrDefault(roomid, new ArrayList<>())) {
            JsonObject scene = entry("SceneConfig.json", "sceneid", id);
            if (scene != null) {
                scenes.add(scene.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("roomid", roomid);
        o.add("scenelist", scenes);
        from.send(answer("db_getRoomScene", o));
    }

    // ---- schedules (Schedule.json) ----------------------------------------------------------------

    private JsonObject schedule(JsonElement arg) {
        return entry("Schedule.json", "scheduleid", arg.getAsJsonObject().get("scheduleid").getAsInt());
    }

    private void scheduleAdd(JsonElement arg, Link from) throws IOException {
        JsonObject schedule = new JsonObject();
        int id = nextId("Schedule.json", "scheduleid");
        schedule.addProperty("scheduleid", id);
        schedule.add("devlist", new JsonArray());
        schedule.add("scenelink", new JsonArray());
        setFields(schedule, arg.getAsJsonObject(), "scheduleid");
        list("Schedule.json").add(schedule);
        edited("Schedule.json");
        from.send(answer("db_scheduleadd", new JsonPrimitive(id)));
    }

    private void scheduleDel(JsonElement arg, Link from) throws IOException {
        JsonObject schedule = schedule(arg);
        if (schedule != null) {
            list("Schedule.json").remove(schedule);
            edited("Schedule.json");
        }
        from.send(answer("db_scheduledel", schedule != null ? "ok" : "fail"));
    }

    /** {"scheduleid","devid","scenelink"}: removes the matching device tasks and scene links; a 0 matches any. */
    private void scheduleDelTask(JsonElement arg, Link from) throws IOException {
        JsonObject schedule = schedule(arg);
        if (schedule == null) {
            from.send(answer("db_scheduledeltask", "fail"));
            return;
        }
        int devid = intOf(arg.getAsJsonObject(), "devid");
        int scenelink = intOf(arg.getAsJsonObject(), "scenelink");
        Iterator<JsonElement> it = schedule.getAsJsonArray("devlist").iterator();
        while (it.hasNext()) {
            if (devid == 0 || intOf(it.next().getAsJsonObject(), "devid") == devid) {
                it.remove();
            }
        }
        it = schedule.getAsJsonArray("scenelink").iterator();
        while (it.hasNext()) {
            if (scenelink == 0 || it.next().getAsInt() == scenelink) {
                it.remove();
            }
        }
        edited("Schedule.json");
        from.send(answer("db_scheduledeltask", "ok"));
    }

    private void scheduleAddTask(JsonElement arg, Link from) throws IOException {
        JsonObject schedule = schedule(arg);
        if (schedule != null) {
            JsonObject a = arg.getAsJsonObject();
            if (a.has("devlist") && a.get("devlist").isJsonArray()) {
                schedule.getAsJsonArray("devlist").addAll(a.getAsJsonArray("devlist"));
            }
            if (a.has("scenelink") && a.get("scenelink").isJsonArray()) {
                schedule.getAsJsonArray("scenelink").addAll(a.getAsJsonArray("scenelink"));
            }
            edited("Schedule.json");
        }
        from.send(answer("db_scheduleaddtask", schedule != null ? "true" : "false"));
    }

    private void scheduleEdit(JsonElement arg, Link from) throws IOException {
        JsonObject schedule = schedule(arg);
        if (schedule != null) {
            setFields(schedule, arg.getAsJsonObject(), "scheduleid");
            edited("Schedule.json");
        }
        from.send(answer("db_scheduleedit", schedule != null ? "ok" : "fail"));
    }

    // ---- linkages (MacroMibee.json) -------------------------------------------------------------

    /** {"macroid","Enable"}: switches the linkage on or off. */
    private void macroSetEn(JsonElement arg, Link from) throws IOException {
        JsonObject macro = entry("MacroMibee.json", "macroid", arg.getAsJsonObject().get("macroid").getAsInt());
        if (macro != null) {
            macro.add("Enable", arg.getAsJsonObject().get("Enable"));
            edited("MacroMibee.json");
        }
        from.send(answer("macroSetEn", macro != null ? "ok" : "fail"));
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    // ---- adding devices ---------------------------------------------------------------------------

    /**
     * A device in the gateway's reach, as it describes itself: protocolid, type, name and dplist,
     * with phyid (a radio device) or sn and ipaddr (a network device: speaker 702, centre 152).
     */
    public synchronized void inRange(String deviceJson) {
        nearby.add(JsonParser.parseString(deviceJson).getAsJsonObject());
    }

    private static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    /** The project's device that is this nearby one (same sn, or same phyid), or null. */
    private JsonObject added(JsonObject near) {
        String key = near.has("sn") ? "sn" : "phyid";
        for (JsonObject d : cloud.getHostDevices(guid)) {
            if (d.has(key) && d.get(key).getAsString().equals(near.get(key).getAsString())) {
                return d;
            }
        }
        return null;
    }

    /** Adds the nearby device to the project under name, in the room with this innerid (null: the default room). */
    private void addToProject(JsonObject near, String name, String roomInnerid) {
        int deviceid = 1;
        for (JsonObject d : cloud.getHostDevices(guid)) {
            deviceid = Math.max(deviceid, intOf(d, "deviceid") + 1);
        }
        JsonObject d = near.deepCopy();
        d.addProperty("deviceid", deviceid);
        d.addProperty("name", name);
        cloud.addDevice(guid, d.toString(), roomInnerid);
    }

    /**
     * {"mibeeid","protoid"}: for speakers (702) every one in reach answers, with whether it is in
     * the project; for another protocol, the first device of it in reach not yet added.
     */
    private void devSearch(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        int protoid = intOf(m, "protoid");
        if (intOf(m, "mibeeid") != 1 || protoid <= 0) {
            from.send(answer("dev_search", status("fail", "unknown host or protocol")));
            return;
        }
        for (JsonObject near : nearby) {
            if (intOf(near, "protocolid") != protoid) {
                continue;
            }
            JsonObject res = status("ok", null);
            res.addProperty("protoid", protoid);
            if (protoid == 702) {
                res.add("sn", near.get("sn"));
                res.add("ipaddr", near.get("ipaddr"));
                res.addProperty("configured", added(near) == null ? 0 : 1);
                from.send(answer("dev_search_res", res));
            } else if (added(near) == null) {
                res.add("phyid", near.get("phyid"));
                from.send(answer("dev_search_res", res));
                return;
            }
        }
        if (protoid != 702) {
            from.send(answer("dev_search_res", status("fail", "no device found")));
        }
    }

    /** {"protoid","phyid" or "sn","name","roomid",...}: the device in reach joins the project in that room. */
    private void devAdd(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        String key = m.has("sn") ? "sn" : "phyid";
        for (JsonObject near : nearby) {
            if (intOf(near, "protocolid") == intOf(m, "protoid") && near.has(key)
                    && near.get(key).getAsString().equals(m.get(key).getAsString())) {
                if (added(near) != null) {
                    from.send(answer("dev_add_res", status("fail", "device already added")));
                } else {
                    addToProject(near, m.get("name").getAsString(), m.has("roomid") ? m.get("roomid").getAsString() : null);
                    from.send(answer("dev_add_res", status("ok", "device added")));
                }
                return;
            }
        }
        from.send(answer("dev_add_res", status("fail", "device not found")));
    }

    /** The distribution centres (protocol 152) in reach: "cfged" when in the project, else "new". */
    private void searchQlg(JsonElement arg, Link from) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject near : nearby) {
            if (intOf(near, "protocolid") == 152) {
                JsonObject c = new JsonObject();
                c.add("sn", near.get("sn"));
                c.add("ip", near.get("ipaddr"));
                c.addProperty("attr", added(near) == null ? "new" : "cfged");
                list.add(c);
            }
        }
        JsonObject res = status("ok", null);
        res.add("list", list);
        from.send(answer("searchqlg", res));
    }

    /** [sn, ...]: adds those new centres; none is added when one of them is not a new centre in reach. */
    private void addQlg(JsonElement arg, Link from) throws IOException {
        List<JsonObject> centres = new ArrayList<>();
        for (JsonElement sn : arg.getAsJsonArray()) {
            for (JsonObject near : nearby) {
                if (intOf(near, "protocolid") == 152 && sn.getAsString().equals(near.get("sn").getAsString()) && added(near) == null) {
                    centres.add(near);
                }
            }
        }
        if (centres.size() != arg.getAsJsonArray().size()) {
            from.send(answer("addqlg", status("fail", "centre not found or already added")));
            return;
        }
        for (JsonObject c : centres) {
            addToProject(c, c.has("name") ? c.get("name").getAsString() : c.get("sn").getAsString(), null);
        }
        from.send(answer("addqlg", status("ok", null)));
    }

    // ---- voice speakers -----------------------------------------------------------------------------

    /** sn: the speaker in reach plays its test sound. */
    private void speakerTest(JsonElement arg, Link from) throws IOException {
        for (JsonObject near : nearby) {
            if (intOf(near, "protocolid") == 702 && arg.getAsString().equals(near.get("sn").getAsString())) {
                JsonObject res = status("ok", null);
                res.add("sn", arg);
                from.send(answer("aispeakertest", res));
                return;
            }
        }
        from.send(answer("aispeakertest", status("fail", "no such speaker")));
    }

    /** Whether devid is a speaker (protocol 702) of the project. */
    private boolean isSpeaker(int devid) {
        for (JsonObject d : cloud.getHostDevices(guid)) {
            if (intOf(d, "deviceid") == devid && intOf(d, "protocolid") == 702) {
                return true;
            }
        }
        return false;
    }

    /** devid: the devices or scenes the speaker may work. */
    private void speakerList(String command, String list, JsonElement arg, Link from) throws IOException {
        int devid = arg.getAsInt();
        JsonObject res = new JsonObject();
        res.addProperty("devid", devid);
        JsonObject lists = speakers.get(devid);
        res.add(list, lists != null && lists.has(list) ? lists.get(list).deepCopy() : new JsonArray());
        from.send(answer(command, res));
    }

    /** {"devid", list: [...]}: sets the devices or scenes the speaker may work. */
    private void setSpeakerList(String command, String list, JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        int devid = intOf(m, "devid");
        if (!isSpeaker(devid) || !m.has(list) || !m.get(list).isJsonArray()) {
            from.send(answer(command, status("fail", "not a speaker")));
            return;
        }
        speakers.computeIfAbsent(devid, k -> new JsonObject()).add(list, m.get(list));
        JsonObject res = status("ok", null);
        res.addProperty("devid", devid);
        from.send(answer(command, res));
    }

    // ---- door locks ------------------------------------------------------------------------------

    /** The salt in the key a lock command is signed with, as the app makes it (Tools.getFinalKey). */
    private static final String LOCK_SALT = "LOCK_KEY_SALT_PLACEHOLDER";
    /** How many seconds the time of a signed lock command may be off the gateway's clock. */
    private static final long LOCK_TIME_SLACK = 300;
    /** devid -> the lock's settings, its last random key, temporary password and when its waiting task runs. */
    private final Map<Integer, JsonObject> locks = new HashMap<>();
    private final SecureRandom lockRandom = new SecureRandom();
    /** The account GUID of the app whose message is being run. */
    private String sender = "";

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The project's lock devid (type smartlock), or null. It starts with its points of the same
     * names where it has them: wakeupcycle (seconds between its wake-ups; 0, always awake, when it
     * has none) and volume.
     */
    private JsonObject lock(int devid) {
        if (!locks.containsKey(devid)) {
            for (JsonObject d : cloud.getHostDevices(guid)) {
                if (intOf(d, "deviceid") == devid && d.has("type") && "smartlock".equals(d.get("type").getAsString())) {
                    JsonObject l = new JsonObject();
                    l.addProperty("internallock", "off");
                    l.addProperty("language", "cn");
                    l.addProperty("openmode", "off");
                    l.addProperty("volume", point(devid, "volume", 2));
                    l.addProperty("wakeupcycle", point(devid, "wakeupcycle", 0));
                    l.addProperty("since", seconds());
                    l.addProperty("busyuntil", 0L);
                    locks.put(devid, l);
                }
            }
        }
        return locks.get(devid);
    }

    /** The number the device's point of that name holds now, or otherwise. */
    private int point(int devid, String name, int otherwise) {
        Double v = device(devid) == null ? null : number(devid, name);
        return v == null ? otherwise : v.intValue();
    }

    /** Seconds until the lock runs its waiting task; 0 when none waits. */
    private static long waitLeft(JsonObject l) {
        return Math.max(0, l.get("busyuntil").getAsLong() - seconds());
    }

    /** A new task waits for the lock's next wake-up; returns the seconds to it. */
    private static int startTask(JsonObject l) {
        int cycle = l.get("wakeupcycle").getAsInt();
        long wait = cycle <= 0 ? 0 : cycle - (seconds() - l.get("since").getAsLong()) % cycle;
        l.addProperty("busyuntil", seconds() + wait);
        return (int) wait;
    }

    /**
     * The errorcode of a signed command: 1 when its key is not the MD5 of the random key the lock
     * gave out last (each is good once), the sender's GUID without dashes, the salt and its time;
     * 2 when its time is more than LOCK_TIME_SLACK off; 4 when it is a task and one still waits; else 0.
     */
    private int check(JsonObject l, JsonObject m, boolean task) {
        JsonElement random = l.remove("randomkey");
        String time = m.has("time") ? m.get("time").getAsString() : "";
        String key = m.has("key") ? m.get("key").getAsString() : "";
        if (random == null || !key.equals(md5(random.getAsString() + sender.replace("-", "") + LOCK_SALT + time))) {
            return 1;
        }
        try {
            if (Math.abs(Long.parseLong(time) - seconds()) > LOCK_TIME_SLACK) {
                return 2;
            }
        } catch (NumberFormatException e) {
            return 2;
        }
        return task && waitLeft(l) > 0 ? 4 : 0;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply to a lock task: status ok or fail, its errorcode and the seconds until the lock runs it. */
    private static JsonObject taskReply(int devid, int errorcode, int waittime) {
        JsonObject r = status(errorcode == 0 ? "ok" : "fail", null);
        r.addProperty("devid", devid);
        r.addProperty("errorcode", errorcode);
        r.addProperty("waittime", waittime);
        return r;
    }

    /** {"devid"}: battery (its point "battery"), settings, and whether a task waits (busy) and how long. */
    private void lockGetStatus(JsonElement arg, Link from) throws IOException {
        int devid = intOf(arg.getAsJsonObject(), "devid");
        JsonObject l = lock(devid);
        if (l == null) {
            return;
        }
        JsonObject s = new JsonObject();
        s.addProperty("devid", devid);
        s.addProperty("battery", point(devid, "battery", 0));
        for (String k : new String[]{"internallock", "volume", "language", "openmode", "wakeupcycle"}) {
            s.add(k, l.get(k));
        }
        s.addProperty("taskstatus", waitLeft(l) > 0 ? "busy" : "idle");
        s.addProperty("waittime", waitLeft(l));
        from.send(answer("lock_getstatus", s));
    }

    /** {"devid"}: a new random key, which the next signed command must be made with. */
    private void lockGetRandomKey(JsonElement arg, Link from) throws IOException {
        int devid = intOf(arg.getAsJsonObject(), "devid");
        JsonObject l = lock(devid);
        JsonObject r = status(l == null ? "fail" : "ok", null);
        r.addProperty("devid", devid);
        if (l != null) {
            String random = Long.toHexString(lockRandom.nextLong());
            l.addProperty("randomkey", random);
            r.addProperty("randomkey", random);
        }
        from.send(answer("lock_getrandomkey", r));
    }

    /** {"devid","time","key"}: the lock opens at its next wake-up. */
    private void lockUnlock(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        JsonObject l = lock(intOf(m, "devid"));
        if (l != null) {
            int code = check(l, m, true);
            from.send(answer("lock_unlock", taskReply(intOf(m, "devid"), code, code == 0 ? startTask(l) : 0)));
        }
    }

    /** {"devid","time","key"}: the temporary password, "valid" with the seconds it has left, or "invalid". */
    private void lockGetTempPwd(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        JsonObject l = lock(intOf(m, "devid"));
        if (l == null) {
            return;
        }
        JsonObject r = status("success", null);
        r.addProperty("devid", intOf(m, "devid"));
        r.addProperty("errorcode", check(l, m, false));
        long left = l.has("pwd") ? l.get("validtime").getAsLong() - (seconds() - l.get("setat").getAsLong()) : 0;
        boolean valid = left > 0 && l.get("validfreq").getAsInt() > 0;
        r.addProperty("pwdsta", valid ? "valid" : "invalid");
        if (valid) {
            r.add("pwd", l.get("pwd"));
        }
        r.addProperty("validfreq", valid ? l.get("validfreq").getAsInt() : 0);
        r.addProperty("validtime", valid ? left : 0);
        from.send(answer("lock_gettemppwd", r));
    }

    /** {"devid","time","key","pwd","validfreq","validtime"}: sets the temporary password, valid from now. */
    private void lockSetTempPwd(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        JsonObject l = lock(intOf(m, "devid"));
        if (l == null) {
            return;
        }
        int code = check(l, m, true);
        if (code == 0) {
            l.add("pwd", m.get("pwd"));
            l.addProperty("validfreq", intOf(m, "validfreq"));
            l.addProperty("validtime", intOf(m, "validtime"));
            l.addProperty("setat", seconds());
        }
        from.send(answer("lock_settemppwd", taskReply(intOf(m, "devid"), code, code == 0 ? startTask(l) : 0)));
    }

    /** {"devid","time","key"}: cancels the temporary password. */
    private void lockDelTempPwd(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        JsonObject l = lock(intOf(m, "devid"));
        if (l == null) {
            return;
        }
        int code = check(l, m, true);
        if (code == 0) {
            l.remove("pwd");
        }
        from.send(answer("lock_deltemppwd", taskReply(intOf(m, "devid"), code, code == 0 ? startTask(l) : 0)));
    }

    /** {"devid","userid","time","key"}: the lock forgets that user (errorcode 5: it has no such user). */
    private void lockDeleteUser(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        JsonObject l = lock(intOf(m, "devid"));
        if (l == null) {
            return;
        }
        int code = check(l, m, true);
        if (code == 0 && !cloud.removeLockUser(intOf(m, "devid"), intOf(m, "userid"))) {
            code = 5;
        }
        from.send(answer("lock_deleteuser", taskReply(intOf(m, "devid"), code, code == 0 ? startTask(l) : 0)));
    }

    /** {"devid","time","key","internallock","language","openmode","volume","wakeupcycle"}: the lock's settings. */
    private void lockSetParam(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        JsonObject l = lock(intOf(m, "devid"));
        if (l == null) {
            return;
        }
        int code = check(l, m, true);
        int wait = code == 0 ? startTask(l) : 0;
        if (code == 0) {
            for (String k : new String[]{"internallock", "language", "openmode", "volume", "wakeupcycle"}) {
                if (m.has(k)) {
                    l.add(k, m.get(k));
                }
            }
        }
        from.send(answer("lock_setparam", taskReply(intOf(m, "devid"), code, wait)));
    }

    // ---- the TCP relay ----------------------------------------------------------------------------

    /** One app on the relay: frames in, frames out. */
    private class TcpLink implements Link {
        final Socket socket;
        byte[] appGuid = new byte[16];

        TcpLink(Socket socket) {
            this.socket = socket;
        }

        @Override
        public synchronized void send(String message) throws IOException {
            byte[] text = xor(message.getBytes(StandardCharsets.UTF_8));
            ByteBuffer b = head(56 + text.length, (byte) 2);
            b.put(guidBytes).put(appGuid).putInt(text.length).put(text);
            write(b);
        }

        /** A result frame: 1 logged in, 2 no such gateway, 3 gateway off line. */
        synchronized void result(int number) throws IOException {
            ByteBuffer b = head(40, (byte) 3);
            b.put(appGuid).putInt(number);
            write(b);
        }

        private void write(ByteBuffer b) throws IOException {
            byte[] frame = b.array();
            CRC32 crc = new CRC32();
            crc.update(frame, 4, frame.length - 4);
            ByteBuffer.wrap(frame).putInt((int) crc.getValue());
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    in.readInt();                                  // checksum
                    int length = in.readInt();
                    byte[] rest = new byte[length - 8];
                    in.readFully(rest);
                    ByteBuffer b = ByteBuffer.wrap(rest);
                    b.position(8);                                 // version, transaction
                    byte action = b.get();
                    b.position(b.position() + 3);                  // reserved
                    if (action == 1) {
                        b.get(appGuid);
                        tcpLinks.add(this);
                        result(1);
                    } else if (action == 2) {
                        b.get(appGuid);
                        byte[] dest = new byte[16];
                        b.get(dest);
                        byte[] text = new byte[b.getInt()];
                        b.get(text);
                        if (!Arrays.equals(dest, guidBytes)) {
                            result(2);
                        } else {
                            receive(new String(xor(text), StandardCharsets.UTF_8), this, hex(appGuid));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                tcpLinks.remove(this);
                closeQuietly(socket);
            }
        }
    }

    private static ByteBuffer head(int length, byte action) {
        ByteBuffer b = ByteBuffer.allocate(length);
        b.putInt(0).putInt(length).putInt(1).putInt(0).put(action).put(new byte[3]);
        return b;
    }

    private void acceptRelay() {
        while (!relay.isClosed()) {
            try {
                final TcpLink link = new TcpLink(relay.accept());
                thread("gateway-link", link::read);
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- the search -------------------------------------------------------------------------------

    /** {"cmd":"searchmibee",...} is answered with {"cmd":"searchmibee","guid":<guid>}. */
    private void answerSearch() {
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                JsonObject m = JsonParser.parseString(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (m.has("cmd") && m.get("cmd").getAsString().equals("searchmibee")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("cmd", "searchmibee");
                    a.addProperty("guid", guid);
                    byte[] out = a.toString().getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                // not a search; no answer
            }
        }
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static byte[] xor(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) (bytes[i] ^ XOR_KEY);
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] guidBytes(String hex) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16 && 2 * i + 2 <= hex.length(); i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    // ---- background music -----------------------------------------------------------------------

    private static final int MUSIC_SCREEN = 701, MUSIC_PLAY = 702, MUSIC_SWITCH = 703, MUSIC_PROGRESS = 705,
            MUSIC_VOLUME = 706, MUSIC_SOURCE = 708, MUSIC_MODE = 709, MUSIC_EFFECT = 710;
    /** music devid -> {resid, index in that source's songs} of the song it plays. */
    private final Map<Integer, int[]> playingSong = new HashMap<>();

    /** The songs of a music host's source: 0 all, 1 memory, 2 SD card, 3 U disk, 4-11 scene music. */
    private List<JsonObject> songs(int devid, int resid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : cloud.getHostDevices(guid)) {
            if (d.has("deviceid") && d.get("deviceid").getAsInt() == devid && d.has("songs")) {
                for (JsonElement e : d.getAsJsonArray("songs")) {
                    JsonObject song = e.getAsJsonObject();
                    if (resid == 0 || intOf(song, "res") == resid) {
                        l.add(song);
                    }
                }
            }
        }
        return l;
    }

    private JsonObject playing(int devid) {
        int[] p = playingSong.computeIfAbsent(devid, k -> new int[]{0, 0});
        List<JsonObject> l = songs(devid, p[0]);
        return p[1] < l.size() ? l.get(p[1]) : null;
    }

    private int point(int devid, int dpid) {
        Map<Integer, JsonElement> values = device(devid);
        JsonElement v = values == null ? null : values.get(dpid);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : 0;
    }

    /** {"devid"}: the host's player state and the song it plays. */
    private void playerinfo(JsonElement arg, Link from) throws IOException {
        int devid = intOf(arg.getAsJsonObject(), "devid");
        if (device(devid) == null) {
            return;
        }
        JsonObject song = playing(devid);
        JsonObject p = new JsonObject();
        p.addProperty("devid", devid);
        p.addProperty("audio_src", point(devid, MUSIC_SOURCE));
        p.addProperty("screen_sw", point(devid, MUSIC_SCREEN));
        p.addProperty("play_pause", point(devid, MUSIC_PLAY));
        p.addProperty("play_mode", point(devid, MUSIC_MODE));
        p.addProperty("volume", point(devid, MUSIC_VOLUME));
        p.addProperty("sound_eff", point(devid, MUSIC_EFFECT));
        p.addProperty("progress", point(devid, MUSIC_PROGRESS));
        p.addProperty("songsname", song == null ? "" : song.get("name").getAsString());
        p.addProperty("singer", song == null ? "" : song.get("singer").getAsString());
        p.addProperty("total_time", song == null ? 0 : intOf(song, "time"));
        from.send(answer("playerinfo", p));
    }

    /** {"devid"}: how many songs each of the 12 sources holds, and which one plays. */
    private void resourcelist(JsonElement arg, Link from) throws IOException {
        int devid = intOf(arg.getAsJsonObject(), "devid");
        if (device(devid) == null) {
            return;
        }
        JsonArray counts = new JsonArray();
        for (int res = 0; res < 12; res++) {
            counts.add(songs(devid, res).size());
        }
        int[] p = playingSong.computeIfAbsent(devid, k -> new int[]{0, 0});
        JsonObject r = new JsonObject();
        r.addProperty("devid", devid);
        r.addProperty("playing_res", p[0]);
        r.addProperty("playing_num", p[1]);
        r.add("res_count", counts);
        from.send(answer("resourcelist", r));
    }

    /** {"devid","resid","loadindex"}: the next page (at most 20) of a source's song names. */
    private void loadsongslist(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        int devid = intOf(m, "devid");
        int resid = intOf(m, "resid");
        int from0 = intOf(m, "loadindex");
        List<JsonObject> l = songs(devid, resid);
        JsonArray names = new JsonArray();
        for (int i = from0; i < l.size() && i < from0 + 20; i++) {
            names.add(l.get(i).get("name"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("devid", devid);
        r.addProperty("resid", resid);
        r.addProperty("restotal", l.size());
        r.addProperty("loadindex", from0);
        r.addProperty("loadtotal", names.size());
        r.add("songs", names);
        from.send(answer("loadsongslist", r));
    }

    /** {"devid","resid","songsid"}: plays that song of that source. */
    private void playsong(JsonElement arg, Link from) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        int devid = intOf(m, "devid");
        int resid = intOf(m, "resid");
        int index = intOf(m, "songsid");
        if (device(devid) != null && index >= 0 && index < songs(devid, resid).size()) {
            playingSong.put(devid, new int[]{resid, index});
            switched(devid);
        }
    }

    /** {"getscenemusic":devid}: the host's scene songs (sources 4-11), numbered from 0 in that order. */
    private void getscenemusic(JsonElement arg, Link from) throws IOException {
        int devid = arg.getAsInt();
        if (device(devid) == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonObject song : songs(devid, 0)) {
            if (intOf(song, "res") >= 4 && intOf(song, "res") <= 11) {
                JsonObject s = new JsonObject();
                s.addProperty("songId", list.size());
                s.addProperty("songTitle", song.get("name").getAsString());
                list.add(s);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("devid", devid);
        r.add("scenelist", list);
        from.send(answer("scenemusic", r));
    }

    /** After a devdpmsg: point 703 of a music host (0 previous, 1 next) moves to another song. */
    private void switchsongs(JsonElement arg) throws IOException {
        JsonObject m = arg.getAsJsonObject();
        int devid = intOf(m, "devid");
        if (intOf(m, "dpid") != MUSIC_SWITCH || device(devid) == null || !device(devid).containsKey(MUSIC_SWITCH)) {
            return;
        }
        int[] p = playingSong.computeIfAbsent(devid, k -> new int[]{0, 0});
        int size = songs(devid, p[0]).size();
        if (size > 0) {
            p[1] = (p[1] + (intOf(m, "data") == 1 ? 1 : size - 1)) % size;
            switched(devid);
        }
    }

    /** The new song starts from 0 and plays; every app gets switchsongs. */
    private void switched(int devid) throws IOException {
        device(devid).put(MUSIC_PROGRESS, new JsonPrimitive(0));
        device(devid).put(MUSIC_PLAY, new JsonPrimitive(1));
        JsonObject song = playing(devid);
        JsonObject s = new JsonObject();
        s.addProperty("devid", devid);
        s.addProperty("songsname", song.get("name").getAsString());
        s.addProperty("singer", song.get("singer").getAsString());
        s.addProperty("progress", 0);
        s.addProperty("total_time", intOf(song, "time"));
        broadcast(answer("switchsongs", s));
    }
}
