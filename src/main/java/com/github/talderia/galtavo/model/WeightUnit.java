package com.github.talderia.galtavo.model;

import android.content.Context;

import com.github.talderia.galtavo.R;

/**
 * A unit of weight. Weights are stored in kilograms; WeightConverter converts them for display.
 */
public enum WeightUnit {
    Kg(R.string.unit_kg_short, R.string.unit_kg_long),
    Lbs(R.string.unit_lbs_short, R.string.unit_lbs_long);

    private final int shortResId;
    private final int longResId;

    WeightUnit(int shortResId, int longResId) {
        this.shortResId = shortResId;
        this.longResId = longResId;
    }

    public String shortString(Context context) {
        return context.getString(shortResId);
    }

    public String longString(Context context) {
        return context.getString(longResId);
    }
}
