/*
 * Recomputes the personal record flags of every exercise that has training logs, off the main
 * thread, then closes itself. onCreate either asks first, where Cancel, the negative button and a
 * cancelled dialog all end the activity without a result, or calls start at once. start shows the
 * running text and launches RecalculateTask with doneCallback, and onCalculated shows a toast,
 * sets RESULT_OK and finishes. onDestroy cancels a task still in progress.
 */
package com.github.talderia.galtavo.feature.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.task.BackgroundTask;
import app.task.ResultCallback;

/**
 * Recalculates the personal record flags of every set of every exercise that has sets. With the
 * extra "confirmation_required" the user confirms first; otherwise it starts at once.
 */
public class CalculatePersonalRecordsActivity extends Activity {

    /**
     * Kept in a field: the task holds its callback only weakly.
     */
    private final ResultCallback<Integer> doneCallback = this::onCalculated;

    /**
     * Null until start runs, which is why onDestroy checks it.
     */
    private RecalculateTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_personal_records);

        // A missing extra reads as false, so the work starts without asking.
        if (getIntent().getBooleanExtra("confirmation_required", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.calculate_records_title)
                    .setMessage(R.string.calculate_records_confirm)
                    .setPositiveButton(R.string.ok, (dialog, which) -> start())
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                    .setOnCancelListener(dialog -> finish())
                    .show();
        } else {
            start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            // Cancelling with false does not interrupt a computation already running.
            task.cancel(false);
        }
    }

    private void start() {
        TextView status = findViewById(R.id.calculate_records_status);
        status.setText(R.string.calculate_records_running);
        // Passes the field, not a new lambda, so the callback lives as long as the activity.
        task = new RecalculateTask(this, doneCallback);
        task.execute();
    }

    /**
     * The exercise count is not shown; any completion leads to the same toast and result.
     */
    private void onCalculated(Integer exerciseCount) {
        ToastUtils.show(this, R.string.calculate_records_done);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Refreshes the records exercise by exercise; the result is the number of exercises done.
     */
    private static class RecalculateTask extends BackgroundTask<Integer> {

        RecalculateTask(Context context, ResultCallback<Integer> callback) {
            super(context, callback);
        }

        @Override
        protected Integer computeResult() {
            // Only the ids are kept and then refreshed in one DAO call; with three such exercises
            // the result is 3.
            List<Long> ids = new ArrayList<>();
            for (Exercise exercise : new ExerciseDao(appContext).getWithTrainingLogs()) {
                ids.add(exercise.getId());
            }
            new TrainingLogDao(appContext).refreshAllPersonalRecords(ids);
            return ids.size();
        }
    }
}
