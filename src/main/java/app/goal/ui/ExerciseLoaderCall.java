/*
 * Producer handed to Lazy by ProgressLoader: call() loads the Exercise for that loader's exercise
 * id through ExerciseDao, using the stored Context.
 */
package app.goal.ui;

import android.content.Context;

import com.github.talderia.galtavo.util.Producer;

public final class ExerciseLoaderCall implements Producer {
    public final GoalCardView.ProgressLoader loader;
    public final Context context;

    public ExerciseLoaderCall(GoalCardView.ProgressLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final Object call() {
        return GoalCardView.ProgressLoader.loadExerciseFor(this.loader, this.context);
    }
}
