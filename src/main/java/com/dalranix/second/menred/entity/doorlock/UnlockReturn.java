package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;

/**
 * Reply keyed "lock_unlock": status "ok" or "fail", the errorcode of a failure (1 key check
 * failed, 2 time invalid, 3 unknown, 4 a task waiting, 5 no such user, 6 temporary password
 * exists) and the seconds the lock needs before it takes the next command.
 */
public class UnlockReturn implements Serializable {
    /**
     * lock_unlock : {"devid":0,"status":"ok","errorcode":0,"waittime":0}
     */
    private LockUnlockBean lock_unlock;

    public LockUnlockBean getLock_unlock() {
        return lock_unlock;
    }

    public static class LockUnlockBean implements Serializable {
        private int devid;
        private String status;
        private int errorcode;
        private int waittime;

        public int getDevid() {
            return devid;
        }

        public String getStatus() {
            return status;
        }

        public int getErrorcode() {
            return errorcode;
        }

        public int getWaittime() {
            return waittime;
        }
    }
}
