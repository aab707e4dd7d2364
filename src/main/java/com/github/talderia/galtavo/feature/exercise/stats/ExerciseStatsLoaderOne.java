package com.github.talderia.galtavo.feature.exercise.stats;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.Producer;

/**
 * Defers ExerciseStatsActivity.Loaders.loadOne for the given exercise until call() is invoked.
 */
public final class ExerciseStatsLoaderOne implements Producer {

    public final Exercise exercise;

    public ExerciseStatsLoaderOne(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public final Object call() {
        return ExerciseStatsActivity.Loaders.loadOne(exercise);
    }

}
