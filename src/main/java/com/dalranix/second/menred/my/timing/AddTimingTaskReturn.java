/*
 * Holds the server's reply to an add-task request as a string; CreateTimingActivity goes on to the
 * edit step only when it equals "true".
 */
package com.dalranix.second.menred.my.timing;

public class AddTimingTaskReturn {

    /**
     * db_scheduleaddtask : true
     */

    private String db_scheduleaddtask;

    public String getDb_scheduleaddtask() {
        return db_scheduleaddtask;
    }

    public void setDb_scheduleaddtask(String db_scheduleaddtask) {
        this.db_scheduleaddtask = db_scheduleaddtask;
    }
}
