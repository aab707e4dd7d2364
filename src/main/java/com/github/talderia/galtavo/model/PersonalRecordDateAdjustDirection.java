package com.github.talderia.galtavo.model;

/**
 * The way the earlier/later buttons move the selected period. The date lists run newest first,
 * so EARLIER (ordinal 0) moves one place forward in them; keep it first.
 */
public enum PersonalRecordDateAdjustDirection {
    EARLIER,
    LATER
}
