/*
 * Holds a single int delqlg, and the only constructor takes it, so each instance built in code is
 * given a value.
 */
package com.mitanex.wy.entityjz;

public class DeleteMrdqlgCenterjz {


    /**
     * delqlg : 3
     */

    private int delqlg;

    public DeleteMrdqlgCenterjz(int delqlg) {
        this.delqlg = delqlg;

    }

    public int getDelqlg() {
        return delqlg;
    }

    public void setDelqlg(int delqlg) {
        this.delqlg = delqlg;
    }


}
