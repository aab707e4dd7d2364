/*
 * Builds single views with the application context alone and checks what they read back from their
 * fields: time entry, set progress, checkable rows, set editors and the exercise spinner. Each
 * test sets values, changes the EditTexts or the state as a user would, then asserts on the view's
 * getters.
 */
package com.github.talderia.galtavo.feature.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayoutWithCheckableChildren;
import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.model.TrainingLogWithComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an exercise named Squat of the given type; its id is left unset.
     */
    private static Exercise exercise(ExerciseType type) {
        Exercise exercise = new Exercise();
        exercise.setName("Squat");
        exercise.setExerciseTypeId(type.getId());
        return exercise;
    }

    @Test
    public void timeInputReadsHoursMinutesAndSecondsWithEmptyFieldsAsZero() {
        TimeInputView timeInput = new TimeInputView(context);
        // 3930 s is 1 h 5 min 30 s, shown as hours 1 and minutes 05.
        timeInput.setTime(3930);
        assertEquals(3930, timeInput.getTimeInSeconds());

        List<EditText> fields = timeInput.getEditTexts();
        assertEquals("1", fields.get(0).getText().toString());
        assertEquals("05", fields.get(1).getText().toString());
        // An empty hours field reads as zero, and minutes over 59 are taken as given: 90 × 60 + 30
        // = 5430 s.
        fields.get(0).setText("");
        fields.get(1).setText("90");
        assertEquals(90 * 60 + 30, timeInput.getTimeInSeconds());

        // clear empties the fields, which then read as 0 s.
        timeInput.clear();
        assertEquals(0, timeInput.getTimeInSeconds());
    }

    @Test
    public void setsProgressFillsByTheCompletedShare() {
        SetsProgressView progress = new SetsProgressView(context);
        // A total of 4 with 1 completed fills 25 %; a total of 0 gives 0 % rather than dividing by
        // zero.
        progress.setProgress(4, 1);
        assertEquals(25f, progress.getPercentage(), 0.001f);
        progress.setProgress(0, 0);
        assertEquals(0f, progress.getPercentage(), 0.001f);
    }

    @Test
    public void checkingAnOptionRowChecksTheCheckBoxInsideIt() {
        CheckableLinearLayoutWithCheckableChildren row = new CheckableLinearLayoutWithCheckableChildren(context);
        CheckBox checkBox = new CheckBox(context);
        row.addView(checkBox);

        // Checking the row cascades to the CheckBox inside it, both on and off.
        row.setChecked(true);
        assertTrue(row.isChecked());
        assertTrue(checkBox.isChecked());
        row.setChecked(false);
        assertFalse(checkBox.isChecked());
    }

    @Test
    public void trainingLogEditViewShowsTheTypesFieldsAndReadsBackTheTypedValues() {
        TrainingLog log = new TrainingLog();
        log.setMetricWeight(100);
        log.setReps(5);
        TrainingLogEditView editView = new TrainingLogEditView(context);
        // Weight-and-reps shows two fields bound from the log's values, and a fresh bind counts as
        // unchanged.
        editView.bind(log, exercise(ExerciseType.WEIGHT_AND_REPS));

        assertEquals(2, editView.getEditTexts().size());
        assertEquals("100", editView.getWeightEditText().getText().toString());
        assertFalse(editView.hasUnsavedChanges());

        // A comma decimal is parsed as 102.5, and the emptied reps field reads as 0.
        editView.getWeightEditText().setText("102,5");
        editView.getRepsEditText().setText("");
        TrainingLogFieldValues values = editView.getCurrentFieldValues();
        assertTrue(editView.hasUnsavedChanges());
        assertEquals(102.5, values.getMetricWeight(), 0.001);
        assertEquals(0, values.getReps());

        // Rebinding to a new type replaces the fields, and a log of all zeros is not valid for
        // distance and time.
        editView.setBindZerosAsEmptyString(true);
        editView.bind(new TrainingLog(), exercise(ExerciseType.DISTANCE_AND_TIME));
        // Distance plus the three time fields; zeros are left empty.
        assertEquals(4, editView.getEditTexts().size());
        assertEquals("", editView.getEditTexts().get(0).getText().toString());
        assertFalse(editView.getCurrentFieldValues().isValid());
    }

    @Test
    public void setWithCommentEditViewValidatesBeforeCopyingValuesAndComment() {
        TrainingLogWithComment log = new TrainingLogWithComment();
        log.setReps(8);
        TrainingLogWithCommentEditView editView = new TrainingLogWithCommentEditView(context);
        editView.bind(log, exercise(ExerciseType.REPS));
        assertFalse(editView.hasChanges());

        EditText reps = findReps(editView);
        // Emptying reps makes validation fail. With 10 typed in, validate succeeds and copies the
        // value into the bound log, so the log itself now holds 10 reps.
        reps.setText("");
        assertFalse(editView.validate().isSuccess());

        reps.setText("10");
        assertTrue(editView.hasChanges());
        assertTrue(editView.validate().isSuccess());
        assertEquals(10, log.getReps());
    }

    private static EditText findReps(TrainingLogWithCommentEditView view) {
        // Child 1 of the set-with-comment view is cast to the TrainingLogEditView that holds the
        // reps field.
        TrainingLogEditView logEditView = (TrainingLogEditView) view.getChildAt(1);
        return logEditView.getRepsEditText();
    }

    @Test
    public void exerciseSpinnerShowsTheChosenExercisesAndAsksItsListenerOnTap() {
        ExerciseSelectSpinner spinner = new ExerciseSelectSpinner(context);
        // With no exercises set, the spinner shows the empty-text resource, here the Cancel
        // string.
        spinner.setEmptyTextResId(com.github.talderia.galtavo.R.string.generic_cancel);
        assertEquals("Cancel", spinner.getDisplayText());

        Exercise bench = exercise(ExerciseType.WEIGHT_AND_REPS);
        bench.setName("Bench");
        // Chosen exercises are joined by name with a comma and a space.
        spinner.setExercises(java.util.Arrays.asList(exercise(ExerciseType.WEIGHT_AND_REPS), bench));
        assertEquals("Squat, Bench", spinner.getDisplayText());

        final int[] taps = { 0 };
        // The listener counts taps and returns true. performClick returns the listener's answer,
        // and the count shows it ran once.
        spinner.setOnPerformClickListener(() -> ++taps[0] > 0);
        assertTrue(spinner.performClick());
        assertEquals(1, taps[0]);
    }
}
