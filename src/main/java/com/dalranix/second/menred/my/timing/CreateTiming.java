/*
 * Describes a new schedule for the server: Gson turns an instance into a JSON object keyed
 * db_scheduleadd, whose nested bean gives the owner, name, enabled flag, date range, start time
 * and repeat rule. CreateTimingActivity sends it first when the user saves. The reply under the
 * same key carries the new schedule id, which the later task and edit requests use.
 */
package com.dalranix.second.menred.my.timing;

import java.util.List;

public class CreateTiming {

    /**
     * db_scheduleadd : {"moduser":"test","schedulename":"test_name","en":1,"alwaysrun":0,"startdate":"2014-02-03","enddate":"2014-03-04","starttime":"02:04","loopmode":"week","loopparam":[1,2,3]}
     */

    private DbScheduleaddBean db_scheduleadd;

    public DbScheduleaddBean getDb_scheduleadd() {
        return db_scheduleadd;
    }

    public void setDb_scheduleadd(DbScheduleaddBean db_scheduleadd) {
        this.db_scheduleadd = db_scheduleadd;
    }

    public static class DbScheduleaddBean {
        /**
         * moduser : test
         * schedulename : test_name
         * en : 1
         * alwaysrun : 0 no 1  yes
         * startdate : 2014-02-03
         * enddate : 2014-03-04
         * starttime : 02:04
         * loopmode : week
         * loopparam : [1,2,3]0-6周日至周六
         */

        private String moduser;
        private String schedulename;
        /**
         * The activity sends 1 here, both when creating and in the follow-up edit.
         */
        private int en;
        private int alwaysrun;
        /**
         * Dates and time are plain strings; the activity joins picker results as year-month-day
         * and hours:minutes without padding, so "2014", "3", "4" gives "2014-3-4".
         */
        private String startdate;
        private String enddate;
        private String starttime;
        /**
         * The activity sends "week" here, pairing it with the weekday numbers in loopparam.
         */
        private String loopmode;
        /**
         * The activity shows an empty or null list as a one-off run, and a list holding all of 0
         * to 6 as every day.
         */
        private List<Integer> loopparam;

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public String getSchedulename() {
            return schedulename;
        }

        public void setSchedulename(String schedulename) {
            this.schedulename = schedulename;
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

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getLoopmode() {
            return loopmode;
        }

        public void setLoopmode(String loopmode) {
            this.loopmode = loopmode;
        }

        public List<Integer> getLoopparam() {
            return loopparam;
        }

        public void setLoopparam(List<Integer> loopparam) {
            this.loopparam = loopparam;
        }
    }
}
