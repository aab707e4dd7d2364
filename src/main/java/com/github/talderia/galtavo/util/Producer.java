/*
 * No-argument value supplier; Lazy calls it to build its value.
 */
package com.github.talderia.galtavo.util;

public interface Producer<TOutput> {
    TOutput call();
}
