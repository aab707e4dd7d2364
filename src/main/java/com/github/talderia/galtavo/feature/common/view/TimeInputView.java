/*
 * Builds three numeric EditTexts separated by two colon TextViews and converts between them and a
 * count of seconds. setTime splits seconds into unpadded hours and two-digit minutes and seconds.
 * getTimeInSeconds parses each field with IntParser and weights the results 3600, 60 and 1. The
 * size and bold setters reach the fields and separators together through allTextViews.
 * getEditTexts hands the three fields to code in the same package.
 */
package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.util.IntParser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A duration entry of three number fields, hours : minutes : seconds. An empty field counts as 0,
 * and minutes or seconds above 59 carry over (90 minutes is read as 1:30:00).
 */
public class TimeInputView extends LinearLayout {

    private final EditText hoursText;
    private final EditText minutesText;
    private final EditText secondsText;
    /**
     * Kept as fields so that setTextSize and setBold style the colons along with the numbers.
     */
    private final TextView[] separators;

    public TimeInputView(Context context) {
        this(context, null);
    }

    public TimeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The length filters cap typing at three digits for hours and two for minutes and seconds,
        // so minutes or seconds up to 99 can be entered.
        hoursText = createField(context, "h", 3);
        minutesText = createField(context, "m", 2);
        secondsText = createField(context, "s", 2);
        separators = new TextView[] { createSeparator(context), createSeparator(context) };

        addView(hoursText);
        addView(separators[0]);
        addView(minutesText);
        addView(separators[1]);
        addView(secondsText);
        // Everything starts bold; setBold(false) switches all five views back to normal.
        setBold(true);
    }

    private static EditText createField(Context context, String hint, int maxDigits) {
        EditText field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxDigits) });
        field.setGravity(Gravity.CENTER);
        field.setHint(hint);
        // Focusing a field selects its text, so the first digit typed replaces the old value.
        field.setSelectAllOnFocus(true);
        return field;
    }

    private static TextView createSeparator(Context context) {
        TextView separator = new TextView(context);
        separator.setText(":");
        return separator;
    }

    /**
     * @return the entered duration in seconds
     */
    public int getTimeInSeconds() {
        // Example: fields 1, 90 and 15 give 3600 + 5400 + 15 = 9015 seconds.
        return readField(hoursText) * 3600 + readField(minutesText) * 60 + readField(secondsText);
    }

    private static int readField(EditText field) {
        return IntParser.parseInt(field.getText().toString());
    }

    /**
     * Shows the duration split into fields, for example 3930 as 1 : 05 : 30.
     */
    public void setTime(int seconds) {
        // Negative input is shown as 0 : 00 : 00.
        int value = Math.max(0, seconds);
        hoursText.setText(String.valueOf(value / 3600));
        // Locale.US keeps the padding digits ASCII whatever the device locale. Example: 125
        // seconds gives hours 0, minutes 02, seconds 05.
        minutesText.setText(String.format(Locale.US, "%02d", (value % 3600) / 60));
        secondsText.setText(String.format(Locale.US, "%02d", value % 60));
    }

    public void clear() {
        hoursText.setText("");
        minutesText.setText("");
        secondsText.setText("");
    }

    /**
     * @param size the text size in sp
     */
    public void setTextSize(int size) {
        for (TextView view : allTextViews()) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setBold(boolean bold) {
        for (TextView view : allTextViews()) {
            view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * @param ems the width of each number field in ems
     */
    public void setEms(int ems) {
        hoursText.setEms(ems);
        minutesText.setEms(ems);
        secondsText.setEms(ems);
    }

    /**
     * The three number fields, hours first.
     */
    List<EditText> getEditTexts() {
        // A fixed-size list backed by the three fields; TrainingLogEditView adds them to its own
        // field list so its change check covers the time.
        return Arrays.asList(hoursText, minutesText, secondsText);
    }

    private TextView[] allTextViews() {
        return new TextView[] { hoursText, separators[0], minutesText, separators[1], secondsText };
    }
}
