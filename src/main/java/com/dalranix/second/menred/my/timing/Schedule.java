/*
 * Serializable data model for a set of schedules. The outer object carries two version numbers and
 * a list of PorfileBean entries. Each entry describes one schedule by its name, dates, start time,
 * loop settings, devices and linked scene ids. Being Serializable lets one PorfileBean travel in
 * an Intent, as TimingAddSceneActivity reads it with getSerializableExtra.
 */
package com.dalranix.second.menred.my.timing;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Schedule implements Serializable {

    private int ver;
    private int resver;
    /**
     * Null until setPorfile is called.
     */
    private List<PorfileBean> porfile;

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

    /**
     * Every string field starts as an empty string and every list as an empty ArrayList, so a new
     * bean returns no nulls until a setter stores one.
     */
    public static class PorfileBean implements Serializable {

        private String starttime = "";
        private String moduser = "";
        private String loopmode = "";
        //	节目id
        private int scheduleid =-1;
        private String startdate = "";
        private String enddate = "";
        /**
         * Starts at 1; ScheduleAdapter shows the open switch icon for 1 and the closed icon for
         * any other value.
         */
        private int en=1;
        private int alwaysrun = 0;
        private String schedulename = "";
        private String modtime = "";
        /**
         * Devices reuse the device type of DownloadScene scenes.
         */
        private List<DownloadScene.PorfileBean.DevlistBean> devlist = new ArrayList<>();
        //	scene link id
        private List<Integer> scenelink = new ArrayList<>();
//	loop param list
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

        /**
         * The list getters return the stored list itself, so changes made through them alter this
         * bean.
         */
        public List<DownloadScene.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DownloadScene.PorfileBean.DevlistBean> devlist) {
            this.devlist = devlist;
        }

        /**
         * TimingAddSceneActivity preselects the scenes whose ids are in this list.
         */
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
}
