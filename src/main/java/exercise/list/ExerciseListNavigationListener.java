/*
 * Action bar navigation listener that forwards the selected position and id to
 * ExerciseListActivity.handleNavigationItemSelected and returns that result as the handled flag.
 */
package exercise.list;

import android.app.ActionBar;

import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;

final public class ExerciseListNavigationListener implements ActionBar.OnNavigationListener {
    public final ExerciseListActivity activity;

    public ExerciseListNavigationListener(ExerciseListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(int i, long j) {
        return ExerciseListActivity.handleNavigationItemSelected(this.activity, i, j);
    }
}
