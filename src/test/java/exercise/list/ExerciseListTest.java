/*
 * Drives the exercise browser end to end under Robolectric, with AsyncTasks run inline and a
 * freshly reset database per test. Each test works from the search fragment: typing a query swaps
 * its child list fragment from categories to matching exercises, and rows are built straight from
 * the adapter so their buttons can be clicked. Picker dialogs report the chosen exercise either as
 * bus events gathered by a test subscriber or by opening a follow-up dialog, which the test finds
 * by tag. Debounced searches and posted UI work only complete once the helper advances and drains
 * the main looper.
 */
package exercise.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.fenvinia.AbsTrainingLogExercisePickerFragment;
import app.fenvinia.BaseExercisePickerFragment;
import app.fenvinia.CalendarFilterExercisePickerFragment;
import app.fenvinia.ExerciseComparisonFragment;
import app.fenvinia.ExerciseSelectionDialogFragment;
import app.fenvinia.GroupExercisePickerFragment;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.home.MainActivity;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForComparisonEvent;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForGroupEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The exercise browser as MainActivity opens it: search, categories, favourites, delete, and the
 * exercise picker dialog built on the same search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListTest {

    @Before
    public void runTasksInline() {
        // Running AsyncTasks synchronously means loaders and saves have finished by the time the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Resets the database so each test starts from the same seeded exercises and no logs from
        // earlier tests.
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchByNameListsMatchesAndPickingOneOpensItsLog() {
        // Set before MainActivity is created so these values are in place when it starts.
        AppSettings.setTrainingLogInitialLoad(false);
        AppSettings.setChangeLogLastVersionCode("1");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_main_add_exercise);
        // The activity is built from the intent that MainActivity's menu item started, matching
        // how the app opens it.
        ExerciseListActivity activity = Robolectric.buildActivity(ExerciseListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ExerciseSearchFragment search = searchFragment(activity);

        // The lower-case query with a doubled space still matches both EZ-Bar curls, in this
        // order.
        type(search, "ez  curl");

        ExerciseListFragment list = (ExerciseListFragment) listChild(search);
        assertEquals(List.of("EZ-Bar Curl", "EZ-Bar Preacher Curl"), names(list.getListAdapter()));

        // Position 1 is the second row, the preacher curl, and its id must travel in the
        // exercise_id extra.
        list.getListView().performItemClick(row(list, 1), 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingLogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(exerciseId(activity, "EZ-Bar Preacher Curl"), started.getLongExtra("exercise_id", 0));

        // Back clears the query first, which brings the categories back.
        assertTrue(search.handleBackPress());
        // The 100 ms advance covers the search debounce before the child fragment is checked.
        idle(100);
        assertFalse(listChild(search) instanceof ExerciseListFragment);
    }

    @Test
    public void browseCategoryThenToggleFavouriteFromItsRow() {
        ExerciseListActivity activity = Robolectric.setupActivity(ExerciseListActivity.class);
        ExerciseSearchFragment search = searchFragment(activity);

        // With no query, the search fragment's child shows the category list.
        ListView categories = listChild(search).getView().findViewById(R.id.listView);
        int biceps = positionOf(categories.getAdapter(), "Biceps");
        categories.performItemClick(null, biceps, 0);
        idle(0);

        ExerciseListFragment list = (ExerciseListFragment) listChild(search);
        // Picking Biceps opens an exercise list filtered to category id 3 in the seeded data.
        assertEquals(3L, list.getCategoryId());
        int curl = positionOf(list.getListAdapter(), "Barbell Curl");
        // The favourite button on a freshly built row writes straight to the database, as the
        // following read-back checks.
        row(list, curl).findViewById(R.id.favourite_button).performClick();

        assertTrue(new ExerciseDao(activity).getById(exerciseId(activity, "Barbell Curl")).isFavourite());

        // Back returns to the categories, now led by the favourites row.
        assertTrue(search.handleBackPress());
        idle(0);
        ListView refreshed = listChild(search).getView().findViewById(R.id.listView);
        // A favourites row is a Category with id -1; it now appears first because an exercise has
        // become a favourite.
        assertEquals(-1L, ((Category) refreshed.getAdapter().getItem(0)).getId());
    }

    @Test
    public void deleteFromTheRowMenuRemovesTheExerciseAndItsLogs() {
        ExerciseListActivity activity = Robolectric.setupActivity(ExerciseListActivity.class);
        long id = exerciseId(activity, "Cable Curl");
        // A logged set for the exercise, so the delete can be shown to remove logs as well.
        TrainingLog log = new TrainingLog(id, 0, "2026-12-01");
        log.setMetricWeight(20);
        log.setReps(10);
        new TrainingLogDao(activity).saveLog(log);

        ExerciseSearchFragment search = searchFragment(activity);
        type(search, "cable curl");
        ExerciseListFragment list = (ExerciseListFragment) listChild(search);

        row(list, 0).findViewById(R.id.overflow_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the delete item, just as if the item
        // had been tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the delete dialog performs the removal; the idle then lets the list reload.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        assertTrue(new ExerciseDao(activity).getByIds(id).isEmpty());
        assertEquals(0, new TrainingLogDao(activity).countLogs(id));
        // The list reloads with the same query and, with the only match gone, is empty.
        assertEquals(List.of(), names(list.getListAdapter()));
    }

    @Test
    public void eachPickerHandsOnTheExerciseChosenFromItsSearch() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        List<String> picked = new ArrayList<>();
        // Records each bus event as text, so the order and kind of events from all three pickers
        // can be compared at once.
        Object subscriber = new Object() {
            @Subscribe
            public void onExerciseSelected(ExerciseSelectedEvent event) {
                picked.add(event.getExercise().getName());
            }

            @Subscribe
            public void onExerciseSelectedForGroup(ExerciseSelectedForGroupEvent event) {
                picked.add("group " + event.getExercise().getName());
            }

            @Subscribe
            public void onExerciseSelectedForComparison(ExerciseSelectedForComparisonEvent event) {
                picked.add("compare " + event.isForComparison());
            }
        };
        InstanceHolder.getInstance().register(subscriber);
        // This picker dismisses itself after a pick, so it is no longer added once pick returns.
        assertFalse(pick(host, ExerciseSelectionDialogFragment.newInstance(true), "dumbbell hammer").isAdded());
        pick(host, GroupExercisePickerFragment.newInstance(), "dumbbell hammer");
        // Created with true, so its event reports isForComparison as true.
        pick(host, ExerciseComparisonFragment.newInstance(true), "dumbbell hammer");
        InstanceHolder.getInstance().unregister(subscriber);
        assertEquals(List.of("Dumbbell Hammer Curl", "group Dumbbell Hammer Curl", "compare true"), picked);

        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        pick(calendar.get(), CalendarFilterExercisePickerFragment.newInstance(), "dumbbell hammer");
        // The calendar filter picker hands its choice on by opening this tagged dialog rather than
        // by posting to the bus.
        assertNotNull(calendar.get().getSupportFragmentManager().findFragmentByTag("calendar_filter_dialog_fragment"));
        // Off the bus, so later tests' events start no loads on this calendar.
        calendar.pause().stop().destroy();

        // Replacing a day's exercise refuses the same exercise and offers the other's sets.
        AppSettings.setTrainingLogInitialLoad(false);
        AppSettings.setChangeLogLastVersionCode("1");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        long hammer = exerciseId(home, "Dumbbell Hammer Curl");
        // Replacing the day's hammer curl with the hammer curl itself is refused with a toast, and
        // the picker stays open.
        BaseExercisePickerFragment replace = pick(home,
                AbsTrainingLogExercisePickerFragment.newInstance("2024-03-05", hammer), "dumbbell hammer");
        assertEquals(home.getString(R.string.picker_same_exercise_error), ShadowToast.getTextOfLatestToast());
        // The same picker is still added, so pick skips show and searches again; a different
        // exercise opens the selection dialog.
        pick(home, replace, "barbell curl");
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("abs_training_log_selection_dialog_fragment"));
    }

    /** Shows the picker unless it is open, searches and picks the first row. */
    private static BaseExercisePickerFragment pick(FragmentActivity host, BaseExercisePickerFragment picker, String query) {
        // Skipping show for a picker that is already added lets a picker left open after a refused
        // pick be reused.
        if (!picker.isAdded()) {
            picker.show(host.getSupportFragmentManager(), "picker");
            idle(0);
        }
        ExerciseSearchFragment search = (ExerciseSearchFragment)
                picker.getChildFragmentManager().findFragmentById(R.id.picker_fragment_container);
        type(search, query);
        ExerciseListFragment list = (ExerciseListFragment) listChild(search);
        // Always picks the top match, so each query must rank the intended exercise first.
        list.getListView().performItemClick(row(list, 0), 0, 0);
        idle(0);
        return picker;
    }

    private static ExerciseSearchFragment searchFragment(FragmentActivity activity) {
        idle(0);
        // Called after idling so the fragment's transaction has been committed.
        return (ExerciseSearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.exercise_list_container);
    }

    private static Fragment listChild(ExerciseSearchFragment search) {
        return search.getChildFragmentManager().findFragmentById(R.id.exercise_list_fragment);
    }

    /** Types into the search box and waits out the debounce. */
    private static void type(ExerciseSearchFragment search, String query) {
        // Passing false changes the text without submitting, so the debounced text-change path
        // runs the search.
        search.searchView.setQuery(query, false);
        idle(100);
    }

    private static View row(ExerciseListFragment list, int position) {
        // A null convertView makes the adapter build a new row with its click handlers bound.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast holds only once a search or category has replaced the categories with
            // exercise rows.
            names.add(((ExerciseListLoader.ExerciseListItem) adapter.getItem(i)).getExercise().getName());
        }
        return names;
    }

    private static int positionOf(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The list may show categories or exercises, so each item's name is read according to
            // its type.
            String itemName = item instanceof Category ? ((Category) item).getName()
                    : ((ExerciseListLoader.ExerciseListItem) item).getExercise().getName();
            if (itemName.equals(name)) {
                return i;
            }
        }
        // Fails the test outright when the name is missing rather than returning an index to
        // click.
        throw new AssertionError(name + " not listed");
    }

    private static long exerciseId(FragmentActivity activity, String name) {
        // The lookup by name may return several partial matches; only an exact name match supplies
        // the id.
        for (Exercise exercise : new app.db.ExerciseDao2(activity).getExercises(0L, name,
                com.github.talderia.galtavo.model.ExerciseListDetailsType.NONE)) {
            if (exercise.getName().equals(name)) {
                return exercise.getId();
            }
        }
        throw new AssertionError(name + " missing");
    }

    private static void idle(long millis) {
        // idleFor advances the clock by millis and runs tasks that fall due; the following idle
        // drains whatever they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
