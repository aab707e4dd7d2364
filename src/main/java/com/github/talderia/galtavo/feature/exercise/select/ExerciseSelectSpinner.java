package com.github.talderia.galtavo.feature.exercise.select;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.talderia.galtavo.model.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A spinner-looking field that shows the chosen exercise (or several, comma separated). Tapping it
 * asks the OnPerformClickListener, which usually opens an exercise picker; the picked exercise is
 * then set with setExercise. With nothing chosen it shows the empty text.
 */
public class ExerciseSelectSpinner extends Spinner {

    /**
     * Asked when the spinner is tapped.
     */
    public interface OnPerformClickListener {
        /**
         * @return true if the tap was handled, so the spinner's own list is not opened
         */
        boolean onPerformClick();
    }

    private OnPerformClickListener onPerformClickListener;
    private final List<Exercise> exercises = new ArrayList<>();
    private int emptyTextResId;
    private int adapterTextSizeSp;

    public ExerciseSelectSpinner(Context context) {
        this(context, null);
    }

    public ExerciseSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateAdapter();
    }

    public void setOnPerformClickListener(OnPerformClickListener onPerformClickListener) {
        this.onPerformClickListener = onPerformClickListener;
    }

    public void setEmptyTextResId(int emptyTextResId) {
        this.emptyTextResId = emptyTextResId;
        updateAdapter();
    }

    public void setAdapterTextSizeSp(int adapterTextSizeSp) {
        this.adapterTextSizeSp = adapterTextSizeSp;
        updateAdapter();
    }

    /**
     * Shows one exercise, or the empty text for null.
     */
    public void setExercise(Exercise exercise) {
        setExercises(exercise == null ? Collections.<Exercise>emptyList() : Collections.singletonList(exercise));
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises.clear();
        if (exercises != null) {
            this.exercises.addAll(exercises);
        }
        updateAdapter();
    }

    /**
     * @return the text the spinner shows
     */
    public String getDisplayText() {
        if (exercises.isEmpty()) {
            return emptyTextResId != 0 ? getContext().getString(emptyTextResId) : "";
        }
        StringBuilder text = new StringBuilder();
        for (Exercise exercise : exercises) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(exercise.getName());
        }
        return text.toString();
    }

    private void updateAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, Collections.singletonList(getDisplayText())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (adapterTextSizeSp > 0 && view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, adapterTextSizeSp);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    @Override
    public boolean performClick() {
        if (onPerformClickListener != null && onPerformClickListener.onPerformClick()) {
            return true;
        }
        return super.performClick();
    }
}
