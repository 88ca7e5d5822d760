/*
 * Gson payload with one nested DbScheduleeditBean. Each setter fills one field, and Gson writes
 * that field under its own name.
 */
package com.dalranix.second.menred.my.timing;

import java.util.List;

/**
 * Request that rewrites a schedule's parameters by its scheduleid (the last step of creating or
 * editing one). Gson writes it as {"db_scheduleedit":{...}}.
 */
public class TimingEdit {

    /**
     * Gson leaves out null fields by default, so an outer object with no bean set serialises to an
     * empty object.
     */
    private DbScheduleeditBean db_scheduleedit;

    public void setDb_scheduleedit(DbScheduleeditBean db_scheduleedit) {
        this.db_scheduleedit = db_scheduleedit;
    }

    public static class DbScheduleeditBean {
        /**
         * Unset String and List fields are left out of the JSON. Unset int fields such as
         * scheduleid, en and alwaysrun are still written as 0, so every int must be set before
         * sending.
         */
        private String moduser;
        private int scheduleid;
        private String schedulename;
        private int en;
        private int alwaysrun;
        private String startdate;
        private String enddate;
        private String starttime;
        private String loopmode;
        private List<Integer> loopparam;

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public void setSchedulename(String schedulename) {
            this.schedulename = schedulename;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public void setAlwaysrun(int alwaysrun) {
            this.alwaysrun = alwaysrun;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setLoopmode(String loopmode) {
            this.loopmode = loopmode;
        }

        public void setLoopparam(List<Integer> loopparam) {
            this.loopparam = loopparam;
        }
    }
}
