package com.mitanex.wy.eventjz;

/**
 * Carries no data. The explicit constructor matches the default one.
 */
public class DeleteMrdqlgCenterEventjz {

    public DeleteMrdqlgCenterEventjz() {

    }
}
