/*
 * Result callback that casts each task result to Optional and passes it, with the held
 * ExerciseGraphFragment, to handleFavouriteLoadResult; a result of another type fails the cast.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.Optional;

import app.task.ResultCallback;

public final class ExerciseSelectCallback implements ResultCallback {

  public final ExerciseGraphFragment controller;

  public ExerciseSelectCallback(final ExerciseGraphFragment controller) {
    this.controller = controller;
  }

  @Override
  public final void onResult(final Object o) {
    ExerciseGraphFragment.handleFavouriteLoadResult(this.controller, (Optional)o);
  }
}
