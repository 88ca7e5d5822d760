/*
 * Request body carrying the app's type_id and current_version. The only constructor sets both, and
 * the setters can change them later.
 */
package com.dalranix.second.menred.entity;

public class QueryAppVersionRequest {

    /**
     * current_version : 11
     * type_id : 1
     */

    public QueryAppVersionRequest(int type_id, int current_version) {
        this.type_id = type_id;
        this.current_version = current_version;
    }

    /**
     * The constructor takes type_id first and then current_version, the reverse of this field
     * order; new QueryAppVersionRequest(1, 11) gives type_id 1 and current_version 11.
     */
    int current_version;
    int type_id;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(int current_version) {
        this.current_version = current_version;
    }

}
