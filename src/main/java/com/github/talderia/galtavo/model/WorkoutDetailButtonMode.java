/*
 * Three fixed button modes with no data or behaviour attached.
 */
package com.github.talderia.galtavo.model;

public enum WorkoutDetailButtonMode {
    OK,
    GO_AND_CANCEL,
    SELECT_AND_CANCEL,
}
