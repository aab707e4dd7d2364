/*
 * Drives the real exercise-list and add-exercise screens under Robolectric and checks that
 * category changes reach both the database and the visible list. The setup resets the database,
 * runs async tasks inline and digs the category list fragment out of a nested fragment manager.
 * Each test then acts through buttons, popup menus and dialogs, looking dialogs up by their
 * fragment tag and reading the outcome back through CategoryDao and the list adapter. Every UI
 * step is followed by a short idle of the main looper so queued work settles before the next
 * assertion.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.category.sort.CategorySortDialogFragment;
import app.db.CategoryDao;
import app.db.ExerciseDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity;
import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.event.CategoryUpdatedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Categories as the exercise screens reach them: created from the add-exercise screen, edited,
 * recoloured and deleted from the category list, sorted from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * The screen under test; it is rebuilt for every test by the setup.
     */
    private ExerciseListActivity activity;
    /**
     * The category list the tests click and read; it is a child fragment inside the fragment held
     * by the activity's list container.
     */
    private CategoryListFragment list;

    @Before
    public void openCategories() {
        // Runs AsyncTask work on the calling thread, so database loads finish within the next
        // looper idle instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starts every test from a freshly seeded database, so seeded names such as Abs and Cardio
        // are always present.
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(ExerciseListActivity.class);
        // Lets the activity's first load post its results before the fragments are looked up.
        idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.exercise_list_container);
        // The list lives in the child fragment manager of the container's fragment, so a lookup on
        // the activity's own manager would not find it.
        list = (CategoryListFragment) search.getChildFragmentManager().findFragmentById(R.id.exercise_list_fragment);
    }

    @Test
    public void categoryMadeOnTheAddExerciseScreenIsSelectedThere() {
        // Opens the add-exercise screen as its own activity, set up from an intent built against
        // the list activity.
        ExerciseAddEditActivity addScreen = Robolectric.buildActivity(ExerciseAddEditActivity.class,
                ExerciseAddEditActivity.createIntent(activity, 0L, false)).setup().get();
        addScreen.findViewById(R.id.add_category_button).performClick();
        idle();
        // The category editor is a dialog fragment on the add screen's manager, found by its tag
        // once the click has been idled.
        View editor = dialog(addScreen.getSupportFragmentManager(), "category_add_edit_dialog_fragment").getView();
        saveEditor(editor, "Forearms");

        Spinner categories = addScreen.findViewById(R.id.exercise_category_spinner);
        // Checks that the new category is not only stored but also becomes the spinner's
        // selection.
        assertEquals("Forearms", ((Category) categories.getSelectedItem()).getName());
        assertTrue(new CategoryDao(activity).nameExists("Forearms"));
    }

    @Test
    public void editRenamesAndRecoloursFromTheRowMenu() {
        // Stores the colour before the edit, so the test can prove the pick actually changed it.
        int before = categoryNamed("Abs").getColour();
        rowMenu("Abs", R.id.menu_edit);
        View editor = dialog(list.getParentFragmentManager(), "category_add_edit_dialog_fragment").getView();

        editor.findViewById(R.id.colour_button).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.colors_grid);
        // Chooses a palette slot other than the current colour: if Abs already has the first
        // palette colour, position 1 is used, otherwise position 0.
        int position = CategoryDao.colours[0] == before ? 1 : 0;
        // Builds the grid cell through the adapter and clicks its checkbox, which is how a colour
        // is picked in the dialog.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.cb_color_picker).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        saveEditor(editor, "Core");

        Category core = categoryNamed("Core");
        // Both the stored colour and the stored name must reflect the edit, and the renamed row
        // must appear in the list.
        assertEquals(CategoryDao.colours[position], core.getColour());
        assertNotEquals(before, core.getColour());
        assertTrue(names().contains("Core"));
    }

    @Test
    public void manualSortOrderIsSavedFromTheMenu() {
        shadowOf(activity).clickMenuItem(R.id.menu_reorder_categories);
        idle();
        CategorySortDialogFragment sort = (CategorySortDialogFragment)
                dialog(list.getParentFragmentManager(), "category_reorder_dialog_fragment");
        // On opening, the dialog is in alphabetical mode, where rows cannot be dragged.
        assertFalse(((DragSortListView) sort.getView().findViewById(R.id.drag_sort_list_view)).isDragEnabled()); // alphabetical
        sort.getView().findViewById(R.id.sort_manual_radio).performClick();
        // Moves the row at position 0 to position 2 directly through the fragment's helper, in
        // place of a drag gesture.
        CategorySortDialogFragment.reorderCategory(sort, 0, 2);
        sort.getView().findViewById(R.id.save_button).performClick();
        idle();

        List<Category> sorted = new CategoryDao(activity).getAllSorted(CategoryDao.CategorySortMode.MANUAL);
        // The manual order must be saved in the database and also shown in the list after the
        // save, so both are compared.
        assertEquals(List.of("Triceps", "Biceps", "Shoulders"), namesOf(sorted.subList(0, 3)));
        assertEquals(List.of("Triceps", "Biceps", "Shoulders"), names().subList(0, 3));
    }

    @Test
    public void deleteOfACategoryWithExercisesNeedsTheBoxTicked() {
        // The id is kept before deletion so that the category's exercises can still be counted
        // once the row is gone.
        long cardio = categoryNamed("Cardio").getId();
        rowMenu("Cardio", R.id.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        // A confirm without the disclaimer box ticked must leave the dialog open and the category
        // in place.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(confirm.isShowing());
        assertTrue(new CategoryDao(activity).nameExists("Cardio"));

        ((CheckBox) confirm.findViewById(R.id.delete_disclaimer_check_box)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new CategoryDao(activity).nameExists("Cardio"));
        // The category's exercises go with it, so none are left under the old id.
        assertEquals(0, new ExerciseDao(activity).countByCategory(cardio));
        assertFalse(names().contains("Cardio"));
    }

    @Test
    public void aCategoryTappedWhileTheListReloadsOpensItsExercises() {
        // Posts the update event so the list begins reloading, and the tap below arrives during
        // that reload.
        InstanceHolder.getInstance().post(new CategoryUpdatedEvent());
        ListView rows = list.getView().findViewById(R.id.listView);
        // The row is found by its displayed position, so the tap hits Abs wherever the current
        // order puts it.
        rows.performItemClick(null, names().indexOf("Abs"), 0);
        list.getParentFragmentManager().executePendingTransactions();
        idle();
        // A null view shows the list fragment's view no longer exists, meaning the tap navigated
        // away from it despite the reload.
        assertNull(list.getView());
    }

    /**
     * Opens a category's popup menu from its row and fires one menu item. The row is found by name
     * through names(), so a missing name gives position -1 and the test fails there.
     */
    private void rowMenu(String category, int itemId) {
        ListView rows = list.getView().findViewById(R.id.listView);
        int position = names().indexOf(category);
        // The row view is built fresh from the adapter, not taken from the ListView's children,
        // and the click goes to the coloured circle that opens the menu.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.circle_container).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's registered listener with the real menu item, doing what a tap on that
        // entry would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Types a name into a category editor and saves, then idles so the save and the list refresh
     * finish.
     */
    private static void saveEditor(View editor, String name) {
        ((EditText) editor.findViewById(R.id.name_input)).setText(name);
        editor.findViewById(R.id.save_button).performClick();
        idle();
    }

    /**
     * Returns null when no fragment has the tag, so a wrong tag shows up as a NullPointerException
     * at the caller.
     */
    private static DialogFragment dialog(FragmentManager fragmentManager, String tag) {
        return (DialogFragment) fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Searches the stored categories by exact name and fails the test with the name when none
     * matches.
     */
    private Category categoryNamed(String name) {
        for (Category category : new CategoryDao(activity).getAll()) {
            if (category.getName().equals(name)) {
                return category;
            }
        }
        throw new AssertionError(name + " missing");
    }

    /**
     * Reads the names in the order the adapter holds them, which is the order on screen.
     */
    private List<String> names() {
        ListView rows = list.getView().findViewById(R.id.listView);
        List<Category> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add((Category) rows.getAdapter().getItem(i));
        }
        return namesOf(shown);
    }

    private static List<String> namesOf(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    /**
     * Moves the looper clock 100 ms forward, so delayed posts as well as immediate ones run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
