/*
 * Holds a reply under the key lock_gettemppwd. The wrapper holds one LockGettemppwdBean carrying
 * the device id, a status and an error code, pwdsta, the pwd string and two int values, validfreq
 * and validtime, and its toString renders it all as JSON.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

public class GetTemporaryPasswordStateReturn implements Serializable {

    /**
     * lock_gettemppwd : {"devid":0,"status":"success","pwdsta":"valid","pwd":"223344","validfreq":0,"validtime":10545720}
     */

    private LockGettemppwdBean lock_gettemppwd;

    public LockGettemppwdBean getLock_gettemppwd() {
        return lock_gettemppwd;
    }

    public void setLock_gettemppwd(LockGettemppwdBean lock_gettemppwd) {
        this.lock_gettemppwd = lock_gettemppwd;
    }

    public static class LockGettemppwdBean implements Serializable {
        /**
         * devid : 0
         * status : success
         * pwdsta : valid
         * pwd : 223344
         * validfreq : 0
         * validtime : 10545720
         */

        private int devid;

        private String status;
        /**
         * errorcode is not in the sample reply, so an omitted code reads as 0.
         */
        private int errorcode;
        private String pwdsta;
        /**
         * pwd is a String, so a value with leading zeros such as "012345" keeps all six digits,
         * which an int field would lose.
         */
        private String pwd;
        /**
         * validfreq and validtime are copied as raw ints with no unit or range check here, and
         * absent keys leave 0.
         */
        private int validfreq;
        private int validtime;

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

        public String getPwdsta() {
            return pwdsta;
        }

        public void setPwdsta(String pwdsta) {
            this.pwdsta = pwdsta;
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
        // Gson writes every non-null field, pwd included, and always writes the int fields.
        return new Gson().toJson(this);
    }
}
