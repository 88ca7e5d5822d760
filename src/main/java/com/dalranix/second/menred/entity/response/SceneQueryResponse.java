/*
 * Wraps one db_scenever record holding two int counters, ver and resver, behind plain getters and
 * setters. db_scenever stays null until it is set, and both counters default to 0.
 */
package com.dalranix.second.menred.entity.response;

public class SceneQueryResponse {

    /**
     * Package-private, so other classes in this package can reach the field without the getter.
     */
    SceneVer db_scenever;

    public SceneVer getDb_scenever() {
        return db_scenever;
    }

    public void setDb_scenever(SceneVer db_scenever) {
        this.db_scenever = db_scenever;
    }

    public static class SceneVer{
        private int ver;
        private int resver;

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public int getResver() {
            return resver;
        }

        public void setResver(int resver) {
            this.resver = resver;
        }
    }
}
