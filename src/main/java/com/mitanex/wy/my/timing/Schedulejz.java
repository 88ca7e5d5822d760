/*
 * Serializable model of a schedule list: two version numbers and a list of PorfileBean entries,
 * each describing one schedule by name, start and end dates, start time, loop settings, enable
 * flag, linked scene ids and devices. Serializable lets an entry travel as an Intent extra, as
 * TimingAddSceneActivityjz reads it under the "PorfileBean" key, and every object it holds must be
 * serializable too.
 */
package com.mitanex.wy.my.timing;

import com.mitanex.wy.entityjz.response.DownloadScenejz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Schedulejz implements Serializable {

    private int ver;
    private int resver;
    /**
     * Has no default, so getPorfile returns null until set.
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
     * Entry fields start at non-null defaults, empty strings and lists, so a fresh entry's getters
     * need no null checks; a setter given null overrides that.
     */
    public static class PorfileBean implements Serializable {
        private String starttime = "";
        private String moduser = "";
        private String loopmode = "";
        private int scheduleid = -1;
        private String startdate = "";
        private String enddate = "";
        /**
         * Defaults to 1, so a new entry shows the open icon in ScheduleAdapterjz, which treats 1
         * as on and any other value as off.
         */
        private int en = 1;
        private int alwaysrun = 0;
        private String schedulename = "";
        private String modtime = "";
        /**
         * Holds DownloadScenejz device entries; Java serialization of this entry only succeeds if
         * those elements implement Serializable as well.
         */
        private List<DownloadScenejz.PorfileBean.DevlistBean> devlist = new ArrayList<>();
        /**
         * Scene ids that TimingAddSceneActivityjz pre-checks by List.contains against each scene's
         * int id, boxed to Integer; for example [3, 7] checks scenes 3 and 7.
         */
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

        public List<DownloadScenejz.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        /**
         * Stores the given list itself, so later changes to it show in this entry.
         */
        public void setDevlist(List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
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
}
