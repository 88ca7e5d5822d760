/*
 * Reads the searchqlg reply in three levels and adds one piece of local state: each listed centre
 * carries a selected flag that is absent from the reply format above, and callers set and read it
 * to mark chosen centres.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

/**
 * The gateway's answer to searchqlg: the distribution centres on its bus,
 * {"searchqlg":{"status":"ok","list":[{"sn":...,"ip":...,"attr":"this"|"cfged"|"new"}]}}.
 */
public class SearchMrdqlgCenterSuccessful {
    private SearchqlgBean searchqlg;

    public SearchqlgBean getSearchqlg() {
        return searchqlg;
    }

    public static class SearchqlgBean {
        private String status;
        private String msg;
        private List<ListBean> list;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String sn;
            private String ip;
            private String attr;
            /**
             * A boolean field starts false, and only setSelected changes it; toggling it never
             * alters the sn, ip or attr that the gateway sent.
             */
            private boolean selected;

            public String getSn() {
                return sn;
            }

            public String getIp() {
                return ip;
            }

            public String getAttr() {
                return attr;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
