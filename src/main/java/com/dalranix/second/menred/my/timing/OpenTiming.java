package com.dalranix.second.menred.my.timing;

/**
 * Request that switches a schedule on (en 1) or off (en 0); only en changes. Gson writes it as
 * {"db_scheduleedit":{"en":..,"moduser":..,"scheduleid":..}}.
 */
public class OpenTiming {

    private DbScheduleeditBean db_scheduleedit;

    public void setDb_scheduleedit(DbScheduleeditBean db_scheduleedit) {
        this.db_scheduleedit = db_scheduleedit;
    }

    public static class DbScheduleeditBean {
        private int en;
        private String moduser;
        private int scheduleid;

        public void setEn(int en) {
            this.en = en;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }
    }
}
