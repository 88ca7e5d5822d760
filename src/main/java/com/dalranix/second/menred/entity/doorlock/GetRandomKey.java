/*
 * Builds a JSON body that wraps one device id under the key lock_getrandomkey. toString is its
 * only rendering path and uses Gson.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

public class GetRandomKey implements Serializable{


    /**
     * lock_getrandomkey : {"devid":0}
     */

    private LockGetrandomkeyBean lock_getrandomkey;
    @Override
    public String toString() {
        // If lock_getrandomkey was never set, the output is {} because Gson skips null fields.
        // Otherwise the device id is always written, even when it is 0.
        return new Gson().toJson(this);
    }
    public LockGetrandomkeyBean getLock_getrandomkey() {
        return lock_getrandomkey;
    }

    public void setLock_getrandomkey(LockGetrandomkeyBean lock_getrandomkey) {
        this.lock_getrandomkey = lock_getrandomkey;
    }

    public static class LockGetrandomkeyBean implements Serializable{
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

}
