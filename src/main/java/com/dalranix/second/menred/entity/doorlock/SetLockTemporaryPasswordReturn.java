/*
 * Holds a reply under the key lock_settemppwd. The wrapper holds one LockSettemppwdBean with the
 * device id, a status string, an error code and a wait time, and its toString renders it as JSON.
 * It shares the key and the nested class name with SetLockTemporaryPassword but has different
 * fields, so the two nested types are not interchangeable.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

public class SetLockTemporaryPasswordReturn implements Serializable {

    /**
     * lock_settemppwd : {"devid":0,"status":"success"}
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
         * status : success
         */

        private int devid;
        private String status;
        /**
         * errorcode and waittime are not in the sample reply. As ints, both read 0 when a reply
         * omits them.
         */
        private int errorcode;
        private int waittime;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
