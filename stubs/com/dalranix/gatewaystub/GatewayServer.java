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
                receive(new String(body, StandardCharsets.UTF_8), message -> publish("host." + guid + "." + account, message));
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
        from.send(answer("db_sceneaddtg", scene != null ? "ok" : "fail"));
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
                            receive(new String(xor(text), StandardCharsets.UTF_8), this);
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
}
