/*
 * Request body wrapping one LockGetstatusBean that carries a single devid, in the shape of the
 * sample in the field comment. The wrapper field stays null until setLock_getstatus is called.
 */
package com.dalranix.second.menred.entity;

public class MenSuoStateRequest {


    /**
     * lock_getstatus : {"devid":1407070}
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
         * devid : 1407070
         */

        private int devid;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }
    }
}
