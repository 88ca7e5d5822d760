/*
 * Holds a reply under the key lock_setparam. The wrapper holds one LockSetparamBean with the
 * device id, a status string, an error code and a wait time. It has no toString override, so
 * printing it gives the default Object form rather than JSON.
 */
package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;

public class LockSettingReturn implements Serializable {

    /**
     * lock_setparam : {"devid":0,"status":"success"}
     */

    private LockSetparamBean lock_setparam;

    public LockSetparamBean getLock_setparam() {
        return lock_setparam;
    }

    public void setLock_setparam(LockSetparamBean lock_setparam) {
        this.lock_setparam = lock_setparam;
    }

    public static class LockSetparamBean implements Serializable{
        /**
         * devid : 0
         * status : success
         */

        private int devid;
        private String status;

        /**
         * errorcode and waittime are missing from the sample. As ints they read 0 when the reply
         * omits them, the same as in the other lock replies here.
         */
        private int errorcode;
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

        public int getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }

        public int getWaittime() {
            return waittime;
        }

        public void setWaittime(int waittime) {
            this.waittime = waittime;
        }
    }
}
