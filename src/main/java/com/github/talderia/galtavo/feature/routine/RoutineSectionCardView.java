/*
 * Shows one routine section as a card and keeps its exercise rows in step with the database. Child
 * views are looked up in onFinishInflate, so setRoutineSection must come after inflation; it sets
 * the name and calls refresh, which starts a background load by section id. handleItemsLoaded
 * hands a loaded list to showExercises, which rebuilds the exercises list and one row per entry.
 * Event handling lives in static methods that take the card explicitly, matching the listener
 * objects built around the card. The editMode flag is shared by the menu, the exercise clicks and
 * every row, and setCallback must precede any action that needs the fragment manager.
 */
package com.github.talderia.galtavo.feature.routine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.routine.CardExerciseSelectListener;
import app.routine.CardMenuClickListener;
import app.routine.SectionCardTouchListener;
import app.routine.DialogClickListener;
import app.routine.WorkoutGroupAdder;
import app.routine.RoutineFragment;
import app.routine.RoutineSectionExerciseClickListener;
import app.routine.RoutineSectionExerciseDialogFragment;
import app.routine.RoutineSectionExercisesFragment;
import app.routine.RoutineSectionLogFragment;
import app.routine.SectionCardClickListener;
import app.routine.SectionCardSwipeListener;
import app.routine.SectionCardTapListener;
import app.routine.SectionNameCallback;
import app.routine.SectionsResultCallback;
import app.task.BackgroundListTask;
import app.task.ResultCallback;
import ui.EditDialogBuilder;

/**
 * The card of one routine section in RoutineFragment: the section name and its exercises. A tap
 * on the header folds the exercise list; its menu logs the whole section. Outside edit mode a tap
 * on an exercise logs it; in edit mode the menu also renames, fills from a past workout and
 * deletes, and the card offers an add-exercises button and per exercise its options, moving and
 * removal.
 */
public class RoutineSectionCardView extends LinearLayout {

    /**
     * The host fragment: it supplies the fragment manager for every dialog and receives workout
     * selection, so it must be set before those actions run.
     */
    private RoutineFragment callback;
    /**
     * Set by setRoutineSection; refresh and the menu handlers read its id and name, so they need
     * it non-null.
     */
    private RoutineSection section;
    /**
     * Chooses what an exercise tap does and whether the menu's edit group shows, and is passed to
     * every row built in showExercises.
     */
    private boolean editMode;

    /**
     * These five views are found in onFinishInflate and stay null until it has run.
     */
    private TextView nameView;
    private View menuButton;
    private View addExerciseButton;
    private ViewGroup exerciseContainer;
    private TextView emptyView;

    /**
     * The exercises in display order, matching the rows in exerciseContainer; moveExercise takes
     * indices from it, and showExercises replaces its contents in place.
     */
    private final List<RoutineSectionExercise> exercises = new ArrayList<>();
    /**
     * The latest load; refresh cancels it before starting the next one.
     */
    private LoadExercisesTask loadTask;
    /** Kept here because the task holds its callback weakly. */
    private final ResultCallback loadCallback = new SectionsResultCallback(this);

    /**
     * With either constructor the child view fields stay unset until onFinishInflate runs.
     */
    public RoutineSectionCardView(Context context) {
        super(context);
    }

    public RoutineSectionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so the task holds no implicit reference to the card; only the section id and the
     * callback go in.
     */
    private static class LoadExercisesTask extends BackgroundListTask<RoutineSectionExercise> {

        /**
         * Captured at construction, so a section set on the card later does not change a load
         * already running.
         */
        private final long sectionId;

        @SuppressWarnings("unchecked")
        LoadExercisesTask(Context context, long sectionId, ResultCallback callback) {
            super(context, callback);
            this.sectionId = sectionId;
        }

        @Override
        protected List<RoutineSectionExercise> computeResult() {
            // Runs off the main thread and uses the application context from the base task rather
            // than the view's context.
            return new RoutineSectionExerciseDao(appContext).getBySection(sectionId);
        }
    }

    /** An exercise passed the workout group step: open its training log. */
    public static void handleExerciseChosen(RoutineSectionCardView card, long exerciseId, String exerciseName) {
        // The exercise name is not used; only the id goes into the training log intent.
        card.getContext().startActivity(IntentFactory.createTrainingLogIntent(card.getContext(), exerciseId));
    }

    /** Confirmation of the section delete. */
    public static void handleDialogClick(RoutineSectionCardView card, DialogInterface dialog, int which) {
        // The card leaves its parent only when the delete reports success; on failure it stays as
        // it was. The dialog and button arguments are not read.
        if (new RoutineSectionDao(card.getContext()).deleteById(card.section.getId())) {
            // The card may already be detached, in which case there is nothing to remove.
            ViewGroup parent = (ViewGroup) card.getParent();
            if (parent != null) {
                parent.removeView(card);
            }
        }
    }

