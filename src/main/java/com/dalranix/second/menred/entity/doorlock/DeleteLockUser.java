package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Request keyed "lock_deleteuser": removes the lock user userid, signed with the key made from
 * the lock's random key. Its reply is DeleteLockUserReturn.
 */
public class DeleteLockUser implements Serializable {
    private LockDeleteuserBean lock_deleteuser;

    public void setLock_deleteuser(LockDeleteuserBean lock_deleteuser) {
        this.lock_deleteuser = lock_deleteuser;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class LockDeleteuserBean implements Serializable {
        private int devid;
        private int userid;
        private String time;
        private String key;

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
