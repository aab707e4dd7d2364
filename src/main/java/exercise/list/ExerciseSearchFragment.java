/*
 * Lets the user browse exercises by category or filter them with a text query, hosting either a
 * category list or an exercise list in the exercise_list_fragment container of its child fragment
 * manager. Typed text goes through QueryListener, which debounces it using the shared handler and
 * pendingQuery. onQueryChanged then decides whether to update the shown exercise list, create one,
 * or fall back to the categories. Choosing a category pushes a filtered list onto the back stack,
 * and handleBackPress first clears the query and then pops that stack. Chosen exercises are
 * relayed to a parent fragment or activity that implements ExerciseSelectionListener.
 */
package exercise.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.category.CategoryCallback;
import app.category.CategoryListFragment;
import app.fenvinia.ExerciseSelectionListener;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.KeyboardUtils;

public class ExerciseSearchFragment extends Fragment implements CategoryCallback, ExerciseSelectionListener {
    // Parameter Keys
    private static final String PARAM_SHOULD_CREATE_OPTIONS_MENU = "should_create_options_menu";

    private static final String PARAM_SHOULD_ALLOW_EDIT = "should_allow_edit";

    View rootView;
    SearchView searchView;
    /**
     * Last query acted on; it is kept null rather than empty, so a cleared search and a search
     * never set compare the same in onQueryChanged.
     */
    private String currentQuery;
    // Fields
    private boolean shouldCreateOptionsMenu = false;
    private boolean shouldAllowEdit = false;
    private SearchView.OnQueryTextListener queryListener;
    private ExerciseSelectionListener pickListener;
    /**
     * Shared with QueryListener, which posts the delayed query runnable on this handler and
     * cancels it.
     */
    Handler handler = new Handler();
    Runnable pendingQuery;

    public ExerciseSearchFragment() {
        // One listener per fragment, attached to the SearchView in onCreateView.
        this.queryListener = new QueryListener(this);
    }

    private void showSearchResults(String query) {
        // Check if a list is already being displayed. If so, then just update the search (no need
        // to replace and create a new fragment).
        Fragment fragment = this.currentListFragment();
        // An exercise list already shown, whether from a search or a category, is updated in
        // place; otherwise a new list is created with category 0, meaning none.
        if (fragment instanceof ExerciseListFragment) {
            ((ExerciseListFragment)fragment).setSearchQuery(query);
        } else {
            // Show a new fragment as no list is present
            this.showFragment(ExerciseListFragment.newInstance(0L, query, this.shouldCreateOptionsMenu, this.shouldAllowEdit));
        }
    }

    private void openAddExercise() {
        // Passes the category id of the shown list, or 0 when none is shown; because the activity
        // starts it, the result with request code 101 goes to the activity's onActivityResult.
        Intent intent = ExerciseAddEditActivity.createIntent(this.requireActivity(), this.getSelectedId(), true);
        this.requireActivity().startActivityForResult(intent, 101);
    }

    private Fragment currentListFragment() {
        return this.getChildFragmentManager().findFragmentById(R.id.exercise_list_fragment);
    }

    private ExerciseListFragment currentListFragmentOrNull() {
        // Returns null both when the container is empty and when it holds the category list, so
        // callers treat any non-exercise content alike.
        return this.currentListFragment() != null && this.currentListFragment() instanceof ExerciseListFragment ? (ExerciseListFragment)this.currentListFragment() : null;
    }

    /**
     * Options are stored in the arguments Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static ExerciseSearchFragment newInstance(boolean shouldCreateOptionsMenu, boolean shouldAllowEdit) {
        ExerciseSearchFragment fragment = new ExerciseSearchFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_SHOULD_CREATE_OPTIONS_MENU, shouldCreateOptionsMenu);
        args.putBoolean(PARAM_SHOULD_ALLOW_EDIT, shouldAllowEdit);
        fragment.setArguments(args);
        return fragment;
    }

    private void showDefaultList() {
        this.showFragment(CategoryListFragment.createInstance(this.shouldCreateOptionsMenu, this.shouldAllowEdit));
    }

    final void onQueryChanged(String query) {
        // Runs from a delayed runnable, so the fragment may already be detached by the time it
        // executes.
        if (!this.isAdded()) {
            // Can safely ignore this call if the fragment is not added
            return;
        }
        // Remove invalid query inputs
        if (TextUtils.isEmpty(query)) {
            // Turning empty text into null means the checks below only have to handle null.
            query = null;
        }
        // Avoid any unnecessary processing
        if (this.currentQuery == null && query == null) {
            // No query or a query to perform - no need to handle
            return;
        }
        // currentQuery is non-null here, so equals also copes with a null new query and returns
        // false for it.
        if (this.currentQuery != null && this.currentQuery.equals(query)) {
            // The current query and new query are the same, no need to handle
            return;
        }
        // The query has changed - check if the catagories should be displayed again
        if (this.currentQuery != null && query == null) {
            // Example: searching "row" from the categories creates a list with category 0, so
            // clearing the text restores the categories. If the list came from a category,
            // execution falls through, the query becomes null and that list stays with no filter.
            ExerciseListFragment listFragment = this.currentListFragmentOrNull();
            if (listFragment != null && listFragment.getCategoryId() == 0L) {
                // The exercise list is shown with no specific category - reset the query and show the categories again
                this.currentQuery = null;
                this.showDefaultList();
                return;
            }
        }
        // A new query has been set - update the current list
        this.currentQuery = query;
        // Example: typing "row" over the categories creates a new list; continuing to "rowing"
        // then updates that same list in place.
        this.showSearchResults(query);
    }

    /**
     * Plain swaps never touch the back stack, so back does not return to what they replaced.
     */
    private void showFragment(Fragment fragment) {
        this.replaceFragment(fragment, false);
    }

