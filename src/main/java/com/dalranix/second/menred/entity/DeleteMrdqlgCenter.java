/*
 * Holds the single int delqlg, set by the constructor and changed only through setDelqlg.
 */
package com.dalranix.second.menred.entity;

public class DeleteMrdqlgCenter {
    private int delqlg;

    public DeleteMrdqlgCenter(int delqlg) {
        this.delqlg = delqlg;
    }

    public int getDelqlg() {
        return delqlg;
    }

    public void setDelqlg(int delqlg) {
        this.delqlg = delqlg;
    }
}
