package com.github.talderia.galtavo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that shows a value but cannot be typed into; a click on it (for example to pick a
 * date) is handled by the screen.
 */
public class ReadOnlyEditText extends EditText {

    public ReadOnlyEditText(Context context) {
        super(context);
        init();
    }

    public ReadOnlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadOnlyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(false);
        setCursorVisible(false);
        setKeyListener(null);
    }
}
