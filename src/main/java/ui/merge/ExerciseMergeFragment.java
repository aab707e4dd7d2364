/*
 * Lets the user move one date's training logs from an old exercise onto a new one. onCreate reads
 * the date and both exercise ids from the arguments that newInstance sets. When the view is fresh,
 * onRestoreViewState starts a loader that fetches the old exercise's logs and rewrites them in
 * memory for the new exercise; the result comes back through TrainingLogsLoadedCallback into
 * applyLogs, which lists every log checked. The confirm button opens a dialog whose positive
 * button reaches mergeLogs, which saves the logs, updates workout group links and personal
 * records, tells the host activity and dismisses. The public static handle methods let the
 * separate listener classes in this package reach the private handlers.
 */
package ui.merge;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.db.WorkoutGroupExerciseDao;
import app.task.BackgroundListTask;
import app.task.ResultCallback;
import app.training.view.TrainingLogListFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Iterator;
import java.util.List;

public class ExerciseMergeFragment extends TrainingLogListFragment {
   /**
    * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
    */
   private static String ARG_DATE = "date";
   private static String ARG_OLD_EXERCISE_ID = "old_exercise_id";
   private static String ARG_NEW_EXERCISE_ID = "new_exercise_id";
   /**
    * Date and the two exercise ids, filled in onCreate from the arguments and read by the loader,
    * the dialog text and mergeLogs.
    */
   private String date;
   private long oldExerciseId;
   private long newExerciseId;
   /**
    * Built once with this fragment, so every loader started by onRestoreViewState delivers its
    * result into applyLogs.
    */
   private ResultCallback<List<TrainingLog>> loadCallback = new TrainingLogsLoadedCallback( this);
   /**
    * Latest loader; it is cancelled before a replacement starts and again in onDestroy.
    */
   private LoadTrainingLogsLoader loadTask;
   /**
    * Host activity, cast in onAttach, so an activity that does not implement
    * OnExerciseChangedListener makes onAttach throw ClassCastException; mergeLogs calls it after a
    * successful merge.
    */
   private OnExerciseChangedListener listener;

