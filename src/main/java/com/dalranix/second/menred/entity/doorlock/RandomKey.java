package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;

/**
 * Reply keyed "lock_getrandomkey": the lock's one-time random key, which the next lock command is
 * signed with (Tools.getFinalKey).
 */
public class RandomKey implements Serializable {
    /**
     * lock_getrandomkey : {"devid":0,"status":"ok","randomkey":"..."}
     */
    private LockGetrandomkeyBean lock_getrandomkey;

    public LockGetrandomkeyBean getLock_getrandomkey() {
        return lock_getrandomkey;
    }

    public static class LockGetrandomkeyBean implements Serializable {
        private int devid;
        private String status;
        private String randomkey;

        public int getDevid() {
            return devid;
        }

        public String getStatus() {
            return status;
        }

        public String getRandomkey() {
            return randomkey;
        }
    }
}
