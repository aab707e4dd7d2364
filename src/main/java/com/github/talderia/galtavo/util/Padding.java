package com.github.talderia.galtavo.util;

/**
 * Padding in pixels on the four sides of an image; all zero when not set.
 */
public class Padding {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public Padding() {
    }

    public Padding(int left, int top, int right, int bottom) {
        set(left, top, right, bottom);
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
