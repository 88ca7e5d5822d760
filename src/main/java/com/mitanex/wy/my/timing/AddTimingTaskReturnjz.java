/*
 * Holds one string under the property db_scheduleaddtask, which is read and written only through
 * its plain getter and setter.
 */
package com.mitanex.wy.my.timing;

public class AddTimingTaskReturnjz {

    private String db_scheduleaddtask;

    public String getDb_scheduleaddtask() {
        return db_scheduleaddtask;
    }

    public void setDb_scheduleaddtask(String db_scheduleaddtask) {
        this.db_scheduleaddtask = db_scheduleaddtask;
    }
}
