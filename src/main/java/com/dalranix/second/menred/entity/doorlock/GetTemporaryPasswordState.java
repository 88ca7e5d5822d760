package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Request keyed "lock_gettemppwd": asks the lock for its temporary password, signed with the key
 * made from the lock's random key. Its reply is GetTemporaryPasswordStateReturn.
 */
public class GetTemporaryPasswordState implements Serializable {
    private LockGettemppwdBean lock_gettemppwd;

    public void setLock_gettemppwd(LockGettemppwdBean lock_gettemppwd) {
        this.lock_gettemppwd = lock_gettemppwd;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class LockGettemppwdBean implements Serializable {
        private int devid;
        private String time;
        private String key;

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
