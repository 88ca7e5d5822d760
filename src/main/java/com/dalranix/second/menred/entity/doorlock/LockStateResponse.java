/*
 * Holds a reply under the key lock_getstatus. The wrapper holds one LockGetstatusBean of five int
 * and five String fields. The bean shares its key and nested class name with the body in
 * GetLockState, but the two are separate classes in the same package, each reached through its own
 * outer class.
 */
package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;

public class LockStateResponse implements Serializable {

    /**
     * lock_getstatus : {"devid":0,"battery":4,"status":"open","internallock":"","volume":5,"language":"zh",
     * "openmode":"1","wakeupcycle":0,"taskstatus":"","waittime":0}
     */

    private LockGetstatusBean lock_getstatus;

    public LockGetstatusBean getLock_getstatus() {
        return lock_getstatus;
    }

    public void setLock_getstatus(LockGetstatusBean lock_getstatus) {
        this.lock_getstatus = lock_getstatus;
    }

    public static class LockGetstatusBean implements Serializable{
        /**
         * devid : 0
         * battery : 4
         * status : open
         * internallock :
         * volume : 5
         * language : zh
         * openmode : 1
         * wakeupcycle : 0
         * taskstatus :
         * waittime : 0
         */

        private int devid;
        /**
         * battery, volume, wakeupcycle and waittime are ints copied without any range check.
         * Absent keys leave 0, so a battery value of 0 cannot be told apart from a missing one.
         */
        private int battery;
        private String status;
        /**
         * internallock and taskstatus are empty strings in the sample, so reading code must tell
         * "" (key sent empty) apart from null (key absent).
         */
        private String internallock;
        private int volume;
        private String language;
        /**
         * openmode is a String although the sample value is "1". So openmode.equals("1") holds,
         * while a comparison against the int 1 never does.
         */
        private String openmode;
        private int wakeupcycle;
        private String taskstatus;
        private int waittime;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public String getTaskstatus() {
            return taskstatus;
        }

        public void setTaskstatus(String taskstatus) {
            this.taskstatus = taskstatus;
        }

        public int getWaittime() {
            return waittime;
        }

        public void setWaittime(int waittime) {
            this.waittime = waittime;
        }

        public String getInternallock() {
            return internallock;
        }

        public void setInternallock(String internallock) {
            this.internallock = internallock;
        }

        public String getOpenmode() {
            return openmode;
        }

        public void setOpenmode(String openmode) {
            this.openmode = openmode;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getWakeupcycle() {
            return wakeupcycle;
        }

        public void setWakeupcycle(int wakeupcycle) {
            this.wakeupcycle = wakeupcycle;
        }
    }
}
