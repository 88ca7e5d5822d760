/*
 * Holds a dpsync batch: a list of per-device beans, each pairing a devid with a map from integer
 * keys to double values. Both toString methods build readable text. The outer one goes through the
 * list's own toString, which calls each bean's toString.
 */
package com.dalranix.second.menred.entity.host;

import java.util.HashMap;
import java.util.List;

public class DpSyncResponse {

    private List<DpsyncBean> dpsync;

    public List<DpsyncBean> getDpsync() {
        return dpsync;
    }

    public void setDpsync(List<DpsyncBean> dpsync) {
        this.dpsync = dpsync;
    }

    @Override
    public String toString() {
        return "DpSyncResponse{" +
                "dpsync=" + dpsync +
                '}';
    }

    public static class DpsyncBean {
        /**
         * devid : 1
         */

        private int devid;
        /**
         * A bean with devid 1 and one map entry 1 to 1.0 prints as DpsyncBean{devid=1,
         * dplist={1=1.0}}; a null map prints as null.
         */
        private HashMap<Integer, Double> dplist;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public HashMap<Integer, Double> getDplist() {
            return dplist;
        }

        public void setDplist(HashMap<Integer, Double> dplist) {
            this.dplist = dplist;
        }

        @Override
        public String toString() {
            return "DpsyncBean{" +
                    "devid=" + devid +
                    ", dplist=" + dplist +
                    '}';
        }
    }
}
