/*
 * Request body for deleting a whole schedule: Gson serializes it as a JSON object keyed
 * db_scheduledel, whose nested bean names the schedule by id and the user making the change.
 */
package com.dalranix.second.menred.my.timing;

public class DeleteTiming {

    /**
     * db_scheduledel : {"scheduleid":7,"moduser":"test"}
     */

    private DbScheduledelBean db_scheduledel;

    public DbScheduledelBean getDb_scheduledel() {
        return db_scheduledel;
    }

    public void setDb_scheduledel(DbScheduledelBean db_scheduledel) {
        this.db_scheduledel = db_scheduledel;
    }

    public static class DbScheduledelBean {
        /**
         * scheduleid : 7
         * moduser : test
         */

        private int scheduleid;
        /**
         * Field names are used as the JSON member names, so renaming a field changes the JSON that
         * is sent.
         */
        private String moduser;

        public int getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }
    }
}
