package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Request keyed "lock_setparam": the lock's settings (auto lock "on"/"off", language "cn"/"en",
 * open mode "on"/"off", volume 0-3, wake-up cycle in seconds), signed with the key made from the
 * lock's random key. Its reply is LockSettingReturn.
 */
public class SetLockParams implements Serializable {
    private LockSetparamBean lock_setparam;

    public void setLock_setparam(LockSetparamBean lock_setparam) {
        this.lock_setparam = lock_setparam;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class LockSetparamBean implements Serializable {
        private int devid;
        private String internallock;
        private String language;
        private String openmode;
        private int volume;
        private int wakeupcycle;
        private String time;
        private String key;

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public void setInternallock(String internallock) {
            this.internallock = internallock;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setOpenmode(String openmode) {
            this.openmode = openmode;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public void setWakeupcycle(int wakeupcycle) {
            this.wakeupcycle = wakeupcycle;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