    /**
     * The first fragment is added rather than replaced, and only replacements can go on the back
     * stack, so the initial content is never popped by handleBackPress.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (this.currentListFragment() == null) {
            transaction.add(R.id.exercise_list_fragment, fragment);
        } else {
            transaction.replace(R.id.exercise_list_fragment, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
        }

        // commit only schedules the transaction, so currentListFragment may still return the old
        // fragment until it executes.
        transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on first creation; after recreation the child fragment manager restores the
        // previous list by itself.
        if (savedInstanceState == null) {
            this.showDefaultList();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment implementing ExerciseSelectionListener takes priority over the
        // activity; if neither implements it, pickListener stays null and onExerciseSelected drops
        // selections.
        if (this.getParentFragment() != null && this.getParentFragment() instanceof ExerciseSelectionListener) {
            this.pickListener = (ExerciseSelectionListener)this.getParentFragment();
        } else if (activity instanceof ExerciseSelectionListener) {
            this.pickListener = (ExerciseSelectionListener)activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = FragmentUtils.requireArguments(this);
        // getBoolean returns false for a missing key, so absent arguments disable both the menu
        // and editing.
        this.shouldCreateOptionsMenu = arguments.getBoolean(PARAM_SHOULD_CREATE_OPTIONS_MENU);
        this.shouldAllowEdit = arguments.getBoolean(PARAM_SHOULD_ALLOW_EDIT);
        // Only when this flag is set are onCreateOptionsMenu and onOptionsItemSelected used.
        if (this.shouldCreateOptionsMenu) {
            this.setHasOptionsMenu(true);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_exercise_search, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout params are not resolved against
        // the container.
        this.rootView = inflater.inflate(R.layout.fragment_exercise_search, null);
        this.searchView = (SearchView) this.rootView.findViewById(R.id.search_view);
        this.searchView.setOnQueryTextListener(this.queryListener);
        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is still called afterwards, so its result, not this branch, decides whether the
        // item counts as handled.
        if (item.getItemId() == R.id.menu_exercise_search_new_exercise) {
            this.openAddExercise();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it is not left open over the next screen.
        KeyboardUtils.hideKeyboard(this.searchView);
    }

    @Override
    public void onCategorySelected(Category category) {
        // Category lists go on the back stack, so back returns to the previous content; the new
        // list starts with a null query whatever currentQuery holds.
        this.replaceFragment(ExerciseListFragment.newInstance(category.getId(), null, this.shouldCreateOptionsMenu, this.shouldAllowEdit), true);
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        if (this.pickListener != null) {
            this.pickListener.onExerciseSelected(exercise);
        }

    }

    /**
     * Category id of the shown exercise list, or 0 when the categories or nothing are shown.
     */
    public long getSelectedId() {
        ExerciseListFragment listFragment = this.currentListFragmentOrNull();
        return listFragment != null ? listFragment.getCategoryId() : 0L;
    }

    public boolean handleBackPress() {
        // Clearing the text also fires onQueryTextChange, so the debounced onQueryChanged runs
        // with an empty query and may restore the categories.
        if (!TextUtils.isEmpty(this.searchView.getQuery())) {
            this.searchView.setQuery(null, false);
            return true;
        } else {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            // Only category lists pushed by onCategorySelected are on this stack; returning false
            // leaves the back press to the host.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Static nested class that holds its fragment explicitly through the fragment field.
     */
    static class QueryListener implements SearchView.OnQueryTextListener {
        final ExerciseSearchFragment fragment;

        QueryListener(ExerciseSearchFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Static entry point used by QueryRunnable to reach the private submitQuery.
         */
        public static void dispatchQuery(QueryListener listener, String query) {
            listener.submitQuery(query);
        }

        /**
         * Exceptions from onQueryChanged are printed and not rethrown, so the delayed handler
         * callback does not propagate them.
         */
        private void submitQuery(String query) {
            try {
                this.fragment.onQueryChanged(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Debounce typing so the list only updates after a short pause
            if (this.fragment.pendingQuery != null) {
                this.fragment.handler.removeCallbacks(this.fragment.pendingQuery);
            }
            this.fragment.pendingQuery = new QueryRunnable(this, newText);
            this.fragment.handler.postDelayed(this.fragment.pendingQuery, 50L);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting only hides the keyboard and moves focus to the root view; the search
            // already happened through text changes.
            KeyboardUtils.hideKeyboard(this.fragment.searchView);
            this.fragment.rootView.requestFocus();
            return true;
        }
    }
}
