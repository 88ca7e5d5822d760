/*
 * Mutable holder that pairs a floor's inner ID with a floor name. The constructor sets both, and
 * the setters can replace either later; no null, empty or format checks are made.
 */
package com.mitanex.wy.eventjz;

public class FloorNameChangeEventjz {
    String floorInnerID;
    String floorName;

    public FloorNameChangeEventjz(String floorInnerID, String floorName) {
        this.floorInnerID = floorInnerID;
        this.floorName = floorName;
    }

    public String getFloorInnerID() {
        return floorInnerID;
    }

    public void setFloorInnerID(String floorInnerID) {
        this.floorInnerID = floorInnerID;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }
}
