package com.dalranix.second.menred.my.timing;

/**
 * Reply to db_scheduledeltask: {"db_scheduledeltask":"ok"} on success.
 */
public class DeleteTimingTaskReturn {

    private String db_scheduledeltask;

    public String getDb_scheduledeltask() {
        return db_scheduledeltask;
    }
}
