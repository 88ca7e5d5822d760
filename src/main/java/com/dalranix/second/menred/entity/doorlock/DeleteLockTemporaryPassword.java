package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;

/**
 * Request keyed "lock_deltemppwd": cancels the lock's temporary password, signed with the key
 * made from the lock's random key. Its reply is DeleteLockTemporaryPasswordReturn.
 */
public class DeleteLockTemporaryPassword implements Serializable {
    private LockDeltemppwdBean lock_deltemppwd;

    public void setLock_deltemppwd(LockDeltemppwdBean lock_deltemppwd) {
        this.lock_deltemppwd = lock_deltemppwd;
    }

    public static class LockDeltemppwdBean implements Serializable {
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
