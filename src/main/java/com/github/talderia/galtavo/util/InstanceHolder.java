package com.github.talderia.galtavo.util;

/**
 * Holds a single shared instance.
 */
public final class InstanceHolder {

    /**
     * Created once when the class initializes; every call returns that same object.
     */
    private static final K2.b_2 instance = new K2.b_2();

    public static K2.b_2 getInstance() {
        return instance;
    }

}
