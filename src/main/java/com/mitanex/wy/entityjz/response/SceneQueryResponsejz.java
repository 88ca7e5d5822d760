/*
 * Response holder for a single nested object holding two int values, ver and resver, as in the
 * JSON sample below.
 */
package com.mitanex.wy.entityjz.response;

public class SceneQueryResponsejz {

    /**
     * {"db_scenever":{"ver":1,"resver":2}}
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
