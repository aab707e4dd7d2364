package com.github.talderia.galtavo.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item-selected listener that ignores both events; subclasses override the one they need.
 */
public class SimpleItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
