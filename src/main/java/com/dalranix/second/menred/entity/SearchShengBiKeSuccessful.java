/*
 * Read-only two-level holder: the outer bean exposes dev_search_res, and its status, sn, ipaddr
 * and configured values have getters only.
 */
package com.dalranix.second.menred.entity;

/**
 * One background-music speaker's answer to the dev_search broadcast (protoid 702):
 * {"dev_search_res":{"status":"ok","sn":...,"ipaddr":...,"configured":0|1}}.
 */
public class SearchShengBiKeSuccessful {
    private DevSearchResBean dev_search_res;

    public DevSearchResBean getDev_search_res() {
        return dev_search_res;
    }

    public static class DevSearchResBean {
        private String status;
        private String sn;
        private String ipaddr;
        /**
         * configured is an int, 0 or 1, not a boolean; the address key here is ipaddr, unlike ip
         * in the centre search.
         */
        private int configured;

        public String getStatus() {
            return status;
        }

        public String getSn() {
            return sn;
        }

        public String getIpaddr() {
            return ipaddr;
        }

        public int getConfigured() {
            return configured;
        }
    }
}