   /**
    * The way to build this fragment: onCreate reads these three arguments back, and getArguments
    * would be null without them.
    */
   public static ExerciseMergeFragment newInstance(String date, long oldExerciseId, long newExerciseId) {
      ExerciseMergeFragment fragment = new ExerciseMergeFragment();
      Bundle args = new Bundle();
      args.putString(ARG_DATE, date);
      args.putLong(ARG_OLD_EXERCISE_ID, oldExerciseId);
      args.putLong(ARG_NEW_EXERCISE_ID, newExerciseId);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Static bridges that TrainingLogsLoadedCallback, MergeConfirmListener and the two click
    * listeners use to call the private handlers below.
    */
   public static void handleLogsLoaded(ExerciseMergeFragment fragment, List logs) {
      fragment.onLogsLoaded(logs);
   }

   public static void handleMergeConfirm(ExerciseMergeFragment fragment, List logs, DialogInterface dialog, int which) {
      fragment.onMergeConfirmed(logs, dialog, which);
   }

   public static void handleCancelClick(ExerciseMergeFragment fragment, View view) {
      fragment.onCancelClick(view);
   }

   public static void handleConfirmClick(ExerciseMergeFragment fragment, View view) {
      fragment.onConfirmClick(view);
   }

   private void onLogsLoaded(List logs) {
      this.applyLogs(logs);
   }

   /**
    * The dialog and button index are ignored; only the logs captured when the dialog was built get
    * merged.
    */
   private void onMergeConfirmed(List logs, DialogInterface dialog, int which) {
      this.mergeLogs(logs);
   }

   /**
    * Cancel leaves through handleBack and saves nothing.
    */
   private void onCancelClick(View view) {
      this.handleBack();
   }

   private void onConfirmClick(View view) {
      this.showConfirmDialog();
   }

   /**
    * A null or empty set of checked logs shows a toast and opens no dialog.
    */
   private void showConfirmDialog() {
      List<TrainingLog> logs = this.getCheckedLogs();
      if (CollectionUtils.isNullOrEmpty(logs)) {
         ToastUtils.showToast(this.getActivity(), R.string.merge_exercise_none_selected);
      } else {
         View confirmView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_merge_exercise, null);
         TextView messageLabel = (TextView)ViewUtils.find(confirmView, R.id.merge_exercise_message);
         // The four arguments fill the message's placeholders by position: count, old name, plural
         // word, new name. With 3 logs, getQuantityString picks the plural form for 3 and the
         // count slot gets 3.
         Object[] messageArgs = new Object[4];
         ExerciseDao exerciseDao = new ExerciseDao(this.getActivity());
         Exercise oldExercise = exerciseDao.getById(this.oldExerciseId);
         Exercise newExercise = exerciseDao.getById(this.newExerciseId);
         String quantityString = this.getResources().getQuantityString(R.plurals.merge_exercise_sets, logs.size());
         messageArgs[0] = logs.size();
         messageArgs[1] = oldExercise.getName();
         messageArgs[2] = quantityString;
         messageArgs[3] = newExercise.getName();
         // Html.fromHtml renders markup in the formatted string resource. In the dialog below, the
         // negative button has no listener, so it only closes the dialog, while the positive one
         // hands these same logs to MergeConfirmListener.
         messageLabel.setText(Html.fromHtml(this.getString(R.string.merge_exercise_message, messageArgs)));
         (new AlertDialog.Builder(this.getActivity())).setTitle(R.string.merge_exercise_title).setView(confirmView).setPositiveButton(R.string.merge_exercise_confirm, new MergeConfirmListener(this, logs)).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null).create().show();
      }
   }

   /**
    * A null or empty result shows the empty state. Otherwise the header uses the first log's
    * exercise, which the loader has already rewritten to the new exercise. Every log is added, the
    * list is refreshed once, and all rows are checked, so merging everything is the default.
    */
   private void applyLogs(List<TrainingLog> logs) {
      if (CollectionUtils.isNullOrEmpty(logs)) {
         this.setEmptyState(true);
      } else {
         TrainingLog previousTrainingLog = CollectionUtils.first(logs);
         this.addHeader(previousTrainingLog.getExerciseId(), previousTrainingLog.getExerciseName(), previousTrainingLog.getWorkoutGroupColour());

         TrainingLog log;
         // The loop's update clause adds each log after the body has read it.
         for(Iterator iterator = logs.iterator(); iterator.hasNext(); this.addLog(log)) {
            log = (TrainingLog)iterator.next();
         }

         this.refreshList();
         this.setAllChecked(true);
      }
   }

   // Stores the re-assigned logs, then brings workout groups and personal records of both exercises up to date.
   private void mergeLogs(List<TrainingLog> logs) {
      // Zero logs does nothing, not even a toast.
      int size = logs.size();
      if(size != 0) {
         TrainingLogDao trainingLogDao = new TrainingLogDao(this.getActivity());
         // When saving fails, only the failure toast is shown and every later step is skipped, so
         // the fragment stays open.
         if(!trainingLogDao.updateLogsWithDate(logs, this.date)) {
            ToastUtils.showToast(this.getActivity(), R.string.merge_exercise_failed);
         } else {
            TrainingLog firstLog = CollectionUtils.first(logs);
            // The first log's workout group stands for the whole batch; a value of 0 or less skips
            // the link updates.
            long workoutGroupId = firstLog.getWorkoutGroupId();
            if(workoutGroupId > 0L) {
               WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(this.getActivity());
               // Links the new exercise to that group for the date only when no link exists yet,
               // so no duplicate entry is saved.
               if(!workoutGroupExerciseDao.hasEntry(this.newExerciseId, this.date)) {
                  WorkoutGroupExercise workoutGroupExercise = new WorkoutGroupExercise(this.newExerciseId, workoutGroupId, this.date);
                  workoutGroupExerciseDao.save(workoutGroupExercise);
               }

               // This query runs after the update. If every old log moved, the old exercise's link
               // for this date is deleted with section 0; if some logs were left unchecked, the
               // link stays.
               if(trainingLogDao.queryLogsForExerciseOnDate(this.date, this.oldExerciseId).isEmpty()) {
                  workoutGroupExerciseDao.deleteByExerciseSectionAndDate(this.oldExerciseId, 0L, this.date);
               }
            }

            ExerciseDao exerciseDao = new ExerciseDao(this.getActivity());
            Exercise oldExercise = exerciseDao.getById(this.oldExerciseId);
            Exercise newExercise = exerciseDao.getById(this.newExerciseId);
            // Personal records are recomputed for each exercise separately, and only when
            // hasExactly accepts WEIGHT and REPS for that exercise's type. The loader had already
            // cleared each moved log's record flag.
            ExerciseType exerciseType = oldExercise.getExerciseType();
            if(exerciseType.hasExactly(new ExerciseField[]{ExerciseField.WEIGHT, ExerciseField.REPS})) {
               trainingLogDao.refreshPersonalRecords(this.oldExerciseId);
            }

            exerciseType = newExercise.getExerciseType();
            if(exerciseType.hasExactly(new ExerciseField[]{ExerciseField.WEIGHT, ExerciseField.REPS})) {
               trainingLogDao.refreshPersonalRecords(this.newExerciseId);
            }

            // The plural form is chosen by size and filled with the count, the old name and the
            // new name.
            Spanned spanned = Html.fromHtml(this.getResources().getQuantityString(R.plurals.merge_exercise_done, size, new Object[]{Integer.valueOf(size), oldExercise.getName(), newExercise.getName()}));
            ToastUtils.showText(this.getActivity(), spanned);
            // The activity is told about the change before the fragment dismisses itself.
            this.listener.onExerciseChanged(this.oldExerciseId, this.newExerciseId);
            this.dismiss();
         }
      }
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.listener = (OnExerciseChangedListener)activity;
   }

   /**
    * Loads only when savedState is null, that is for a fresh view; any earlier loader is cancelled
    * through TaskUtils before the new one starts.
    */
   @Override
   protected void onRestoreViewState(Bundle savedState) {
      if(savedState == null) {
         TaskUtils.cancel(this.loadTask);
         this.loadTask = new LoadTrainingLogsLoader(this.getActivity(), this.date, this.oldExerciseId, this.newExerciseId, this.loadCallback);
         this.loadTask.execute(new Void[0]);
      }

   }

   @Override
   public void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      BaseBundle args = this.getArguments();
      this.date = args.getString(ARG_DATE);
      this.oldExerciseId = args.getLong(ARG_OLD_EXERCISE_ID);
      this.newExerciseId = args.getLong(ARG_NEW_EXERCISE_ID);
   }

   @Override
   protected int getDialogTitleResId() {
      return R.string.merge_exercise_title;
   }

   @Override
   protected int getEmptyMessageResId() {
      return R.string.merge_exercise_empty;
   }

   /**
    * Cancels any loader this fragment still holds.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      TaskUtils.cancel(this.loadTask);
   }

   /**
    * The primary button cancels through handleBack; the tertiary one opens the confirmation
    * dialog.
    */
   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.setPrimaryButton(R.string.cancel, new CancelClickListener(this));
      this.setTertiaryButton(R.string.merge_exercise_confirm, new ConfirmClickListener(this));
   }

   // Loads the old exercise's logs for the date, re-assigned to the new exercise.
   private static class LoadTrainingLogsLoader extends BackgroundListTask<TrainingLog> {
      /**
       * Copies of the fragment's values, so the loader keeps no reference to the fragment.
       */
      private final String date;
      private final long oldExerciseId;
      private final long newExerciseId;

      public LoadTrainingLogsLoader(Context context, String date, long oldExerciseId, long newExerciseId, ResultCallback<List<TrainingLog>> callback) {
         super(context, callback);
         this.date = date;
         this.oldExerciseId = oldExerciseId;
         this.newExerciseId = newExerciseId;
      }

      /**
       * Reads the old exercise's logs for the date and rewrites each one in memory as a log of the
       * new exercise, taking its id, name, type and weight unit; routine set ids and personal
       * record flags become 0. Nothing is saved here: mergeLogs stores these logs later.
       */
      @Override
      protected List<TrainingLog> computeResult() {
         ExerciseDao exerciseDao = new ExerciseDao(appContext);
         Exercise newExercise = exerciseDao.getById(newExerciseId);
         ExerciseType exerciseType = newExercise.getExerciseType();
         List<TrainingLog> logs = (new TrainingLogDao(appContext)).queryLogsForExerciseOnDate(date, oldExerciseId);

         for (Object log : logs) {
            TrainingLog trainingLog = (TrainingLog) log;
            trainingLog.setExerciseId(newExercise.getId());
            trainingLog.setExerciseName(newExercise.getName());
            trainingLog.setExerciseTypeId(newExercise.getExerciseTypeId());
            trainingLog.setExerciseWeightUnitId(newExercise.getWeightUnitId());
            trainingLog.setRoutineSectionExerciseSetId(0L);
            trainingLog.setIsPersonalRecord(0);
            // Values the new type lacks are zeroed. For a new exercise with only TIME, weight,
            // reps, distance and distance unit become 0 and the duration is kept.
            if (!exerciseType.has(ExerciseField.WEIGHT)) {
               trainingLog.setMetricWeight(0.0D);
            }

            if (!exerciseType.has(ExerciseField.REPS)) {
               trainingLog.setReps(0);
            }

            if (!exerciseType.has(ExerciseField.DISTANCE)) {
               trainingLog.setDistance(0.0D);
               trainingLog.setDistanceUnitId(0L);
            }

            if (!exerciseType.has(ExerciseField.TIME)) {
               trainingLog.setDurationSeconds(0);
            }
         }

         return logs;
      }
   }
}
