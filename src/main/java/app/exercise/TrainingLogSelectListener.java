/*
 * Receives a tap on a group name from TrainingLogAdapter and forwards the log to
 * ExerciseLogFragment, which opens the stats dialog for that log's exercise and date.
 */
package app.exercise;

import com.github.talderia.galtavo.model.TrainingLog;

public final class TrainingLogSelectListener implements TrainingLogAdapter.TrainingLogListener {
    public final ExerciseLogFragment fragment;

    public TrainingLogSelectListener(ExerciseLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(TrainingLog log) {
        ExerciseLogFragment.handleLogClick(fragment, log);
    }
}
