package com.github.talderia.galtavo.util;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click listener for check boxes that hands on the clicked box, after its state changed.
 */
public abstract class CheckBoxClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onChecked((CheckBox) view);
    }

    protected abstract void onChecked(CheckBox checkBox);
}
