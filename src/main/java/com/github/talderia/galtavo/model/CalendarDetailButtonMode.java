package com.github.talderia.galtavo.model;

/**
 * Reordering constants changes their ordinal() values and values() order.
 */
public enum CalendarDetailButtonMode {
    OK,
    GO_AND_CANCEL,
    SELECT_AND_CANCEL,
}
