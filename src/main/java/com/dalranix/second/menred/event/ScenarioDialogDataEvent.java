package com.dalranix.second.menred.event;

import java.io.Serializable;
import java.util.List;

/**
 * The delay choices LinkageDialog2 shows, handed over as an intent extra.
 */
public class ScenarioDialogDataEvent implements Serializable {

    List<String> list;

    public ScenarioDialogDataEvent(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
