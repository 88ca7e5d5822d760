/*
 * Pairs a shared, reassignable static JSON literal whose only key is searchqlg with an instance
 * field of the same name.
 */
package com.dalranix.second.menred.entity;

public class SearchMrdqlgCenter {
    public static String message = "{" +
            "\"searchqlg\":\"\"" +
            "}";

    private String searchqlg;

    public String getSearchqlg() {
        return searchqlg;
    }

    public void setSearchqlg(String searchqlg) {
        this.searchqlg = searchqlg;
    }
}
