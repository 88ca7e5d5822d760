package com.dalranix.second.menred.entity;

/**
 * A point of the radar views, relative to the view's centre.
 */
public class Coordinate {
    private final float x;
    private final float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
