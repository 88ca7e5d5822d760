/*
 * Builds a JSON body that wraps a device id under the key lock_getstatus and renders it through
 * Gson in toString. With devid 5 it gives {"lock_getstatus":{"devid":5}}. Unlike most of its
 * sibling types, it does not implement Serializable.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

public class GetLockState {

    /**
     * lock_getstatus : {"devid":0}
     */

    private LockGetstatusBean lock_getstatus;

    public LockGetstatusBean getLock_getstatus() {
        return lock_getstatus;
    }

    public void setLock_getstatus(LockGetstatusBean lock_getstatus) {
        this.lock_getstatus = lock_getstatus;
    }

    public static class LockGetstatusBean {
        /**
         * devid : 0
         */

        private int devid;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }
    }
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
