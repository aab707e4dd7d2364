/*
 * Shows a single-choice dialog listing the sections of the routine that owns one routine section
 * exercise, and moves that exercise into the chosen section when confirmed. The exercise is loaded
 * in onCreate from the id stored by newInstance, and onCreateDialog relies on it being set.
 * selectedIndex is shared by the list listener and the confirm button: it starts at the current
 * section's position unless a saved value is restored, and each tap overwrites it. After a
 * successful move, a linked workout group exercise row is deleted, the host activity is told that
 * both sections changed, and the dialog is dismissed.
 */
package app.routine;

import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.db.WorkoutGroupExerciseDao;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogBuilder;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.ToastUtils;

import java.util.List;

public class MoveSectionDialogFragment extends DialogFragment {

	/**
	 * Key under which newInstance stores the exercise id and onCreate reads it back.
	 */
	private static final String ARG_EXERCISE_ID = "routine_section_exercise_id";

	private RoutineSectionExercise exercise;
	/**
	 * -1 means no choice yet. The value is saved in onSaveInstanceState so a choice survives recreation of the
	 * dialog.
	 */
	private int selectedIndex = -1;

	/**
	 * The confirm handler reads sections.get(selectedIndex) using an index chosen among these
	 * names, so the names and the sections are used as if aligned by position.
	 */
	private List<String> sectionNames(List<RoutineSection> sections)
	{
		return CollectionUtils.mapToList(sections, new Mapper<RoutineSection, String>()
		{
			@Override
			public String map(RoutineSection input)
			{
				return input.getName();
			}
		});
	}

	/**
	 * Create a new instance of this dialog and set it's arguments.
	 */
	public static MoveSectionDialogFragment newInstance(long exerciseId)
	{
		MoveSectionDialogFragment fragment = new MoveSectionDialogFragment();
		// The id goes into the arguments bundle rather than a field, so the framework restores it
		// when it recreates the fragment.
		Bundle args = new Bundle();
		args.putLong(ARG_EXERCISE_ID, exerciseId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; the exercise must be loaded here because
		// onCreateDialog reads it straight away.
		long exerciseId = getArguments().getLong(ARG_EXERCISE_ID);
		exercise = new RoutineSectionExerciseDao(getActivity()).getById(exerciseId);

		// Only a recreated dialog restores the index; on first creation it stays -1 so
		// onCreateDialog preselects the current section.
		if (savedInstanceState != null) {
			selectedIndex = savedInstanceState.getInt("selected_item_index", -1);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Must use the same key as the read in onCreate.
		outState.putInt("selected_item_index", selectedIndex);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Load the routine sections and find the current section's position.
		final RoutineSectionDao dao = new RoutineSectionDao(getActivity());
		// The current section supplies the routine id, so the list holds the sibling sections of
		// the routine that owns the exercise.
		final RoutineSection currentSection = dao.getById(exercise.getRoutineSectionId());
		final List<RoutineSection> sections = dao.getByRoutine(currentSection.getRoutineId());
		final List<String> names = sectionNames(sections);
		// items, names and sections share positions, and the confirm handler depends on that.
		final String[] items = names.toArray(new String[names.size()]);

		// With no choice made or restored, preselect the current section. Example: sections with
		// ids 4, 7 and 9 and an exercise in section 7 give index 1.
		if (selectedIndex == -1) {
			selectedIndex = CollectionUtils.indexOfMatch(sections, new CollectionUtils.Matcher<RoutineSection>()
			{
				@Override
				public boolean matches(RoutineSection matchingRoutine)
				{
					return matchingRoutine.getId() == exercise.getRoutineSectionId();
				}
			});
		}

		final DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setTitle(R.string.move_routine_section_title);
		builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int position)
					{
						// Only records the tap; nothing is written until the confirm button is
						// pressed.
						selectedIndex = position;
					}
				});
		builder.setConfirmButton(R.string.move, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int position)
					{
						// The bounds check rejects -1 and an index restored after the section list
						// shrank; out of range, the click writes nothing.
						if (selectedIndex >= 0 && selectedIndex < sections.size()) {
							RoutineSection selectedSection = sections.get(selectedIndex);

							// Picking the section the exercise is already in writes nothing and
							// only closes the dialog.
							if (selectedSection.getId() == currentSection.getId()) {
								dismiss();
								return;
							}

							RoutineSectionExerciseDao exerciseDao = new RoutineSectionExerciseDao(getActivity());
							// The target section already holds the same exercise, so a message is
							// shown and the handler returns without calling dismiss, leaving no
							// change in the database.
							if (exerciseDao.existsInSectionWithExercise(selectedSection.getId(), exercise.getExerciseId())) {
								Spanned message = Html.fromHtml(getString(R.string.routine_section_exercise_already_exists_message,
										exercise.getExerciseName(), selectedSection.getName()));
								ToastUtils.showHtmlToast(getActivity(), message);
								return;
							}

							// Cleanup, message and notifications follow only a successful move; on
							// failure nothing else happens.
							if (exerciseDao.moveToSection(exercise.getId(), selectedSection.getId())) {
								// A positive id means a workout group exercise row is linked, and
								// that row is deleted once the exercise has moved.
								if (exercise.getWorkoutGroupExerciseId() > 0) {
									new WorkoutGroupExerciseDao(getActivity()).deleteById(exercise.getWorkoutGroupExerciseId());
								}
								Spanned message = Html.fromHtml(getString(R.string.routine_section_exercise_added_to_section_message,
										exercise.getExerciseName(), selectedSection.getName()));
								ToastUtils.showHtmlToast(getActivity(), message);
								// The hosting activity must implement RoutineSectionListener or
								// this cast throws ClassCastException. Both the old and the new
								// section are reported so each can refresh.
								RoutineSectionListener listener = (RoutineSectionListener) getActivity();
								listener.onRoutineSectionChanged(currentSection.getId());
								listener.onRoutineSectionChanged(selectedSection.getId());
								dismiss();
							}
						}
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}

}
