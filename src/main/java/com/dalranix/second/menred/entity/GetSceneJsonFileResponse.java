/*
 * Models a scene-file reply as a tree: the outer object holds one JsonFile, which pairs a filename
 * with a JsonFileData, whose porfile list holds one PorfileBean per scene. Each PorfileBean
 * carries TriggerBean conditions, linked ids, room lists and device entries typed as
 * DownloadScene.PorfileBean.DevlistBean. get_device_id_list flattens those device entries into a
 * list of their devid values. Each type declared here implements Serializable.
 */
package com.dalranix.second.menred.entity;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSceneJsonFileResponse implements Serializable {

    /**
     * The field is named getjsonfile while its accessors are getJsonfile and setJsonfile; both
     * accessors read and write this one field.
     */
    JsonFile getjsonfile;

    public GetSceneJsonFileResponse() {
    }

    public GetSceneJsonFileResponse(JsonFile getjsonfile) {
        this.getjsonfile = getjsonfile;
    }

    public JsonFile getJsonfile() {
        return getjsonfile;
    }

    public void setJsonfile(JsonFile getjsonfile) {
        this.getjsonfile = getjsonfile;
    }

    /**
     * An inner, non-static class: each instance keeps a reference to its enclosing
     * GetSceneJsonFileResponse and needs one to be created, e.g. response.new JsonFile(name,
     * data).
     */
    public class JsonFile implements Serializable {
        public JsonFile() {

        }

        public JsonFile(String filename, JsonFileData data) {
            this.filename = filename;
            this.data = data;
        }

        String filename;
        JsonFileData data;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public JsonFileData getData() {
            return data;
        }

        public void setData(JsonFileData data) {
            this.data = data;
        }
    }

    /**
     * Also an inner class of the response. ver and resver default to 0, and porfile and shakescene
     * stay null unless they are set.
     */
    public class JsonFileData implements Serializable {
        public JsonFileData() {
        }

        /**
         * The lists are stored by reference, not copied, so later changes the caller makes to them
         * show through getPorfile and getShakescene.
         */
        public JsonFileData(int ver, int resver, List<PorfileBean> porfile, List<?> shakescene) {
            this.ver = ver;
            this.resver = resver;
            this.porfile = porfile;
            this.shakescene = shakescene;
        }


        /**
         * shakescene : []
         * ver : 1
         * porfile : [{"scenename":"1","sceneid":0},{"scenename":"2","sceneid":1},{"scenename":"3","sceneid":2},{"scenename":"4","sceneid":3},{"scenename":"5","sceneid":4}]
         * resver : 1
         */


        int ver;
        int resver;
        List<PorfileBean> porfile;
        /**
         * The element type is unknown (List<?>), so code can only read the elements as Object.
         */
        List<?> shakescene;

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public int getResver() {
            return resver;
        }

        public void setResver(int resver) {
            this.resver = resver;
        }

        public List<PorfileBean> getPorfile() {
            return porfile;
        }

        public void setPorfile(List<PorfileBean> porfile) {
            this.porfile = porfile;
        }

        public List<?> getShakescene() {
            return shakescene;
        }

        public void setShakescene(List<?> shakescene) {
            this.shakescene = shakescene;
        }
    }

    /**
     * A static nested class, so it can be created without a response instance; each entry of
     * porfile is one of these.
     */
    public static class PorfileBean implements Serializable {

        /**
         * These fields are public and also have accessors, so direct writes and setter calls
         * change the same storage.
         */
        public int sceneid;
        public String scenename;
        public String modtime;
        public String sos;
        public int habit;
        /**
         * A new object starts with 1000 here until setIcon stores another value.
         */
        public int icon = 1000;

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public String moduser;
        public int en;
        /**
         * All five lists start empty rather than null, so a freshly built scene can be appended to
         * at once; the setters can still store null.
         */
        public List<TriggerBean> trigger = new ArrayList<>();
        public List<Integer> linkage = new ArrayList<>();
        /**
         * The element type comes from DownloadScene.PorfileBean, so get_device_id_list reads each
         * devid through that class's getDevid.
         */
        public List<DownloadScene.PorfileBean.DevlistBean> devlist = new ArrayList<>();
        public List<String> roomid = new ArrayList<>();
        public List<String> rooms = new ArrayList<>();

        public List<String> getRooms() {
            return rooms;
        }

        public void setRooms(List<String> rooms) {
            this.rooms = rooms;
        }

        public int getSceneid() {
            return sceneid;
        }

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public String getScenename() {
            return scenename;
        }

        public void setScenename(String scenename) {
            this.scenename = scenename;
        }

        public String getSos() {
            return sos;
        }

        public void setSos(String sos) {
            this.sos = sos;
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

        public String getModtime() {
            return modtime;
        }

        public void setModtime(String modtime) {
            this.modtime = modtime;
        }

        public List<TriggerBean> getTrigger() {
            return trigger;
        }

        public void setTrigger(List<TriggerBean> trigger) {
            this.trigger = trigger;
        }

        public List<Integer> getLinkage() {
            return linkage;
        }

        public void setLinkage(List<Integer> linkage) {
            this.linkage = linkage;
        }

        public List<DownloadScene.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DownloadScene.PorfileBean.DevlistBean> devlist) {
            this.devlist = devlist;
        }

        public List<String> getRoomid() {
            return roomid;
        }

        public void setRoomid(List<String> roomid) {
            this.roomid = roomid;
        }

        /**
         * Builds a new list on each call, so changing the result leaves devlist alone. A null
         * devlist gives an empty list, and null entries are skipped. For a devlist of [A with
         * devid 5, null, B with devid 9] the result is [5, 9]. Duplicate ids are kept in their
         * original order.
         */
        public List<Integer> get_device_id_list() {
            List<Integer> list = new ArrayList<>();
            if (devlist != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlist) {
                    if (devlistBean != null)
                        list.add(devlistBean.getDevid());
                }
            }
            return list;
        }


    }

    /**
     * Groups the name, devid, dpid, mode and val of a single trigger entry. The no-argument
     * constructor leaves the ints at 0 and name and val null.
     */
    public static class TriggerBean implements Serializable {
        /**
         * name :
         * devid : 00000001
         * dpid : 1
         * val : [1]
         */

        public TriggerBean() {
        }

        /**
         * Arguments go in the order name, devid, dpid, mode, val, and the val list is kept by
         * reference.
         */
        public TriggerBean(String name, int devid, int dpid, int mode, List<Integer> val) {
            this.name = name;
            this.devid = devid;
            this.dpid = dpid;
            this.mode = mode;
            this.val = val;
        }

        public String name;
        public int devid;
        public int dpid;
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

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public List<Integer> getVal() {
            return val;
        }

        public void setVal(List<Integer> val) {
            this.val = val;
        }
    }

    /**
     * A static device entry with delay, devid, devname and dplist. Unlike the lists in
     * PorfileBean, dplist has no initializer and stays null until it is set.
     */
    public static class DevlistBean implements Serializable {

        public int delay;
        public int devid;
        public String devname;
        public List<DplistBean> dplist;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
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
    }

    /**
     * Pairs a dpid with data typed as Object, so any value type can be stored and readers have to
     * check it before casting.
     */
    public static class DplistBean implements Serializable {
        private Object data;
        private int dpid;


        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getDpid() {
            return dpid;
        }

        public void setDpid(int dpid) {
            this.dpid = dpid;
        }
    }
}
