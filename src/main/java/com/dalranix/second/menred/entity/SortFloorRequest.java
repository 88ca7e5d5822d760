/*
 * Write-only request listing new sort positions: each SortBean pairs an inner id with its integer
 * position, and the list goes under the sort key.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class SortFloorRequest {
    private List<SortBean> sort;

    public void setSort(List<SortBean> sort) {
        this.sort = sort;
    }

    public static class SortBean {
        private String innerid;
        private int sort;

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
