/*
 * Shows a dialog listing the saved rep-max grid favourites: it loads them off the main thread,
 * lets the user pick, reorder, delete or mark one as default, and saves the current selection as a
 * new favourite. The selection strings come in through the fragment arguments; onCreate reads
 * them, onCreateView binds the views, and onActivityCreated starts the first load. Every change
 * that adds or deletes a row reloads the list through the same background task, whose result goes
 * to showFavourites. Picking a favourite posts a selection event and closes the dialog.
 */
package app.repmax;

import app.db.ExerciseDao;
import app.db.RepMaxGridFavouriteDao;
import app.task.ResultCallback;
import app.ui.adapter.ViewHolderAdapter;
import app.ui.adapter.ViewListBinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.RepMaxGridFavourite;
import com.github.talderia.galtavo.model.event.RepMaxFilterFavouriteSelectedEvent;
import com.github.talderia.galtavo.util.LongCollectionUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Consumer;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RepMaxFavouritesFragment extends DialogFragment {

    /**
     * Reads all favourites and their exercises in the background. It keeps only the application
     * context and a weak reference to the callback, so a running task does not hold the fragment
     * or its activity alive.
     */
    private static class LoadFavouritesTask extends AsyncTask<Void, Void, List<RepMaxGridFavourite>> {

        private final Context appContext;
        private final WeakReference<ResultCallback<List<RepMaxGridFavourite>>> callbackRef;

        public LoadFavouritesTask(Context context, ResultCallback<List<RepMaxGridFavourite>> callback) {
            this.appContext = context.getApplicationContext();
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * Turns a favourite's stored id string into a long array and fetches those exercises in a
         * single query.
         */
        private List<Exercise> loadExercises(String exerciseIds) {
            return new ExerciseDao(appContext).getByIds(LongCollectionUtils.toLongArray(RepMaxGridFavouriteDao.parseLongSet(exerciseIds)));
        }

        @Override
        protected List<RepMaxGridFavourite> doInBackground(Void... params) {
            // Each favourite gets its exercise list before filtering, because the filter below
            // decides on that list.
            List<RepMaxGridFavourite> favourites = new RepMaxGridFavouriteDao(appContext).getAll();
            for (RepMaxGridFavourite favourite : favourites) {
                favourite.setExercises(loadExercises(favourite.getExerciseIds()));
            }
            // Drop favourites for which no exercises could be loaded
            CollectionUtils.removeMatches(favourites, new CollectionUtils.Matcher<RepMaxGridFavourite>() {
                @Override
                public boolean matches(RepMaxGridFavourite favourite) {
                    return CollectionUtils.isNullOrEmpty(favourite.getExercises());
                }
            });
            return favourites;
        }

        @Override
        protected void onPostExecute(List<RepMaxGridFavourite> favourites) {
            // If the callback has already been collected, the result is dropped without any error.
            ResultCallback<List<RepMaxGridFavourite>> callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(favourites);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
            // The row item is read from the list view rather than from the adapter, so the
            // position is resolved by the list itself.
            RepMaxGridFavourite favourite = (RepMaxGridFavourite) listView.getItemAtPosition(position);
            selectFavourite(favourite);
        }
    };
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            moveFavourite(from, to);
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveFavourite();
        }
    };

    private LoadFavouritesTask loadTask;
    /**
     * Kept as a field so the task's weak reference stays reachable for as long as the fragment
     * lives.
     */
    private ResultCallback<List<RepMaxGridFavourite>> loadCallback = new ResultCallback<List<RepMaxGridFavourite>>() {
        @Override
        public void onResult(List<RepMaxGridFavourite> data) {
            showFavourites(data);
        }
    };
    private FavouriteListener favouriteListener = new FavouriteListener() {
        @Override
        public void onDeleteRequested(RepMaxGridFavourite favourite) {
            confirmDelete(favourite);
        }

        @Override
        public void onDefaultToggled(RepMaxGridFavourite favourite, boolean isDefault) {
            setFavouriteDefault(favourite, isDefault);
        }
    };

    private DragSortListView listView;
    private View emptyView;
    private FavouriteAdapter adapter;
    /**
     * Raw selection strings from the arguments. They are parsed when saving and compared as they
     * are when checking for duplicates.
     */
    private String exerciseIds;
    private String repCounts;

    /**
     * A save needs at least one exercise id. Duplicates are checked against the raw argument
     * strings, while the stored strings are rebuilt from the parsed sets. If the save fails,
     * nothing is shown and the list is not reloaded.
     */
    private void saveFavourite() {
        Set<Long> exerciseIdSet = RepMaxGridFavouriteDao.parseLongSet(exerciseIds);
        LinkedHashSet<Integer> repCountSet = RepMaxGridFavouriteDao.parseIntSet(repCounts);

        if (exerciseIdSet.isEmpty()) {
            ToastUtils.show(getContext(), R.string.dialog_add_favourite_no_selections_error);
        } else if (isDuplicate(exerciseIds, repCounts)) {
            ToastUtils.show(getContext(), R.string.dialog_add_favourite_duplicate_error);
        } else {
            String exerciseIdsStr = RepMaxGridFavouriteDao.joinLongSet(exerciseIdSet);
            String repCountsStr = RepMaxGridFavouriteDao.joinIntSet(repCountSet);

            RepMaxGridFavourite favourite = new RepMaxGridFavourite();
            favourite.setExerciseIds(exerciseIdsStr);
            favourite.setRepCounts(repCountsStr);

            var result = new RepMaxGridFavouriteDao(getContext()).save(favourite);
            if (result.isSuccess()) {
                ToastUtils.show(getContext(), R.string.dialog_add_favourite_success);
                reloadFavourites();
            }
        }
    }

    /**
     * Asks for confirmation first; only the positive button deletes. Cancel passes a null
     * listener, so it just closes the alert.
     */
    private void confirmDelete(final RepMaxGridFavourite favourite) {
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.dialog_delete_rep_max_favourite_title)
            .setMessage(R.string.dialog_delete_rep_max_favourite_message)
            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteFavourite(favourite);
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
    }

    private void deleteFavourite(final RepMaxGridFavourite favourite) {
        RepMaxGridFavouriteDao dao = new RepMaxGridFavouriteDao(getContext());
        // The reload and the success toast happen only when the DAO reports a deletion; otherwise
        // the list stays as it is.
        if (dao.deleteById(favourite.getId())) {
            reloadFavourites();
            ToastUtils.show(getContext(), R.string.dialog_delete_rep_max_favourite_success);
        }
    }

    /**
     * Returns false when either string is null. Once the list is loaded it checks the adapter's
     * items; before the first load finishes it queries the database directly, on the calling
     * thread. A match needs both strings to be equal.
     */
    private boolean isDuplicate(final String exerciseIds, final String repCounts) {
        if (exerciseIds == null || repCounts == null) {
            return false;
        }
        return CollectionUtils.hasMatch(
            adapter != null ? adapter.getItems() : new RepMaxGridFavouriteDao(getContext()).getAll(),
            new CollectionUtils.Matcher<RepMaxGridFavourite>() {
                @Override
                public boolean matches(RepMaxGridFavourite favourite) {
                    return exerciseIds.equals(favourite.getExerciseIds())
                        && repCounts.equals(favourite.getRepCounts());
                }
            }
        );
    }

    /**
     * Arguments go into a Bundle so that they survive the fragment being recreated; onCreate reads
     * them back under the same keys.
     */
    public static RepMaxFavouritesFragment newInstance(String exerciseIds, String repCounts) {
        RepMaxFavouritesFragment fragment = new RepMaxFavouritesFragment();
        Bundle b = new Bundle();
        b.putString("exercise_ids", exerciseIds);
        b.putString("rep_counts", repCounts);
        fragment.setArguments(b);
        return fragment;
    }

    private void configureDialog() {
        // The dialog can be null, for example when the fragment is shown embedded rather than as a
        // dialog, so titling and sizing are skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.filter_favourites_title);
            DialogSizer.forDialog(dialog)
                .useMinWidth()
                .applySize();
        }
    }

    /**
     * The previous load task is passed to TaskUtils.cancel before the new one starts, so at most
     * one load is kept in the field.
     */
    private void reloadFavourites() {
        TaskUtils.cancel(loadTask);
        loadTask = new LoadFavouritesTask(getContext(), loadCallback);
        loadTask.execute();
    }

    private void selectFavourite(RepMaxGridFavourite favourite) {
        RepMaxFilterFavouriteSelectedEvent event = new RepMaxFilterFavouriteSelectedEvent(favourite);
        // The event goes through the shared instance's post method; the dialog then dismisses
        // itself.
        InstanceHolder.getInstance().post(event);
        dismiss();
    }

    /**
     * The first result creates the adapter and attaches it; later results replace its items in
     * place. A null or empty list hides the list and shows the empty view instead.
     */
    private void showFavourites(List<RepMaxGridFavourite> favourites) {
        if (adapter == null) {
            adapter = new FavouriteAdapter(getContext(), favourites, favouriteListener);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(favourites);
            adapter.notifyDataSetChanged();
        }
        boolean showEmptyView = CollectionUtils.isNullOrEmpty(favourites);
        listView.setVisibility(showEmptyView ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
    }

    /**
     * Both indices are checked against the list before anything changes. For [A,B,C,D] with from 0
     * and to 2, removing A gives [B,C,D] and inserting it at 2 gives [B,C,A,D]. The whole
     * reordered list is then passed to saveSortOrders.
     */
    private void moveFavourite(int from, int to) {
        List<RepMaxGridFavourite> dataPoints = adapter.getItems();
        boolean isValidFrom = CollectionUtils.isValidIndex(dataPoints, from);
        boolean isValidTo = CollectionUtils.isValidIndex(dataPoints, to);
        if (isValidFrom && isValidTo) {
            RepMaxGridFavourite movedFavourite = dataPoints.get(from);
            dataPoints.remove(from);
            dataPoints.add(to, movedFavourite);
            adapter.notifyDataSetChanged();

            RepMaxGridFavouriteDao dao = new RepMaxGridFavouriteDao(getContext());
            dao.saveSortOrders(dataPoints);
        }
    }

    /**
     * Checking a row marks it as default in the database, then the flag is updated on every loaded
     * item so that any other checked row clears on redraw. Unchecking only calls clearDefault; the
     * clicked checkbox already shows its new state.
     */
    private void setFavouriteDefault(final RepMaxGridFavourite selected, boolean isDefault) {
        RepMaxGridFavouriteDao dao = new RepMaxGridFavouriteDao(getContext());
        if (isDefault) {
            dao.setDefault(selected.getId());
            CollectionUtils.forEachItem(adapter.getItems(), new Consumer<RepMaxGridFavourite>() {
                @Override
                public void accept(RepMaxGridFavourite item) {
                    // Ids are compared with == on the values returned by getId.
                    item.setIsDefault(item.getId() == selected.getId() ? 1 : 0);
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            dao.clearDefault();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, not in onCreate, because showFavourites needs the list and empty
        // views that onCreateView has already bound.
        configureDialog();
        reloadFavourites();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            exerciseIds = args.getString("exercise_ids");
            repCounts = args.getString("rep_counts");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rep_max_favourites, container, false);
        emptyView = ViewUtils.findView(v, R.id.empty);
        listView = ViewUtils.findView(v, R.id.favourites_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDropListener(dropListener);
        v.findViewById(R.id.close_button).setOnClickListener(closeClickListener);
        v.findViewById(R.id.add_button).setOnClickListener(addClickListener);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load still running when the fragment is destroyed.
        TaskUtils.cancel(loadTask);
    }

    /**
     * Row actions go back to the fragment through this interface, so the adapter itself never
     * touches the database.
     */
    public interface FavouriteListener {
        void onDeleteRequested(RepMaxGridFavourite favourite);
        void onDefaultToggled(RepMaxGridFavourite favourite, boolean isDefault);
    }

    public static class FavouriteAdapter extends ViewHolderAdapter<RepMaxGridFavourite, FavouriteAdapter.ViewHolder> {

        /**
         * Holds the row's views and a tag binder that is created once for each row view and reused
         * on every bind.
         */
        public static class ViewHolder extends ViewHolderAdapter.ViewHolder {
            final LinearLayout tagContainer;
            final TextView countText;
            final TextView repText;
            final View deleteButton;
            final CheckBox defaultCheck;
            final ExerciseTagAdapter exerciseTags;

            public ViewHolder(View view) {
                super(view);
                tagContainer = ViewUtils.findView(view, R.id.tags);
                countText = ViewUtils.findView(view, R.id.count_text);
                repText = ViewUtils.findView(view, R.id.reps_text);
                deleteButton = ViewUtils.findView(view, R.id.delete_button);
                defaultCheck = ViewUtils.findView(view, R.id.default_check);
                exerciseTags = new ExerciseTagAdapter(view.getContext(), tagContainer);
            }
        }

        /**
         * Inflates one text tag for each exercise inside the row's tag container and sets its text
         * to the exercise name.
         */
        private static class ExerciseTagAdapter extends ViewListBinder<Exercise, TextView> {

            public ExerciseTagAdapter(Context context, ViewGroup parent) {
                super(context, parent, RecycleMode.HIDE);
            }

            @Override
            protected TextView createView(LayoutInflater inflater, ViewGroup parent) {
                return (TextView) inflater.inflate(R.layout.exercise_name_tag, parent, false);
            }

            @Override
            protected void bindView(Exercise exercise, TextView view) {
                view.setText(exercise.getName());
            }
        }

        private final FavouriteListener listener;

        /**
         * The listener is shared by all rows; the click listeners created for each row pass their
         * own favourite to it.
         */
        public FavouriteAdapter(Context context, List<RepMaxGridFavourite> items, FavouriteListener listener) {
            super(context, items);
            this.listener = listener;
        }

        @Override
        protected ViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
            // Rows use the list_item_history layout, which must contain all the ids that the view
            // holder looks up.
            View view = inflater.inflate(R.layout.list_item_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        protected void bindViewHolder(int position, ViewHolder holder) {
            final RepMaxGridFavourite favourite = getItem(position);

            // Show at most 10 exercise tags; the rest are summarised in the count text
            List<Exercise> exercises = favourite.getExercises();
            List<Exercise> truncated = CollectionUtils.take(exercises, 10);
            // Tags are bound from the truncated list, while the size check below uses the full
            // list.
            holder.exerciseTags.bindAll(truncated);

            // A new listener is made on every bind because row views are recycled; it has to
            // capture the favourite currently shown in that row.
            holder.deleteButton.setOnClickListener(createDeleteListener(favourite));

            holder.defaultCheck.setChecked(favourite.isDefault());
            // A click listener is used instead of a checked-change listener, so the setChecked
            // call above does not trigger a default change while the row is being bound.
            holder.defaultCheck.setOnClickListener(createCheckListener(favourite));

            // With 13 exercises, 10 tags are shown and the count text gets 3 as its format
            // argument; with 10 or fewer the count text is hidden.
            if (exercises.size() > 10) {
                String textStr = context.getString(R.string.filter_favourites_more_exercises, exercises.size() - 10);
                holder.countText.setText(textStr);
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                holder.countText.setVisibility(View.GONE);
            }

            // For stored rep counts 1, 3 and 5 the text becomes "1RM, 3RM, 5RM". When no counts
            // are stored, the rep line is hidden.
            Set<Integer> repCounts = RepMaxGridFavouriteDao.parseIntSet(favourite.getRepCounts());
            if (!CollectionUtils.isNullOrEmpty(repCounts)) {
                String repCountText = CollectionUtils.joinMapped(new ArrayList<>(repCounts), ", ", new Mapper<Integer, String>() {
                    @Override
                    public String map(Integer value) {
                        return value + "RM";
                    }
                });
                holder.repText.setText(repCountText);
                holder.repText.setVisibility(View.VISIBLE);
            } else {
                holder.repText.setVisibility(View.GONE);
            }
        }

        private View.OnClickListener createDeleteListener(final RepMaxGridFavourite favourite) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteRequested(favourite);
                }
            };
        }

        private View.OnClickListener createCheckListener(final RepMaxGridFavourite favourite) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checkbox toggles itself before its click listeners run, so isChecked here
                    // is the state the user just chose.
                    CheckBox checkBox = (CheckBox) v;
                    listener.onDefaultToggled(favourite, checkBox.isChecked());
                }
            };
        }
    }
}
