package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;

/**
 * Reply keyed "lock_deltemppwd": errorcode 0 when the temporary password is cancelled, and the
 * seconds the lock needs before it takes the next command.
 */
public class DeleteLockTemporaryPasswordReturn implements Serializable {
    /**
     * lock_deltemppwd : {"devid":0,"status":"ok","errorcode":0,"waittime":0}
     */
    private LockDeltemppwdBean lock_deltemppwd;

    public LockDeltemppwdBean getLock_deltemppwd() {
        return lock_deltemppwd;
    }

    public static class LockDeltemppwdBean implements Serializable {
        private int devid;
        private String status;
        private int errorcode;
        private int waittime;

        public int getErrorcode() {
            return errorcode;
        }

        public int getWaittime() {
            return waittime;
        }
    }
}
