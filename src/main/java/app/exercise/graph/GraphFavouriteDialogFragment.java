/*
 * Dialog that lists saved favourite graph groups and lets the user save the current exercises with
 * the current graph type as a new one. Tapping a row posts ExerciseGraphFavouriteSelectedEvent
 * through InstanceHolder.getInstance() and closes the dialog; dragging a row reorders the list and
 * writes the new order through ExerciseGraphFavouriteDao. The apply button first rejects an empty
 * exercise list and any group ExerciseGraphFavouriteDao.hasMatchingGroup reports as already saved,
 * then shows a preview with a default checkbox and saves on OK, reloading the list. onCreate
 * restores the exercises and graph type id, onCreateView wires views, and onActivityCreated sets
 * the title and loads the groups.
 */
package app.exercise.graph;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseGraphFavouriteGroup;
import com.github.talderia.galtavo.model.event.ExerciseGraphFavouriteSelectedEvent;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import app.db.ExerciseGraphFavouriteDao;

import java.util.ArrayList;
import java.util.List;

public class GraphFavouriteDialogFragment extends DialogFragment {

    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_GRAPH_TYPE_ID = "graph_type_id";

    private DragSortListView favouriteList;

    /**
     * Stays null until loadFavourites first runs in onActivityCreated; the click and drop handlers
     * ignore events until then.
     */
    private ExerciseGraphFavouriteAdapter adapter;

