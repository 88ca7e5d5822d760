package com.dalranix.second.menred;

/**
 * One selectable value of a numeric data point: the data point id, the value written to it (may
 * have decimals, e.g. 25.5) and the text shown for it.
 */
public class Parameter2 {

    private int id;
    private double key;
    private String value;

    public Parameter2(int id, double key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public double getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
