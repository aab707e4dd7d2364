package com.github.talderia.galtavo.util;

import com.squareup.otto.Bus;

/**
 * Holds the app's single event bus.
 */
public final class InstanceHolder {

    /**
     * Created once when the class initializes; every call returns that same object.
     */
    private static final Bus instance = new Bus();

    public static Bus getInstance() {
        return instance;
    }

}
