/*
 * Shows a dialog that lets the user put one or more exercises into a workout group, either for the
 * current date or for one routine section. The factory methods store the exercises and an optional
 * section id in the arguments, and onCreate unpacks them into fields. onCreateView binds the
 * buttons and calls reloadGroups, which builds one row per group and tags each row with its
 * WorkoutGroup. Tapping a row writes or deletes join records through WorkoutGroupExerciseDao, then
 * edits the tagged groups' in-memory exercise lists and redraws their rows. It reports the change
 * to the host activity when that activity implements WorkoutGroupListener.
 */
package app.lannoza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.WorkoutGroupDao;
import app.db.WorkoutGroupExerciseDao;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.AnimationListenerAdapter;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseGroupsFragment extends DialogFragment {

	/**
	 * Set only when the host activity implements WorkoutGroupListener and null otherwise, so every
	 * use checks for null first.
	 */
	private WorkoutGroupListener callback;
	private LinearLayout groupContainer;
	private View emptyView;
	private TextView summaryText;
	
	/**
	 * Stays 0 when no section id argument was given, because Bundle.getLong defaults to 0; any
	 * value above 0 switches to section mode, which queries groups by section and hides the copy
	 * button.
	 */
	private long routineSectionId;
	/**
	 * Every selection check, save, delete and summary loops over all of these exercises.
	 */
	private IdNamePair[] exercises;

	public static ExerciseGroupsFragment newInstanceForExercise(final String exerciseName, final long exerciseId) {
		return newInstance(new IdNamePair[] { new IdNamePair(exerciseId, exerciseName) });
	}

	/**
	 * Builds the single-exercise arguments first, then adds the section id to that same bundle, so
	 * both keys travel together.
	 */
	public static ExerciseGroupsFragment newInstanceForRoutineSection(final String exerciseName, final long exerciseId,
																	  final long routineSectionId) {
		final ExerciseGroupsFragment fragment = newInstanceForExercise(exerciseName, exerciseId);
		fragment.getArguments().putLong("routine_section_id", routineSectionId);
		return fragment;
	}

	public static ExerciseGroupsFragment newInstance(final IdNamePair[] exercises) {
		final ExerciseGroupsFragment fragment = new ExerciseGroupsFragment();

		final Bundle arguments = new Bundle();
		arguments.putParcelableArray("exercises", exercises);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof WorkoutGroupListener) {
			callback = (WorkoutGroupListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle arguments = getArguments();
		if (arguments != null) {
			routineSectionId = arguments.getLong("routine_section_id");
			// A restored bundle hands back a Parcelable[], so the items are copied into a new array.
			Parcelable[] items = arguments.getParcelableArray("exercises");
			exercises = items == null ? null : java.util.Arrays.copyOf(items, items.length, IdNamePair[].class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_exercise_groups, container, false);
		this.groupContainer = ViewUtils.findView(view, R.id.exercise_groups_groupContainer);
		this.emptyView = ViewUtils.findView(view, R.id.exercise_groups_emptyView);
		this.summaryText = ViewUtils.findView(view, R.id.exercise_groups_summary);
		
		bindButtons(view);
		// reloadGroups needs the three views assigned just above; called earlier, it returns
		// without doing anything.
		reloadGroups();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setTitle(R.string.exercise_groups_title);
			DialogSizer.forDialog(dialog).useMinWidth().applySize();
		}
	}

	private void bindButtons(final View view) {
		ViewUtils.findView(view, R.id.exercise_groups_selectButton).setOnClickListener(selectGroupClickListener);
		ViewUtils.findView(view, R.id.exercise_groups_addButton).setOnClickListener(addGroupClickListener);

		final View copyButton = ViewUtils.findView(view, R.id.exercise_groups_copyButton);
		copyButton.setOnClickListener(copyGroupClickListener);
		// Copying is offered only in date mode, that is, when no positive section id is set.
		copyButton.setVisibility(routineSectionId > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Public and guarded, so it can be called before the view exists or after a group has been
	 * edited elsewhere.
	 */
	public void reloadGroups() {
		if (groupContainer == null) {
			// View not created yet so skip
			return;
		}

		// Clears the old rows so a second reload does not append duplicate rows.
		if (groupContainer.getChildCount() > 0) {
			groupContainer.removeAllViews();
		}

		final List<WorkoutGroup> workoutGroups;
		final WorkoutGroupDao dao = new WorkoutGroupDao(getContext());
		if (routineSectionId > 0) {
			workoutGroups = dao.queryBySection(routineSectionId);
		} else {
			workoutGroups = dao.queryByDate(App.getCurrentDate());
		}

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final WorkoutGroup group: workoutGroups) {
			final View view = inflater.inflate(R.layout.view_workout_group, groupContainer, false);
			view.setOnClickListener(createGroupClickListener(group));
			// The click handlers and deselectGroups read each row's group back from this tag, so a
			// row and its group must stay paired.
			view.setTag(group);
			
			ViewUtils.findView(view, R.id.lannoZa_colour).setBackgroundColor(group.getColour());
			((TextView) ViewUtils.findView(view, R.id.lannoZa_name)).setText(group.getName());

			final CharSequence namesText = buildExerciseNamesText(group.getExerciseIdNamePairs());
			((TextView) ViewUtils.findView(view, R.id.lannoZa_exerciseNames)).setText(namesText);

			// The indicator shows only when the group holds every exercise. For example, with
			// exercises {1, 2}, a group holding only {1} is shown unselected.
			final boolean selected = containsAllExercises(group.getExerciseIdNamePairs(), exercises);
			final View selectedIndicator = ViewUtils.findView(view, R.id.lannoZa_selectedContainer);
			// A non-clickable indicator does not take the tap, so the tap reaches the row's own
			// listener.
			selectedIndicator.setClickable(false);
			selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

			ViewUtils.findView(view, R.id.lannoZa_edit)
					 .setOnClickListener(createEditGroupListener(group));

			groupContainer.addView(view);
		}

		// Checked after the loop; an empty list adds no rows and shows the empty view instead.
		final boolean empty = CollectionUtils.isNullOrEmpty(workoutGroups);

		groupContainer.setVisibility(!empty ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(!empty ? View.GONE : View.VISIBLE);
		
		if (!empty) {
			final String summary;
			// With one exercise the summary names it; with several it gives their count.
			if (exercises.length == 1) {
				summary = getString(R.string.exercise_groups_summary_single, exercises[0].getName());
			} else {
				summary = getString(R.string.exercise_groups_summary_multiple, exercises.length);
			}

			summaryText.setText(summary);
			summaryText.setVisibility(View.VISIBLE);
		} else {
			summaryText.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener createGroupClickListener(final WorkoutGroup group) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A row counts here if its group holds any of the exercises, so partial matches
				// are included and will be cleared.
				final List<View> selectedRows = new ArrayList<>();
				for (int i = 0; i < groupContainer.getChildCount(); i++) {
					final View groupView = groupContainer.getChildAt(i);
					final WorkoutGroup workoutGroup = (WorkoutGroup) groupView.getTag();
					if (containsAnyExercise(workoutGroup.getExerciseIdNamePairs(), exercises)) {
						selectedRows.add(groupView);
					}
				}

				// A tap removes the exercises only when exactly one group holds them and it is the
				// tapped row. If rows A and B both hold them, tapping A takes the add branch.
				final boolean isDeselectingGroup = selectedRows.size() == 1 && view == selectedRows.get(0);
				if (isDeselectingGroup) {
					final View currentSelectedRow = selectedRows.get(0);
					final WorkoutGroup currentGroup = (WorkoutGroup) currentSelectedRow.getTag();

					removeExercisesFromGroup(currentGroup);
					setGroupSelected(currentSelectedRow, false);

					if (callback != null) {
						callback.onWorkoutGroupCancelled(currentGroup);
					}
				} else {
					addExercisesToGroup(group);

					// A single previous holder fades out; several holders are cleared at once with
					// no animation.
					if (selectedRows.size() == 1) {
						setGroupSelected(selectedRows.get(0), false);
					} else if (selectedRows.size() > 1) {
						deselectGroups(selectedRows);
					}
					// This must run after the deselection above, because the tapped row may be in
					// selectedRows and deselecting it would strip the exercises just added.
					setGroupSelected(view, true);

					if (callback != null) {
						callback.onWorkoutGroupSaved(group);
					}
				}
			}
		};
	}

	private View.OnClickListener createEditGroupListener(final WorkoutGroup group) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				final WorkoutGroupAddEditFragment fragment = WorkoutGroupAddEditFragment.newInstanceEdit(group.getId());
				FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "workout_group_add_edit_dialog_fragment");
			}
		};
	}
	
	private View.OnClickListener selectGroupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};

	private View.OnClickListener addGroupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			showAddEditDialog();
		}
	};
	
	private View.OnClickListener copyGroupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			showCopyDialog();
		}
	};

	/**
	 * Matches on id only, so two pairs with equal ids but different names count as the same
	 * exercise.
	 */
	private boolean containsExercise(List<IdNamePair> exercises, final IdNamePair exercise) {
		return CollectionUtils.hasMatch(exercises, new CollectionUtils.Matcher<IdNamePair>() {

			@Override
			public boolean matches(IdNamePair item) {
				return exercise.getId() == item.getId();
			}
		});
	}

	private boolean containsAllExercises(List<IdNamePair> currentExercises,
										 IdNamePair[] targetExercises) {
		// An empty target list returns false here, so no row is marked selected when there are no
		// exercises.
		if (targetExercises.length == 0) {
			return false;
		}

		for (final IdNamePair targetExercise: targetExercises) {
			if (!containsExercise(currentExercises, targetExercise)) {
				return false;
			}
		}

		return true;
	}

	private boolean containsAnyExercise(List<IdNamePair> currentExercises,
										IdNamePair[] targetExercises) {
		// Returns on the first id found; an empty target list falls through to false.
		for (final IdNamePair targetExercise: targetExercises) {
			if (containsExercise(currentExercises, targetExercise)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A null or empty list gives a placeholder coloured with the value resolved from the
	 * mediumText theme attribute. Otherwise the names are joined by newlines, for example "Squat"
	 * and "Press" become "Squat\nPress".
	 */
	private CharSequence buildExerciseNamesText(final List<IdNamePair> exerciseIdNamePairs) {
		if (CollectionUtils.isNullOrEmpty(exerciseIdNamePairs)) {
			final Context context = requireContext();
			return new SpanBuilder()
					.appendWithSpans(getString(R.string.exercise_groups_no_exercises),
									 new ForegroundColorSpan(
									 	ThemeAttributes.resolveAttributeData(context, R.attr.mediumText)))
					.build();
		}

		final SpanBuilder builder = new SpanBuilder();
		for (final IdNamePair exerciseIdNamePair: exerciseIdNamePairs) {
			// Adds a newline only between names, never before the first one.
			if (!builder.isEmpty()) {
				builder.appendWithSpans("\n");
			}

			builder.appendWithSpans(exerciseIdNamePair.getName());
		}

		return builder.build();
	}

	/**
	 * On fade-in the indicator becomes visible at the start so the fade can be seen. On fade-out
	 * it is hidden only at the end, so it does not vanish before the fade plays.
	 */
	private void animateRowVisibility(final View row, final boolean visible) {
		final View indicator = row.findViewById(R.id.lannoZa_selectedContainer);

		final int animationId = visible ? R.anim.fade_in : R.anim.fade_out;
		final Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
		animation.setAnimationListener(new AnimationListenerAdapter() {

			@Override
			public void onAnimationStart(final Animation animation) {
				if (visible) {
					indicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				if (!visible) {
					indicator.setVisibility(View.INVISIBLE);
				}
			}
		});
		indicator.startAnimation(animation);
	}
	
	/**
	 * Saves one join record per exercise, stamped with the group's date and id and the current
	 * section id, which is 0 in date mode.
	 */
	private void addExercisesToGroup(final WorkoutGroup group) {
		final WorkoutGroupExerciseDao dao = new WorkoutGroupExerciseDao(getContext());
		for (final IdNamePair exercise: exercises) {
			final WorkoutGroupExercise joinExerciseGroup = new WorkoutGroupExercise();
			joinExerciseGroup.setDate(group.getDate());
			joinExerciseGroup.setExerciseId(exercise.getId());
			joinExerciseGroup.setRoutineSectionId(routineSectionId);
			joinExerciseGroup.setWorkoutGroupId(group.getId());
			
			dao.save(joinExerciseGroup);
		}
	}
	
	/**
	 * Deletes by exercise, section and the group's date, not by group id, so any join for those
	 * keys is removed.
	 */
	private void removeExercisesFromGroup(final WorkoutGroup group) {
		final WorkoutGroupExerciseDao dao = new WorkoutGroupExerciseDao(getContext());
		for (final IdNamePair exercise: exercises) {
			dao.deleteByExerciseSectionAndDate(exercise.getId(), routineSectionId, group.getDate());
		}
	}
	
	/**
	 * Clears the exercises from each group's in-memory list, refreshes its names text and hides
	 * its indicator at once, with no fade.
	 */
	private void deselectGroups(final List<View> groupRows) {
		for (final View groupRow: groupRows) {
			final WorkoutGroup workoutGroup = (WorkoutGroup) groupRow.getTag();

			for (final IdNamePair exercise: exercises) {
				CollectionUtils.removeMatches(workoutGroup.getExerciseIdNamePairs(),
											  new CollectionUtils.Matcher<IdNamePair>() {

													  @Override
													  public boolean matches(IdNamePair item) {
														  return exercise.getId() == item.getId();
													  }
												  });
			}

			updateSummary(groupRow, workoutGroup);

			final View indicator = groupRow.findViewById(R.id.lannoZa_selectedContainer);
			indicator.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Changes the tagged group's list in place, so the next tap's containsAnyExercise sees the new
	 * state without reloading from the database.
	 */
	private void setGroupSelected(final View row, final boolean selected) {
		final WorkoutGroup workoutGroup = (WorkoutGroup) row.getTag();

		if (selected) {
			for (final IdNamePair exercise: exercises) {
				// Appends each exercise with no check for an existing entry of the same id.
				workoutGroup.getExerciseIdNamePairs().add(exercise);
			}
		} else {
			for (final IdNamePair exercise: exercises) {
				CollectionUtils.removeMatches(workoutGroup.getExerciseIdNamePairs(),
											  new CollectionUtils.Matcher<IdNamePair>() {
													  @Override
													  public boolean matches(IdNamePair item) {
														  return exercise.getId() == item.getId();
													  }
												  });
			}
		}

		updateSummary(row, workoutGroup);

		animateRowVisibility(row, selected);
	}

	private void showCopyDialog() {
		// The copy dialog always uses the current date, matching date mode, the only mode that
		// shows the copy button.
		final WorkoutGroupListFragment fragment = WorkoutGroupListFragment.newInstance(App.getCurrentDate());
		FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "workout_group_copy_dialog_fragment");
	}

	private void showAddEditDialog() {
		// Copies the ids into a primitive array in the same order as the exercises, for the
		// add/edit dialog's factory.
		final long[] exerciseIds = new long[exercises.length];
		for (int i = 0; i < exercises.length; i++) {
			exerciseIds[i] = exercises[i].getId();
		}

		final WorkoutGroupAddEditFragment fragment = 
			WorkoutGroupAddEditFragment.newInstanceWithExercises(exerciseIds, routineSectionId);
		FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "workout_group_add_edit_dialog_fragment");
	}

	private void updateSummary(final View row, final WorkoutGroup workoutGroup) {
		// This local summaryText hides the field of the same name; it is the row's exercise-names
		// text, not the dialog's summary line.
		final TextView summaryText = (TextView) row.findViewById(R.id.lannoZa_exerciseNames);
		final CharSequence namesText = buildExerciseNamesText(workoutGroup.getExerciseIdNamePairs());
		summaryText.setText(namesText);
	}
}
