package com.github.talderia.galtavo.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that ignores every event; subclasses override the one they need.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
