package com.dalranix.second.menred.my.timing;

import android.os.Bundle;

/**
 * Edits a schedule picked in the timing list. It is the create screen's form and chain of
 * requests, started one step later: the schedule already has its scheduleid, so saving clears its
 * tasks, writes them again and rewrites its parameters. porfileBean is the schedule being edited.
 */
public class EditTimingActivity extends CreateTimingActivity {

    public static Schedule.PorfileBean porfileBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        porfileBean = TimingBridge.getInstance().getPorfileBean();
        super.onCreate(savedInstanceState);
    }

    @Override
    void create_timing() {
        delete_timing_task(porfileBean.getScheduleid());
    }
}
