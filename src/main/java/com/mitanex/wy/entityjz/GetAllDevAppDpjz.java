/*
 * Holds one String getAllDevAppDp; the field name is also the JSON key in the sample, so renaming
 * it changes that key.
 */
package com.mitanex.wy.entityjz;

public class GetAllDevAppDpjz {

    /**
     * getAllDevAppDp : 1
     */

    private String getAllDevAppDp;

    public String getGetAllDevAppDp() {
        return getAllDevAppDp;
    }

    public void setGetAllDevAppDp(String getAllDevAppDp) {
        this.getAllDevAppDp = getAllDevAppDp;
    }
}