    /**
     * In edit mode a tap opens the exercise's options dialog; otherwise the exercise goes through
     * WorkoutGroupAdder with a listener built around this card.
     */
    public static void handleExerciseClick(RoutineSectionCardView card, RoutineSectionExercise exercise, View view) {
        if (card.editMode) {
            card.showExerciseOptions(exercise);
        } else {
            new WorkoutGroupAdder(card.getContext(), card.getFragmentManager(), new CardExerciseSelectListener(card))
                    .addExerciseToRoutine(exercise);
        }
    }

    public static void removeExercise(RoutineSectionCardView card, RoutineSectionExercise exercise,
                                      DialogInterface dialog, int which) {
        // A successful delete reloads the whole list from the database through refresh instead of
        // removing the single row.
        if (new RoutineSectionExerciseDao(card.getContext()).deleteById(exercise.getId())) {
            card.refresh();
        }
    }

    /** Header tap: fold or unfold the exercise list. */
    public static void handleSectionCardClick(RoutineSectionCardView card, View view) {
        // Only VISIBLE counts as shown, so a container that is GONE or INVISIBLE becomes VISIBLE,
        // and a VISIBLE one becomes GONE.
        boolean shown = card.exerciseContainer.getVisibility() == View.VISIBLE;
        card.exerciseContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /** Menu button: the section's popup menu. */
    public static void handleSectionCardSwipe(RoutineSectionCardView card, View view) {
        // The popup is anchored to the tapped view, the menu button.
        PopupMenu popup = new PopupMenu(card.getContext(), view);
        popup.inflate(R.menu.menu_routine_section);
        // Outside edit mode the card offers only logging the section.
        popup.getMenu().setGroupVisible(R.id.group_routine_section_edit, card.editMode);
        popup.setOnMenuItemClickListener(new CardMenuClickListener(card));
        popup.show();
    }

    /** Add button: pick the exercises of this section. */
    public static void handleSectionCardTap(RoutineSectionCardView card, View view) {
        // The exercise picker is opened for this section's id only.
        FragmentUtils.showDialogFragment(card.getFragmentManager(),
                RoutineSectionExercisesFragment.newInstance(card.section.getId()), "routine_section_exercises_fragment");
    }

    public static void renameSection(RoutineSectionCardView card, RoutineSection section, String name) {
        // TextUtils.isEmpty is true for both null and "", so neither is saved; a name of only
        // spaces is not empty and passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(card.getContext(), R.string.routine_section_name_required_message);
            return;
        }
        // The old name is kept so a failed update can restore the in-memory section, leaving it
        // equal to what the name view shows.
        String oldName = section.getName();
        section.setName(name);
        if (new RoutineSectionDao(card.getContext()).update(section).isSuccess()) {
            card.nameView.setText(name);
        } else {
            section.setName(oldName);
        }
    }

    @SuppressWarnings("unchecked")
    public static void handleItemsLoaded(RoutineSectionCardView card, List list) {
        card.showExercises((List<RoutineSectionExercise>) list);
    }

