/*
 * The host activity implements this; mergeLogs reports the old and new exercise ids after a
 * successful merge.
 */
package ui.merge;

public interface OnExerciseChangedListener {
    void onExerciseChanged(long oldExerciseId, long newExerciseId);
}
