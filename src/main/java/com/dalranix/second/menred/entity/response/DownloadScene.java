/*
 * Holds the gateway's scene file as objects: two version numbers and a list of scenes. Each
 * PorfileBean owns its triggers, linkage ids, devices and room lists, and each DevlistBean owns
 * its data points, whose values are untyped Objects. Every field is public as well as having some
 * accessors, so code can read or assign it directly. The nested beans are Serializable, so a scene
 * can be handed on whole wherever Java serialization is used.
 */
package com.dalranix.second.menred.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's scene file, SceneConfig.json: its version, its resource version and one
 * PorfileBean per scene, each with the devices it sets (devlist) and their data points (dplist).
 */
public class DownloadScene implements Serializable {

    /**
     * ver and resver have no accessors; read them as public fields.
     */
    public int ver;
    public int resver;
    /**
     * Has no initializer, so it is null until set or parsed, unlike the lists inside each scene.
     */
    public List<PorfileBean> porfile;

    public List<PorfileBean> getPorfile() {
        return porfile;
    }

    public void setPorfile(List<PorfileBean> porfile) {
        this.porfile = porfile;
    }

    /** One scene. */
    public static class PorfileBean implements Serializable {
        public int sceneid;
        public String scenename;
        public String modtime;
        public String moduser;
        public String sos;
        public int habit;
        /** A scene made here starts with icon 1000 and empty lists. */
        public int icon = 1000;
        /**
         * en has no accessor; read or assign it as a field.
         */
        public int en;
        /**
         * These lists start empty, so a scene built in code can be appended to at once; a setter
         * or a parsed null can still replace them with null.
         */
        public List<TriggerBean> trigger = new ArrayList<>();
        /**
         * Holds linkage numbers as plain Integers; nothing here checks them.
         */
        public List<Integer> linkage = new ArrayList<>();
        public List<DevlistBean> devlist = new ArrayList<>();
        /**
         * roomid and rooms are separate lists; nothing here keeps their sizes or order in step.
         */
        public List<String> roomid = new ArrayList<>();
        public List<String> rooms = new ArrayList<>();

        public int getSceneid() {
            return sceneid;
        }

        public String getScenename() {
            return scenename;
        }

        public String getModuser() {
            return moduser;
        }

        public String getSos() {
            return sos;
        }

        public int getHabit() {
            return habit;
        }

        public void setHabit(int habit) {
            this.habit = habit;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public List<TriggerBean> getTrigger() {
            return trigger;
        }

        public List<Integer> getLinkage() {
            return linkage;
        }

        public List<DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DevlistBean> devlist) {
            this.devlist = devlist;
        }

        public List<String> getRoomid() {
            return roomid;
        }

        public void setRoomid(List<String> roomid) {
            this.roomid = roomid;
        }

        public List<String> getRooms() {
            return rooms;
        }

        public void setRooms(List<String> rooms) {
            this.rooms = rooms;
        }

        /** The ids of the scene's devices, in devlist order. */
        public List<Integer> get_device_id_list() {
            // Builds a new list on each call, so changing the result leaves devlist alone; a null
            // devlist gives an empty list and null entries are skipped, e.g. devlist [dev 3, null,
            // dev 7] gives [3, 7].
            List<Integer> list = new ArrayList<>();
            if (devlist != null) {
                for (DevlistBean devlistBean : devlist) {
                    if (devlistBean != null)
                        list.add(devlistBean.getDevid());
                }
            }
            return list;
        }

        /** One device a scene sets, after delay seconds. */
        public static class DevlistBean implements Serializable {
            public int devid;
            public String devname;
            public int protoid;
            public int delay;
            /**
             * Has no initializer, so dplist is null until set or parsed.
             */
            public List<DplistBean> dplist;

            public int getDevid() {
                return devid;
            }

            public void setDevid(int devid) {
                this.devid = devid;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public void setProtoid(int protoid) {
                this.protoid = protoid;
            }

            public int getDelay() {
                return delay;
            }

            public void setDelay(int delay) {
                this.delay = delay;
            }

            public List<DplistBean> getDplist() {
                return dplist;
            }

            public void setDplist(List<DplistBean> dplist) {
                this.dplist = dplist;
            }

            /** One data point and the value the scene gives it. */
            public static class DplistBean implements Serializable {
                public int dpid;
                /**
                 * Declared Object so a value of any JSON type fits; Gson parses a bare number into
                 * an Object field as a Double, so a direct cast to Integer fails.
                 */
                public Object data;

                public int getDpid() {
                    return dpid;
                }

                public void setDpid(int dpid) {
                    this.dpid = dpid;
                }

                public Object getData() {
                    return data;
                }

                public void setData(Object data) {
                    this.data = data;
                }
            }
        }
    }

    /** A device state that starts a scene. */
    public static class TriggerBean implements Serializable {
        public String name;
        public int devid;
        public int dpid;
        /**
         * mode and val have setters but no getters; read them as public fields.
         */
        public int mode;
        public List<Integer> val;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getDpid() {
            return dpid;
        }

        public void setDpid(int dpid) {
            this.dpid = dpid;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setVal(List<Integer> val) {
            this.val = val;
        }
    }
}
