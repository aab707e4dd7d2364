package com.github.talderia.galtavo.feature.exercise.overview;

import com.github.talderia.galtavo.feature.exercise.stats.ExerciseStatsActivity;

/**
 * The overview of one exercise, opened from the exercise lists, goals and analysis screens with
 * the extra "exercise_id" (long). It shows the exercise's tabbed pages of the statistics screen.
 */
public class ExerciseOverviewActivity extends ExerciseStatsActivity {
}
