/*
 * Holds one Exercise and hands it to the records-page loader in ExerciseStatsActivity only when
 * call() runs, returning that loader's result unchanged.
 */
package com.github.talderia.galtavo.feature.exercise.stats;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.Producer;

/**
 * Defers ExerciseStatsActivity.Loaders.loadRecordsPage for the given exercise until call() is invoked.
 */
public final class ExerciseRecordsPageLoader implements Producer {

    public final Exercise exercise;

    public ExerciseRecordsPageLoader(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public final Object call() {
        return ExerciseStatsActivity.Loaders.loadRecordsPage(exercise);
    }

}
