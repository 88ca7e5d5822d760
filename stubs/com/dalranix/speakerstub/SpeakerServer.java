/*
 * Stand-in for an online-music speaker (protocol 702), a device that is not rebuilt here. On the
 * real RabbitMQ broker it consumes its queue "mibee.project.send.<serial>" (the app's
 * ControlMessageBean commands) and answers on the topic exchange "mibee.project.notify" with the
 * key "mibee.<project>.<serial>": MyMusic (what it plays), OnlineMusicFunction (a category's
 * children and songs) and CurrentSongList. It plays from the catalogue it is given: each category
 * name holds child categories or songs; "null" is the top level. While it plays it reports MyMusic
 * each second, its progress moving on, and at a song's end it goes on as its play mode says.
 */
package com.dalranix.speakerstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeakerServer {
    private static final String EXCHANGE = "mibee.project.notify";
    private static final int PLAYING = 3;
    private static final int PAUSED = 2;

    private final String serial;
    private final String project;
    /** category name -> its child category names, or its songs ({songId, name, singer, time}). */
    private final Map<String, List<String>> children = new LinkedHashMap<>();
    private final Map<String, JsonArray> songs = new LinkedHashMap<>();
    private JsonArray playing = new JsonArray();
    private int index;
    private int isPlayed = PAUSED;
    private int playMode;
    private int progress;
    private int volume = 30;
    private final int maxVolume = 100;

    private Connection connection;
    private Channel channel;
    private ScheduledExecutorService clock;

    public SpeakerServer(String serial, String project) {
        this.serial = serial;
        this.project = project;
    }

    /** Adds a category under parent ("null" for the top level). */
    public synchronized SpeakerServer category(String parent, String name) {
        children.computeIfAbsent(parent, k -> new ArrayList<>()).add(name);
        return this;
    }

    /** Adds a song to a category. */
    public synchronized SpeakerServer song(String category, String songId, String name, String singer, int seconds) {
        JsonObject s = new JsonObject();
        s.addProperty("songId", songId);
        s.addProperty("name", name);
        s.addProperty("singer", singer);
        s.addProperty("time", seconds);
        songs.computeIfAbsent(category, k -> new JsonArray()).add(s);
        return this;
    }

    public synchronized void start(String host, int port) throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(host);
        factory.setPort(port);
        factory.setUsername("guest");
        factory.setPassword("guest");
        connection = factory.newConnection();
        channel = connection.createChannel();
        channel.exchangeDeclare(EXCHANGE, "topic", false, false, null);
        String queue = "mibee.project.send." + serial;
        channel.queueDeclare(queue, false, false, true, null);
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                try {
                    command(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                } catch (RuntimeException | IOException e) {
                    // a command the speaker cannot read gets no answer
                }
            }
        });
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "speaker " + serial);
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (clock != null) {
            clock.shutdownNow();
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException | RuntimeException e) {
            // already closed
        }
    }

    private synchronized void command(JsonObject c) throws IOException {
        switch (c.get("commandType").getAsInt()) {
            case 1: // what is playing
                break;
            case 2: // previous
                move(-1);
                break;
            case 3: // next
                move(1);
                break;
            case 4: // play or pause
                isPlayed = isPlayed == PLAYING ? PAUSED : PLAYING;
                break;
            case 6: // next play mode
                playMode = (playMode + 1) % 4;
                break;
            case 7:
                category(c.getAsJsonObject("bCategory"));
                return;
            case 8: // play a list from an index
                playing = c.has("playSongList") ? c.getAsJsonArray("playSongList") : new JsonArray();
                play(c.has("index") ? c.get("index").getAsInt() : 0);
                break;
            case 9: // seek, in seconds
                progress = Math.max(0, Math.min(time(), (int) c.get("musicProgress").getAsLong()));
                break;
            case 11:
                volume = Math.max(0, Math.min(maxVolume, c.get("volume").getAsInt()));
                break;
            case 12:
                currentList();
                return;
            case 13:
                play(c.get("playSongIndex").getAsInt());
                break;
            default:
                return;
        }
        notifyMusic();
    }

    /** A second of playing. */
    private synchronized void tick() {
        if (isPlayed == PLAYING && current() != null) {
            if (time() > 0 && ++progress >= time()) {
                move(1);
            }
            try {
                notifyMusic();
            } catch (IOException | RuntimeException e) {
                // the broker is gone: no one hears the report
            }
        }
    }

    private void move(int step) {
        if (playing.size() > 0) {
            play(playMode == 1 ? index : (index + step + playing.size()) % playing.size());
        }
    }

    private void play(int i) {
        if (i >= 0 && i < playing.size()) {
            index = i;
            progress = 0;
            isPlayed = PLAYING;
        }
    }

    private JsonObject current() {
        return playing.size() > index ? playing.get(index).getAsJsonObject() : null;
    }

    /** The playing song's length in seconds, as its catalogue has it (the app's lists carry no length); 0 when unknown. */
    private int time() {
        JsonObject s = current();
        for (JsonArray category : songs.values()) {
            for (JsonElement e : category) {
                if (s != null && e.getAsJsonObject().get("songId").equals(s.get("songId"))) {
                    return e.getAsJsonObject().get("time").getAsInt();
                }
            }
        }
        return 0;
    }

    private void category(JsonObject parent) throws IOException {
        String name = parent != null && parent.has("name") ? parent.get("name").getAsString() : "null";
        JsonObject m = message("OnlineMusicFunction");
        m.add("parentBCategory", parent);
        JsonArray list = new JsonArray();
        for (String child : children.getOrDefault(name, new ArrayList<>())) {
            JsonObject b = new JsonObject();
            b.addProperty("name", child);
            list.add(b);
        }
        m.add("childBCategory", list);
        m.add("childSong", songs.getOrDefault(name, new JsonArray()));
        publish(m);
    }

    private void currentList() throws IOException {
        JsonObject m = message("CurrentSongList");
        JsonArray list = new JsonArray();
        for (JsonElement e : playing) {
            JsonObject s = new JsonObject();
            s.add("song_name", e.getAsJsonObject().get("name"));
            s.add("singers", e.getAsJsonObject().get("singer"));
            list.add(s);
        }
        m.add("jdSongList", list);
        publish(m);
    }

    private void notifyMusic() throws IOException {
        JsonObject m = message("MyMusic");
        JsonObject s = current();
        if (s != null) {
            m.add("songId", s.get("songId"));
            m.add("name", s.get("name"));
            m.add("singer", s.get("singer"));
        }
        m.addProperty("isPlayed", s == null ? -1 : isPlayed);
        m.addProperty("playMode", playMode);
        m.addProperty("progress", progress);
        m.addProperty("maxProgress", time());
        m.addProperty("currentVolume", volume);
        m.addProperty("maxVolume", maxVolume);
        publish(m);
    }

    private JsonObject message(String className) {
        JsonObject m = new JsonObject();
        m.addProperty("className", className);
        m.addProperty("uuid", serial);
        return m;
    }

    private void publish(JsonObject m) throws IOException {
        if (channel != null && channel.isOpen()) {
            channel.basicPublish(EXCHANGE, "mibee." + project + "." + serial, null, m.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
