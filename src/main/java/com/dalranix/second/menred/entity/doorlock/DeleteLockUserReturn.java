/*
 * Holds a reply under the key lock_deleteuser. The wrapper holds one LockDeleteuserBean with the
 * device id, a status string, an error code and a wait time, and its toString renders the whole
 * reply as JSON.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 删除用户的返回
 */

public class DeleteLockUserReturn implements Serializable{

    /**
     * lock_deleteuser : {"devid":0,"status":"success"}
     */

    private LockDeleteuserBean lock_deleteuser;

    public LockDeleteuserBean getLock_deleteuser() {
        return lock_deleteuser;
    }

    public void setLock_deleteuser(LockDeleteuserBean lock_deleteuser) {
        this.lock_deleteuser = lock_deleteuser;
    }

    public static class LockDeleteuserBean implements Serializable{
        /**
         * devid : 0
         * status : success
         */

        private int devid;
        private String status;

        /**
         * errorcode and waittime are absent from the sample reply. They are plain ints, so both
         * read 0 when a reply omits them.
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
        // Gson omits a null lock_deleteuser and gives {}, but it always writes the int fields,
        // including those that are 0.
        return new Gson().toJson(this);
    }
}