    /**
     * Returns true for the four known items and false for any other id, so unknown items are left
     * unhandled.
     */
    public static boolean handleMenuItemClick(RoutineSectionCardView card, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_routine_section_rename) {
            // The section object itself is the dialog's item, with its current name as the
            // message; SectionNameCallback is built around this card.
            new EditDialogBuilder<RoutineSection>(card.getContext())
                    .setTitle(R.string.rename)
                    .setMessage(card.section.getName())
                    .setItem(card.section)
                    .setListener(new SectionNameCallback(card))
                    .show();
        } else if (id == R.id.action_routine_section_log) {
            FragmentUtils.showDialogFragment(card.getFragmentManager(),
                    RoutineSectionLogFragment.newInstanceForSection(card.section.getId()), "routine_section_log_fragment");
        } else if (id == R.id.action_routine_section_add_from_workout) {
            // Needs callback to be set.
            card.callback.startWorkoutSelection(card.section.getId());
        } else if (id == R.id.action_routine_section_delete) {
            // The name is HTML-encoded before it goes into the HTML message, so markup characters
            // in a name show as text; Cancel has no listener and just dismisses.
            new AlertDialog.Builder(card.getContext())
                    .setTitle(R.string.delete_routine_section_title)
                    .setMessage(Html.fromHtml(card.getContext().getString(R.string.delete_routine_section_message,
                            TextUtils.htmlEncode(card.section.getName()))))
                    .setPositiveButton(R.string.delete, new DialogClickListener(card))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            return false;
        }
        return true;
    }

    /** A touch on the card closes the keyboard left open by the add-section field. */
    public static boolean handleTouch(RoutineSectionCardView card, View view, MotionEvent event) {
        // Only the first touch of a gesture hides the keyboard, and returning false leaves the
        // event to the card's normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(view);
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        // The parent inflation must finish first so the children exist for findViewById.
        super.onFinishInflate();
        nameView = findViewById(R.id.routine_section_card_name);
        menuButton = findViewById(R.id.routine_section_card_menu);
        addExerciseButton = findViewById(R.id.routine_section_card_add_exercise);
        exerciseContainer = findViewById(R.id.routine_section_card_exercises);
        emptyView = findViewById(R.id.routine_section_card_empty);

        nameView.setOnClickListener(new SectionCardClickListener(this));
        menuButton.setOnClickListener(new SectionCardSwipeListener(this));
        addExerciseButton.setOnClickListener(new SectionCardTapListener(this));
        // The touch listener covers the whole card, not only the header.
        setOnTouchListener(new SectionCardTouchListener(this));
    }

    public void setCallback(RoutineFragment callback) {
        this.callback = callback;
    }

    public void setRoutineSection(RoutineSection section) {
        // Needs onFinishInflate to have run, since it writes to nameView, and starts the first
        // load.
        this.section = section;
        nameView.setText(section.getName());
        refresh();
    }

    public RoutineSection getRoutineSection() {
        return section;
    }

    /**
     * The add button and existing rows change here; rows built later get the flag in
     * showExercises, so both paths agree.
     */
    public void setEditModeEnabled(boolean enabled) {
        editMode = enabled;
        addExerciseButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        for (int i = 0; i < exerciseContainer.getChildCount(); i++) {
            View child = exerciseContainer.getChildAt(i);
            // Children of another type are skipped instead of cast.
            if (child instanceof RoutineSectionCardItemView) {
                ((RoutineSectionCardItemView) child).setEditModeEnabled(enabled);
            }
        }
    }

    /**
     * Reloads the section's exercises from the database.
     */
    public void refresh() {
        // Cancelling first means a new load replaces any earlier one still running.
        TaskUtils.cancel(loadTask);
        // Needs section to be set; the id is read at this moment.
        loadTask = new LoadExercisesTask(getContext(), section.getId(), loadCallback);
        loadTask.execute();
    }

    public List<RoutineSectionExercise> getExercises() {
        // Returns the live list, so a later showExercises changes what the caller holds.
        return exercises;
    }

    /** Asks before the exercise leaves the section. */
    public void confirmRemoveExercise(RoutineSectionExercise exercise) {
        // The exercise name is HTML-encoded before it goes into the HTML message; the Remove
        // listener carries this card and the exercise.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_generic_confirm_title)
                .setMessage(Html.fromHtml(getContext().getString(R.string.delete_routine_section_exercise_message,
                        TextUtils.htmlEncode(exercise.getExerciseName()))))
                .setPositiveButton(R.string.remove, new RoutineSectionExerciseClickListener(this, exercise))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showExerciseOptions(RoutineSectionExercise exercise) {
        // The dialog gets only the exercise's id.
        FragmentUtils.showDialogFragment(getFragmentManager(),
                RoutineSectionExerciseDialogFragment.newInstance(exercise.getId()), "routine_section_exercise_dialog_fragment");
    }

    /**
     * Moves the exercise one place up (-1) or down (1) in the section and saves the new order.
     */
    public void moveExercise(RoutineSectionExercise exercise, int step) {
        // indexOf relies on the exercise's equals; an exercise that is not in the list gives -1
        // and the method returns.
        int from = exercises.indexOf(exercise);
        int to = from + step;
        // Moving the first entry up or the last entry down falls outside 0..size-1 and does
        // nothing; for [A, B, C], moving B by -1 gives from 1, to 0.
        if (from < 0 || to < 0 || to >= exercises.size()) {
            return;
        }
        // The swap is done on a copy, so exercises keeps its old order if the save fails.
        List<RoutineSectionExercise> reordered = new ArrayList<>(exercises);
        Collections.swap(reordered, from, to);
        // Every entry is renumbered 0..n-1, so [B, A, C] from the example saves sort orders 0, 1,
        // 2.
        for (int i = 0; i < reordered.size(); i++) {
            reordered.get(i).setSortOrder(i);
        }
        if (new RoutineSectionExerciseDao(getContext()).updateSortOrders(reordered)) {
            // Only a successful save rebuilds the rows in the new order.
            showExercises(reordered);
        }
    }

    private FragmentManager getFragmentManager() {
        // Dialogs go through the host fragment's parent manager, which requires callback to be
        // set.
        return callback.getParentFragmentManager();
    }

    private void showExercises(List<RoutineSectionExercise> list) {
        // A null list is treated as empty.
        exercises.clear();
        if (list != null) {
            exercises.addAll(list);
        }
        // All rows are rebuilt, not diffed; each row is inflated without attaching and then added
        // once.
        exerciseContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (RoutineSectionExercise exercise : exercises) {
            RoutineSectionCardItemView row = (RoutineSectionCardItemView) inflater.inflate(
                    R.layout.item_routine_section_card_exercise, exerciseContainer, false);
            // Each row gets the card, its exercise and the current editMode.
            row.bind(this, exercise, editMode);
            exerciseContainer.addView(row);
        }
        // The empty view shows only when there are no exercises.
        emptyView.setVisibility(exercises.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
