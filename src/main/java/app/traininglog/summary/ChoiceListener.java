/*
 * Drives the contextual action bar that appears when summaries are multi-selected in the
 * TrainingLogFragment list. Creating the action mode stores it on the fragment, switches to the
 * selected-item selector and turns on dragging; destroying it undoes those steps and dismisses the
 * workout-group dialogs. Menu actions read the checked item ids and match them against the
 * fragment's summaries under the fragment's lock. Depending on the item, they confirm and delete
 * the matching training logs, open a workout-group dialog, check every row, or open an exercise
 * picker for a single row. After a removal the action mode is finished and the fragment reloads
 * without a progress indicator.
 */
package app.traininglog.summary;

import app.db.TrainingLogDao;
import app.db.WorkoutGroupDao;
import app.db.WorkoutGroupExerciseDao;
import app.fenvinia.AbsTrainingLogExercisePickerFragment;
import app.lannoza.WorkoutGroupAddEditFragment;
import app.lannoza.ExerciseGroupsFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ChoiceListener implements AbsListView.MultiChoiceModeListener {

	/**
	 * Owning fragment; its list, lock, summaries, date and actionMode fields are read and written
	 * directly from here.
	 */
	final TrainingLogFragment fragment;

	ChoiceListener(TrainingLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		int selectedItemCount = fragment.getListView().getCheckedItemCount();
		// The count is passed both as the plural quantity and as the format argument, so three
		// checked rows pick the plural form and show 3.
		mode.setTitle(fragment.getResources().getQuantityString(R.plurals.summary_selected_count, selectedItemCount, selectedItemCount));
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Stored so the fragment can finish the mode itself (on pause, when hidden, after a
		// removal or a failed reorder) and so onWorkoutGroupEvent knows a selection is active.
		fragment.actionMode = mode;
		mode.getMenuInflater().inflate(R.menu.menu_training_log_summary_action, menu);

		// Set selected backgrounds
		fragment.list.setSelector(R.drawable.summary_list_selector_selected);
		fragment.list.setDrawSelectorOnTop(true);

		// Enable dragging
		fragment.setDragModeEnabled(true);

		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed here.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.summary_action_remove) {
			showRemoveConfirmDialog();
			return true;
		} else if (item.getItemId() == R.id.summary_action_group) {
			openWorkoutGroupDialog();
			return true;
		} else if (item.getItemId() == R.id.summary_action_select_all) {
			selectAllItems();
			return true;
		} else if (item.getItemId() == R.id.summary_action_replace) {
			openExerciseSelector();
			return true;
		} else {
			// Unrecognised item ids are not consumed, leaving them to the framework.
			return false;
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Cleared first so later null checks, such as the one in removeExercises, do not try to
		// finish a mode that is already ending.
		fragment.actionMode = null;
		fragment.list.setSelector(R.color.summary_list_selector_normal);
		fragment.list.setDrawSelectorOnTop(false);

		// Disable dragging
		fragment.setDragModeEnabled(false);

		// Dismisses the two dialogs openWorkoutGroupDialog may have shown, looked up by the same
		// tags.
		fragment.clearDialogFragments();
	}

	private void showRemoveConfirmDialog() {
		// Checked ids are compared with each summary's exercise id, so a checked row is identified
		// by its exercise.
		long[] selectedExerciseIds = fragment.list.getCheckedItemIds();
		List<TrainingLog> trainingLogs = new ArrayList<>();
		List<Exercise> exercises = new ArrayList<>();
		// The summaries list is also reordered by the drop listener and replaced on reload, so it
		// is scanned under the shared lock; the inner break stops after the first matching id so
		// each summary is added at most once.
		synchronized (fragment.lock) {
			for (int i = 0; i < fragment.summaries.size(); i++) {
				TrainingLogSummary summary = fragment.summaries.get(i);
				for (long selectedExerciseId : selectedExerciseIds) {
					if (summary.getExerciseId() == selectedExerciseId) {
						Exercise exercise = new Exercise();
						exercise.setId(summary.getExerciseId());
						exercise.setName(summary.getExerciseName());

						exercises.add(exercise);
						trainingLogs.addAll(summary.getTrainingLogs());
						break;
					}
				}
			}
		}

		// Exactly one exercise puts its name in the message; any other count, zero included, uses
		// the count form.
		CharSequence message = exercises.size() == 1 ?
				Html.fromHtml(fragment.getString(R.string.summary_remove_exercise_message_single, exercises.get(0).getName())) :
				Html.fromHtml(fragment.getString(R.string.summary_remove_exercise_message_multiple, exercises.size()));

		// The lists are captured now, so the deletion acts on the selection as it was when the
		// dialog opened.
		new AlertDialog.Builder(fragment.getActivity())
				.setTitle(R.string.summary_remove_exercise_title)
				.setMessage(message)
				.setPositiveButton(R.string.summary_remove_exercise,
						(dialog, which) -> onConfirmStatic(this, trainingLogs, exercises, dialog, which))
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}

	private void removeExercises(List<TrainingLog> trainingLogs, List<Exercise> exercises) {
		// An empty selection, or one whose summaries carry no logs, deletes nothing and leaves the
		// action mode open.
		if (CollectionUtils.isNullOrEmpty(trainingLogs) || CollectionUtils.isNullOrEmpty(exercises)) {
			return; // Do nothing
		}

		TrainingLogDao dao = new TrainingLogDao(fragment.getActivity());
		boolean result = dao.deleteLogsAndRefresh(trainingLogs);
		// On failure the group associations are left alone and the action mode stays open.
		if (!result) {
			ToastUtils.showToast(fragment.getActivity(), R.string.summary_remove_exercise_failed);
			return;
		}

		// As these logs have been deleted, the workout group associations
		// should be deleted too
		WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(fragment.getActivity());
		// For each removed exercise, the group association for this date, when one is found, is
		// handed to an ExerciseResultHandler built on the same DAO.
		for (Exercise exercise : exercises) {
			workoutGroupExerciseDao.getByExerciseAndDate(exercise.getId(), fragment.date)
					.ifPresent(new ExerciseResultHandler(workoutGroupExerciseDao));
		}

		CharSequence message = exercises.size() == 1 ?
				Html.fromHtml(fragment.getString(R.string.summary_remove_exercise_done_single, exercises.get(0).getName())) :
				Html.fromHtml(fragment.getString(R.string.summary_remove_exercise_done_multiple, exercises.size()));
		ToastUtils.showToast(fragment.getActivity(), message);

		// Finishing the mode runs onDestroyActionMode, which resets the selector and drag state
		// before the list reloads.
		if (fragment.actionMode != null) {
			fragment.actionMode.finish();
		}
		// false keeps the current content on screen instead of switching to the progress view
		// while the load runs.
		fragment.startLoad(false);
	}

	private void onRemoveConfirmed(List<TrainingLog> trainingLogs, List<Exercise> exercises, DialogInterface dialog, int which) {
		removeExercises(trainingLogs, exercises);
	}

	private void openWorkoutGroupDialog() {
		WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(fragment.getActivity());
		long[] selectedExerciseIds = fragment.list.getCheckedItemIds();
		IdNamePair[] selectedNamePairs = new IdNamePair[selectedExerciseIds.length];
		// Both arrays are sized to the checked count and filled in summary order; slots for ids
		// with no matching summary stay null or 0.
		long[] finalExerciseIds = new long[selectedExerciseIds.length];

		synchronized (fragment.lock) {
			int size = 0;
			for (int i = 0; i < fragment.summaries.size(); i++) {
				TrainingLogSummary summary = fragment.summaries.get(i);
				for (long exerciseId : selectedExerciseIds) {
					if (summary.getExerciseId() == exerciseId) {
						selectedNamePairs[size] = new IdNamePair(summary.getExerciseId(), summary.getExerciseName());
						finalExerciseIds[size] = selectedNamePairs[size].getId();
						size++;
						break;
					}
				}
			}
		}

		// If groups already exist for this date the user picks among them with the selected
		// exercises; otherwise the add/edit dialog opens preloaded with the exercise ids.
		if (workoutGroupDao.countOnDate(fragment.date) > 0) {
			ExerciseGroupsFragment dialogFragment = ExerciseGroupsFragment.newInstance(selectedNamePairs);
			FragmentUtils.showDialogFragment(fragment.getParentFragmentManager(), dialogFragment, "workout_group_dialog_fragment");
		} else {
			WorkoutGroupAddEditFragment dialogFragment =
					WorkoutGroupAddEditFragment.newInstanceWithExercises(finalExerciseIds, 0L);
			FragmentUtils.showDialogFragment(fragment.getParentFragmentManager(), dialogFragment, "workout_group_add_edit_dialog_fragment");
		}
	}

	private void openExerciseSelector() {
		long[] checkedItemIds = fragment.list.getCheckedItemIds();
		// Replacement works on exactly one row; zero or several checked rows only show a toast.
		if (checkedItemIds.length != 1) {
			ToastUtils.showToast(fragment.getActivity(), R.string.summary_replace_needs_one);
			return;
		}

		long trainingLogId = checkedItemIds[0];
		// This local shadows the fragment field, so the owning fragment is reached through
		// this.fragment below.
		AbsTrainingLogExercisePickerFragment fragment =
				AbsTrainingLogExercisePickerFragment.newInstance(this.fragment.date, trainingLogId);
		FragmentUtils.showDialogFragment(this.fragment.getParentFragmentManager(), fragment, "select_exercise_dialog_fragment");
	}

	private void selectAllItems() {
		// Header and footer rows are skipped: with one header, one footer and a count of 7,
		// positions 1 through 5 are checked.
		int firstPos = fragment.list.getHeaderViewsCount();
		int lastPos = fragment.list.getCount() - fragment.list.getFooterViewsCount() - 1;

		for (int i = firstPos; i <= lastPos; i++) {
			fragment.list.setItemChecked(i, true);
		}
	}

	/**
	 * Static entry for the positive-button lambda; the dialog and button arguments play no part in
	 * the removal.
	 */
	public static void onConfirmStatic(ChoiceListener instance, List<TrainingLog> trainingLogs, List<Exercise> exercises, DialogInterface dialog, int which) {
		instance.onRemoveConfirmed(trainingLogs, exercises, dialog, which);
	}

	public static void removeExerciseStatic(WorkoutGroupExerciseDao workoutGroupExerciseDao, WorkoutGroupExercise exercise) {
		removeExercise(workoutGroupExerciseDao, exercise);
	}

	/**
	 * Deletes one workout-group association row by its own id.
	 */
	private static void removeExercise(WorkoutGroupExerciseDao dao, WorkoutGroupExercise exercise) {
		dao.deleteById(exercise.getId());
	}

}
