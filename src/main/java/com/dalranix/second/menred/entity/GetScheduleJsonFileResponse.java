/*
 * Models a schedule-file reply: the outer object wraps one JsonFile holding a filename and a
 * JsonFileData, whose porfile list holds one PorfileBean per schedule. Each PorfileBean holds its
 * start time and date range, loop settings, linked scene ids and a list of DevlistBean entries.
 * Each DevlistBean carries DplistBean items that pair a dpid with untyped data. The nested types
 * are static, so any of them can be built alone. The outer class has only a one-argument
 * constructor and does not implement Serializable, while JsonFileData and the beans below it do.
 */
package com.dalranix.second.menred.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetScheduleJsonFileResponse {

    JsonFile getjsonfile;

    /**
     * This is the only constructor, so the JsonFile must be supplied up front; a null argument is
     * stored as it is.
     */
    public GetScheduleJsonFileResponse(JsonFile getjsonfile) {
        this.getjsonfile = getjsonfile;
    }

    public JsonFile getGetjsonfile() {
        return getjsonfile;
    }

    public void setGetjsonfile(JsonFile getjsonfile) {
        this.getjsonfile = getjsonfile;
    }


    /**
     * Static and not Serializable; its no-argument constructor leaves filename and data null.
     */
    public static class JsonFile {
        public JsonFile() {
        }

        String filename;
        JsonFileData data;

        public JsonFile(String filename, JsonFileData data) {
            this.filename = filename;
            this.data = data;
        }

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
     * Static and Serializable. After the no-argument constructor, ver and resver are 0 and both
     * lists are null.
     */
    public static class JsonFileData implements Serializable {

        public JsonFileData() {
        }

        /**
         * The lists are kept by reference, so later edits the caller makes to porfile or
         * shakescene show through the getters.
         */
        public JsonFileData(int ver, int resver, List<PorfileBean> porfile, List<?> shakescene) {
            this.ver = ver;
            this.resver = resver;
            this.porfile = porfile;
            this.shakescene = shakescene;
        }

        int ver;
        int resver;
        List<PorfileBean> porfile;
        /**
         * The element type is unknown (List<?>), so elements can only be read as Object.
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
     * Every field has a default, so a freshly built schedule has empty strings, empty lists, en 1,
     * alwaysrun 0 and scheduleid -1 rather than nulls.
     */
    public static class PorfileBean implements Serializable {

        private String starttime = "";
        private String moduser = "";
        private String loopmode = "";
        private int scheduleid = -1;
        private String startdate = "";
        private String enddate = "";
        private int en = 1;
        private int alwaysrun = 0;
        private String schedulename = "";
        private String modtime = "";
        /**
         * These start as empty mutable ArrayLists. The getters return the same list object, so
         * adding to the returned list changes this schedule directly.
         */
        private List<DevlistBean> devlist = new ArrayList<>();
        private List<Integer> scenelink = new ArrayList<>();
        private List<Integer> loopparam = new ArrayList<>();

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public String getLoopmode() {
            return loopmode;
        }

        public void setLoopmode(String loopmode) {
            this.loopmode = loopmode;
        }

        public int getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public int getAlwaysrun() {
            return alwaysrun;
        }

        public void setAlwaysrun(int alwaysrun) {
            this.alwaysrun = alwaysrun;
        }

        public String getSchedulename() {
            return schedulename;
        }

        public void setSchedulename(String schedulename) {
            this.schedulename = schedulename;
        }

        public String getModtime() {
            return modtime;
        }

        public void setModtime(String modtime) {
            this.modtime = modtime;
        }

        public List<DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DevlistBean> devlist) {
            this.devlist = devlist;
        }

        public List<Integer> getScenelink() {
            return scenelink;
        }

        public void setScenelink(List<Integer> scenelink) {
            this.scenelink = scenelink;
        }

        public List<Integer> getLoopparam() {
            return loopparam;
        }

        public void setLoopparam(List<Integer> loopparam) {
            this.loopparam = loopparam;
        }


    }

    /**
     * A device entry with delay, devid, devname and dplist. Unlike the lists in PorfileBean,
     * dplist has no initializer and stays null until it is set.
     */
    public static class DevlistBean implements Serializable {
        /**
         * devid : 1
         * devname : 1
         * dplist : []
         * delay : 1
         */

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
     * Holds data as Object, so the stored type depends on whoever filled it and readers must check
     * it before casting; dpid defaults to 0.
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
