/*
 * Dialog listing the exercises chosen for comparison, one row per exercise with a colour circle
 * and a remove control, plus buttons to dismiss, clear the whole list or open a picker to add
 * another. The list comes from newInstance arguments or, after recreation, from saved state in
 * onCreate, may be replaced through setExercises, and is saved back under the same key. Every
 * change goes through refreshItems, which discards and rebuilds all rows. Clearing and removing
 * also post events through InstanceHolder.getInstance(), so code outside this dialog is told of
 * the change.
 */
package app.exercise.graph;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.ClearExerciseComparisonEvent;
import com.github.talderia.galtavo.model.event.ExerciseRemovedFromComparisonEvent;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ViewUtils;

import app.fenvinia.ExerciseComparisonFragment;
import app.ui.GraphFragment;
import ui.binding.CircleRowBinding;

import java.util.ArrayList;

public class ExerciseCompareFragment extends DialogFragment {

    private static final String KEY_EXERCISES = "exercises";

    /**
     * Null when neither saved state nor arguments supplied a list; refreshItems shows the empty
     * state for both null and empty.
     */
    private ArrayList<Exercise> exercises;

    private View contentView;
    private View emptyView;
    private ViewGroup itemContainer;

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces the list instead of clearing it, so a list handed in through setExercises
            // is left untouched.
            exercises = new ArrayList<>();
            refreshItems();

            InstanceHolder.getInstance().post(new ClearExerciseComparisonEvent());
        }
    };

    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Caps the list at one exercise per colour, so rows added here never need to reuse a
            // colour.
            if (exercises.size() >= GraphFragment.COLORS.length) {
                String message = getString(R.string.toast_compare_limit_reached, exercises.size());
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                ExerciseComparisonFragment comparisonFragment = ExerciseComparisonFragment.newInstance(true);

                FragmentUtils.showDialogFragment(getParentFragmentManager(), comparisonFragment, "select_exercise_dialog_fragment");
            }
        }
    };

    public static ExerciseCompareFragment newInstance(ArrayList<Exercise> exercises) {
        ExerciseCompareFragment fragment = new ExerciseCompareFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_EXERCISES, exercises);
        fragment.setArguments(args);

        return fragment;
    }

    private void refreshItems() {
        // Clears every row first, so calling this repeatedly never duplicates rows.
        itemContainer.removeAllViews();

        if (exercises == null || exercises.isEmpty()) {
            setEmptyStateVisible(true);
        } else {
            setEmptyStateVisible(false);

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            int[] colors = GraphFragment.COLORS;
            for (int i = 0; i < exercises.size(); i++) {
                Exercise exercise = exercises.get(i);

                CircleRowBinding row = CircleRowBinding.inflate(inflater, itemContainer, false);
                row.label.setText(exercise.getName());
                row.image.setOnClickListener(createRemoveListener(exercise));
                // The modulo only matters for lists longer than COLORS that arrive through
                // arguments or setExercises; with a palette of four colours, row 4 would take
                // colour 0 again.
                row.circle.setColor(colors[i % colors.length], true);

                itemContainer.addView(row.getRoot());
            }
        }
    }

    private void setEmptyStateVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        contentView.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener createRemoveListener(final Exercise exercise) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first element equal to the captured exercise, mutating whatever list
                // instance is currently stored, including one passed to setExercises.
                exercises.remove(exercise);

                InstanceHolder.getInstance().post(new ExerciseRemovedFromComparisonEvent(exercise));

                refreshItems();
            }
        };
    }

    /**
     * Needs the view to exist, because refreshItems touches itemContainer, which is only set by
     * bindViews in onCreateView.
     */
    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;

        refreshItems();
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.exerciseCompare_content);
        emptyView = view.findViewById(R.id.exerciseCompare_empty);
        itemContainer = ViewUtils.findView(view, R.id.exerciseCompare_itemContainer);
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.exerciseCompare_dismissButton).setOnClickListener(dismissListener);
        view.findViewById(R.id.exerciseCompare_clearButton).setOnClickListener(clearListener);
        view.findViewById(R.id.exerciseCompare_addButton).setOnClickListener(addListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog is null when the fragment is shown embedded rather than as a dialog, so
        // titling and sizing are skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.title_exercise_compare_dialog);
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so removals and clears survive recreation rather than
        // reverting to the initial list.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            exercises = bundle.getParcelableArrayList(KEY_EXERCISES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_exercise_compare, container, false);

        bindViews(view);
        bindButtons(view);

        // Rows are built only after bindViews has set the containers that refreshItems uses.
        refreshItems();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(KEY_EXERCISES, exercises);
    }
}