    private ArrayList<Exercise> exercises;
    /**
     * Zero when neither source held the key, since Bundle.getInt defaults to 0.
     */
    private int graphTypeId;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter != null) {
                ExerciseGraphFavouriteGroup group = adapter.getItem(position);

                // The selected group leaves as an event, not a return value; the dialog then
                // dismisses itself.
                InstanceHolder.getInstance().post(new ExerciseGraphFavouriteSelectedEvent(group));

                dismiss();
            }
        }
    };

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (adapter != null) {
                List<ExerciseGraphFavouriteGroup> groups = adapter.getItems();

                // Out-of-range positions return early, so such a drop neither changes nor persists
                // anything.
                if (groups == null || from < 0 || to < 0 || from >= groups.size() || to >= groups.size()) {
                    return;
                }

                // Update the positions of the items
                ExerciseGraphFavouriteGroup removedGroup = groups.get(from);
                // Remove then insert moves one item: from 0 to 2 on A,B,C,D gives B,C,A,D,
                // shifting the items in between by one.
                groups.remove(from);
                groups.add(to, removedGroup);

                adapter.notifyDataSetChanged();

                // Persists the whole reordered list after redrawing, so the saved order matches
                // what is shown.
                new ExerciseGraphFavouriteDao(getActivity())
                        .updateGroupOrder(groups);
            }
        }
    };

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener applyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null and empty lists both stop here with an error toast, before any database work.
            if (exercises == null || exercises.isEmpty()) {
                ToastUtils.showError(getActivity(), R.string.toast_graph_favourite_no_exercise);
                return;
            }

            // Check that this group isn't already added
            List<ExerciseGraphFavouriteGroup> groups = new ExerciseGraphFavouriteDao(getActivity()).getGroups();
            // The groups are read fresh from the database rather than from the adapter, so the
            // check covers every saved group.
            if (ExerciseGraphFavouriteDao.hasMatchingGroup(exercises, graphTypeId, groups)) {
                ToastUtils.showMessage(getActivity(), R.string.toast_graph_favourite_already_added);
            } else {
                showConfirmDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            exercises = bundle.getParcelableArrayList(KEY_EXERCISES);
            graphTypeId = bundle.getInt(KEY_GRAPH_TYPE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_graph_favourite_dialog_fragment, container, false);

        bindList(view);
        bindButtons(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateTitle();
        loadFavourites();
    }

    private void bindList(View view) {
        favouriteList = ViewUtils.findView(view, R.id.graph_new_favourite_list);
        favouriteList.setEmptyView(view.findViewById(R.id.graph_new_favourite_empty));
        favouriteList.setOnItemClickListener(itemClickListener);
        favouriteList.setDropListener(dropListener);
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.button_dismiss).setOnClickListener(dismissListener);
        view.findViewById(R.id.button_apply).setOnClickListener(applyListener);
    }

    private void loadFavourites() {
        List<ExerciseGraphFavouriteGroup> groups = new ExerciseGraphFavouriteDao(getActivity()).getGroups();
        // The first call creates and attaches the adapter; later calls, such as after a save, swap
        // the new groups into the same adapter.
        if (adapter == null) {
            adapter = new ExerciseGraphFavouriteAdapter(getActivity(), groups);
            favouriteList.setAdapter(adapter);
        } else {
            adapter.setItems(groups);

            adapter.notifyDataSetChanged();
        }
    }

    private void showConfirmDialog() {
        View confirmView = createConfirmView();
        // Captured as final so the OK handler reads the box's state when the button is pressed,
        // not when the dialog is built.
        final CheckBox checkBox = ViewUtils.findView(confirmView, R.id.graph_favourite_row_default_checkbox);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_confirmation)
                .setView(confirmView)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isDefaultGraph = checkBox.isChecked();
                        // When addFavourites returns false the list is not reloaded and no toast
                        // appears.
                        if (applyGraphType(exercises, graphTypeId, isDefaultGraph)) {
                            loadFavourites();

                            ToastUtils.showMessage(getActivity(), R.string.toast_graph_favourite_added);
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .create().show();
    }

    /**
     * Builds a preview row that reuses the favourite row's view ids, then hides its delete button
     * and depth row.
     */
    private View createConfirmView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_graph_favourite_confirm_dialog, null);

        ((TextView) ViewUtils.findView(view, R.id.graph_favourite_row_graph_type))
                .setText(graphTypeName(graphTypeId));

        ViewGroup exerciseContainer = ViewUtils.findView(view, R.id.graph_favourite_row_exercises);
        ExerciseGraphFavouriteAdapter.ExerciseCircleAdapter circleAdapter =
                new ExerciseGraphFavouriteAdapter.ExerciseCircleAdapter(getActivity(), exerciseContainer);
        // Each exercise's circle colour comes from its position in this list.
        circleAdapter.bindAll(exercises);

        View deleteButton = view.findViewById(R.id.graph_favourite_row_delete);
        deleteButton.setVisibility(View.GONE);

        View depthLevelRow = view.findViewById(R.id.exercise_graph_depth_layout);
        depthLevelRow.setVisibility(View.GONE);

        return view;
    }

    /**
     * Rebuilds the graph type list on each call and returns an empty string, not null, for an
     * unknown id, so the preview label is simply blank.
     */
    private String graphTypeName(final int graphTypeId) {
        for (TrainingLogGraphFragment.GraphType graphType : TrainingLogGraphFragment.buildGraphTypes(getActivity())) {
            if (graphType.getGraphTypeId() == graphTypeId) {
                return graphType.getGraphTypeName();
            }
        }

        return "";
    }

    /**
     * Returns the DAO's result so the caller can skip the reload and toast when it is false.
     */
    private boolean applyGraphType(List<Exercise> exercises, int graphTypeId, boolean isDefault) {
        return new ExerciseGraphFavouriteDao(getActivity())
                .addFavourites(exercises, graphTypeId, isDefault);
    }

    /**
     * The argument keys match those written in onSaveInstanceState, so onCreate reads either
     * bundle the same way.
     */
    public static GraphFavouriteDialogFragment newInstance(ArrayList<Exercise> exercises, int graphTypeId) {
        GraphFavouriteDialogFragment fragment = new GraphFavouriteDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_EXERCISES, exercises);
        args.putInt(KEY_GRAPH_TYPE_ID, graphTypeId);
        fragment.setArguments(args);

        return fragment;
    }

    private void updateTitle() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown embedded, so title and sizing are skipped
        // then.
        if (dialog == null) return;

        dialog.setTitle(R.string.title_exercise_graph_favourite_dialog);
        DialogSizer.forDialog(dialog).useMinWidth().applySize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(KEY_EXERCISES, exercises);
        outState.putInt(KEY_GRAPH_TYPE_ID, graphTypeId);
    }
}
