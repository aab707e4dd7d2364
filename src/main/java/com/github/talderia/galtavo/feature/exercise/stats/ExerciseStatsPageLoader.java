/*
 * Holds one Exercise and hands it to the stats-page loader in ExerciseStatsActivity only when
 * call() runs, returning that loader's result unchanged.
 */
package com.github.talderia.galtavo.feature.exercise.stats;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.Producer;

/**
 * Defers ExerciseStatsActivity.Loaders.loadStatsPage for the given exercise until call() is invoked.
 */
public final class ExerciseStatsPageLoader implements Producer {

    public final Exercise exercise;

    public ExerciseStatsPageLoader(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public final Object call() {
        return ExerciseStatsActivity.Loaders.loadStatsPage(exercise);
    }

}
