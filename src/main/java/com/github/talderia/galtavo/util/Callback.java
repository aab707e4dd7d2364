package com.github.talderia.galtavo.util;

/**
 * An action kept to be run later, for example once a fragment is resumed.
 */
public interface Callback {
    void run();
}
