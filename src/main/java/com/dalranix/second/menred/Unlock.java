package com.dalranix.second.menred;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Remote unlock request keyed "lock_unlock", signed with the key made from the lock's random key.
 * toString gives {"lock_unlock":{"devid":0,"time":"...","key":"..."}}.
 */
public class Unlock implements Serializable {
    private LockUnlockBean lock_unlock;

    public void setLock_unlock(LockUnlockBean lock_unlock) {
        this.lock_unlock = lock_unlock;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class LockUnlockBean implements Serializable {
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
