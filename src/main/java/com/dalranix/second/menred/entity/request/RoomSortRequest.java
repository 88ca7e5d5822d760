/*
 * Sends an order of rooms: one SortBean per room, pairing its innerid with its sort position.
 */
package com.dalranix.second.menred.entity.request;

import java.util.List;

public class RoomSortRequest {
    private List<SortBean> sort;

    public RoomSortRequest(List<SortBean> sort) {
        this.sort = sort;
    }

    public static class SortBean {
        private String innerid;
        private int sort;

        /**
         * Both values are fixed here; a new order needs new beans.
         */
        public SortBean(String innerid, int sort) {
            this.innerid = innerid;
            this.sort = sort;
        }
    }
}
