/*
 * Single-method callback turning one input value into one output.
 */
package com.github.talderia.galtavo.util;

public interface Mapper<TInput, TOutput> {
    TOutput map(TInput input);
}
