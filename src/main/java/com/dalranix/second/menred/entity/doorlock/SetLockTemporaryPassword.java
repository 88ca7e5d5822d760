/*
 * Wraps one LockSettemppwdBean under the key lock_settemppwd and renders it to JSON in toString.
 * The bean holds a version int, the device id, the pwd, time and key strings, and two int values,
 * validfreq and validtime.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 设置临时密码（远程开锁）
 */

public class SetLockTemporaryPassword implements Serializable {

    /**
     * lock_settemppwd : {"devid":0,"pwd":"223344","time":"20200426201010","key":"aa","validfreq":0,"validtime":0}
     */

    private LockSettemppwdBean lock_settemppwd;

    public LockSettemppwdBean getLock_settemppwd() {
        return lock_settemppwd;
    }

    public void setLock_settemppwd(LockSettemppwdBean lock_settemppwd) {
        this.lock_settemppwd = lock_settemppwd;
    }

    public static class LockSettemppwdBean implements Serializable{
        /**
         * devid : 0
         * pwd : 223344
         * time : 20200426201010
         * key : aa
         * validfreq : 0
         * validtime : 0
         */
        private int pwdver;
        private int devid;
        private String pwd;
        /**
         * time and key are Strings passed through as given. Nothing here checks that time has the
         * 14-digit shape shown in the sample, or checks the length of key.
         */
        private String time;
        private String key;
        /**
         * validfreq and validtime default to 0 and are always written, so an unset value goes out
         * as 0 rather than being left out.
         */
        private int validfreq;
        private int validtime;

        /**
         * pwdver is not in the sample body, but as an int it is always written by Gson, as 0
         * unless it has been set.
         */
        public int getPwdver() {
            return pwdver;
        }

        public void setPwdver(int pwdver) {
            this.pwdver = pwdver;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getValidfreq() {
            return validfreq;
        }

        public void setValidfreq(int validfreq) {
            this.validfreq = validfreq;
        }

        public int getValidtime() {
            return validtime;
        }

        public void setValidtime(int validtime) {
            this.validtime = validtime;
        }

    }
    @Override
    public String toString() {
        // When pwd, time and key are null, Gson drops them but keeps the ints in declared order,
        // for example {"lock_settemppwd":{"pwdver":0,"devid":0,"validfreq":0,"validtime":0}}.
        return new Gson().toJson(this);
    }
}
