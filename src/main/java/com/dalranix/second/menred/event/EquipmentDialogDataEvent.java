package com.dalranix.second.menred.event;

import java.io.Serializable;
import java.util.List;

/**
 * The three wheels of choices LinkageDialog3 shows, handed over as an intent extra.
 */
public class EquipmentDialogDataEvent implements Serializable {

    List<String> list;
    List<String> list2;
    List<String> list3;

    public EquipmentDialogDataEvent(List<String> list, List<String> list2, List<String> list3) {
        this.list = list;
        this.list2 = list2;
        this.list3 = list3;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getList2() {
        return list2;
    }

    public List<String> getList3() {
        return list3;
    }
}
