/*
 * Host callback: RoutineSectionLogFragment reports saved logs or a chosen exercise id.
 */
package app.routine;

import com.github.talderia.galtavo.model.TrainingLog;

import java.util.List;

public interface LogListener {

    void onLogsSaved(List<TrainingLog> logs);
    void onExerciseIdChosen(long exerciseId);
}
