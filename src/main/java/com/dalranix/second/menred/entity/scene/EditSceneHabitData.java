/*
 * Serializable pair of a scene's habit number and the room ids it applies to; habit stays 0 and
 * roomids null until set.
 */
package com.dalranix.second.menred.entity.scene;

import java.io.Serializable;
import java.util.List;

public class EditSceneHabitData implements Serializable {

    int habit;
    List<String> roomids;

    public int getHabit() {
        return habit;
    }

    public void setHabit(int habit) {
        this.habit = habit;
    }

    public List<String> getRoomids() {
        return roomids;
    }

    public void setRoomids(List<String> roomids) {
        this.roomids = roomids;
    }
}
