/*
 * Shows a dialog that lists the exercises logged on one workout date and lets the user copy the
 * checked ones into a routine section. The arguments carry the section id and the date. onCreate
 * loads the section, and onCreateView builds one candidate per training summary of that date,
 * marks those already in the section, and checks all the others. The header check box, row clicks
 * and the add button all read the ListView's checked positions, shifted by the header count.
 * Adding asks for confirmation, inserts the new rows after the section's current sort order,
 * reports the change to the host activity and closes the dialog.
 */
package app.routine;

import androidx.fragment.app.DialogFragment;
import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.db.StatisticsRepository;
import app.ui.adapter.ViewHolderAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.ItemWithIndex;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Consumer;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;

import java.util.List;

/**
 * The saved change reaches the host only if the host activity implements RoutineSectionListener.
 */
public class AddExercisesFragment extends DialogFragment {

    private static final String KEY_ROUTINE_SECTION_ID = "routine_section_id";
    private static final String KEY_WORKOUT_DATE = "workout_date";

    private long routineSectionId;
    /**
     * Passed unchanged to StatisticsRepository.getSummariesForDate, and stays null if the fragment
     * was created without arguments.
     */
    private String workoutDate;
    private RoutineSection routineSection;
    /**
     * Rebuilt on each onCreateView; index i of this list is ListView position i plus the header
     * count, and every check-state helper relies on that mapping.
     */
    private List<ExerciseCandidate> candidates;
    private CandidateAdapter candidateAdapter;
    private ListView listView;
    /**
     * Created with the header view; it is checked when every candidate not already in the section
     * is checked in the list.
     */
    private CheckBox selectAllCheckBox;

    /**
     * Use this instead of the constructor: the values go into the arguments bundle, so they can be
     * read again when the fragment is re-created.
     */
    public static AddExercisesFragment newInstance(long routineSectionId, String workoutDate) {
        AddExercisesFragment fragment = new AddExercisesFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_ROUTINE_SECTION_ID, routineSectionId);
        args.putString(KEY_WORKOUT_DATE, workoutDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            routineSectionId = args.getLong(KEY_ROUTINE_SECTION_ID);
            workoutDate = args.getString(KEY_WORKOUT_DATE);
        }

        // onCreateView and confirmAddExercises read routineSection's name, so both depend on this lookup.
        RoutineSectionDao dao = new RoutineSectionDao(getActivity());
        routineSection = dao.getById(routineSectionId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog; in that case the title
        // and sizing are skipped.
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.add_exercises_title);
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }
    }

    /**
     * Runs after the view hierarchy's saved state is restored, so the header box is re-derived
     * from the restored checks and not from the setAllChecked(true) done in onCreateView.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        refreshSelectAllState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_exercises, container, false);

        // Reloaded on every view creation, so rows saved earlier now show as already added.
        candidates = loadCandidates();

        // Bind the list view
        listView = v.findViewById(R.id.add_exercises_list);
        // Multiple choice makes the ListView hold the checked state; no candidate object stores
        // it.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The header is not selectable (last argument false), but it shifts every row position by
        // one, which headerAdjustedPosition corrects.
        listView.addHeaderView(createHeaderView(listView), null, false);
        listView.setEmptyView(v.findViewById(R.id.add_exercises_empty));
        listView.setOnItemClickListener(itemClickListener);
        candidateAdapter = new CandidateAdapter(getContext(), candidates);
        listView.setAdapter(candidateAdapter);

        // Bind the footer
        TextView footerText = v.findViewById(R.id.add_exercises_footer_text);
        // Html.fromHtml lets the string resource style the section name it embeds.
        footerText.setText(Html.fromHtml(getString(
                R.string.add_exercises_footer,
                routineSection.getName()
        )));

        // Bind the buttons
        v.findViewById(R.id.add_exercises_cancel_button).setOnClickListener(cancelClickListener);
        v.findViewById(R.id.add_exercises_add_button).setOnClickListener(addClickListener);

        // Starts with every candidate not yet in the section checked, and with the header box
        // checked.
        setAllChecked(true);

        return v;
    }

    /**
     * The whole header view receives the select-all click; selectAllCheckBox is kept so the code
     * can set its state.
     */
    private View createHeaderView(ListView listView) {
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.widget_add_exercises_header, listView, false);
        headerView.setOnClickListener(selectAllClickListener);
        selectAllCheckBox = headerView.findViewById(R.id.add_exercises_select_all_check_box);
        return headerView;
    }

    /**
     * The ListView toggles the row's check before it calls this listener, so the header box is
     * recomputed from the new state.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onCandidateRowClicked();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addCheckedExercises();
        }
    };

    private View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleSelectAll();
        }
    };

    private void onCandidateRowClicked() {
        refreshSelectAllState();
    }

    /**
     * Collects the candidates that are checked and not already in the section, keeping their
     * indices. An empty result only shows a toast and leaves the dialog open.
     */
    private void addCheckedExercises() {
        final SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

        final List<ItemWithIndex<ExerciseCandidate>> newCheckedExercises = CollectionUtils.filter(
                CollectionUtils.withIndices(candidates),
                new CollectionUtils.Matcher<ItemWithIndex<ExerciseCandidate>>() {
                    @Override
                    public boolean matches(ItemWithIndex<ExerciseCandidate> item) {
                        // Candidate index 0 is list position 1 when one header is present.
                        final int position = headerAdjustedPosition(item.getIndex());
                        final boolean isChecked = checkedItemPositions.get(position);
                        // Already-added rows are excluded whatever their check state.
                        final boolean isAlreadyAdded = item.getItem().isSelected();
                        return isChecked && !isAlreadyAdded;
                    }
                });

        if (CollectionUtils.isNullOrEmpty(newCheckedExercises)) {
            ToastUtils.showToast(getActivity(), R.string.toast_no_items_selected);
        } else {
            confirmAddExercises(newCheckedExercises);
        }
    }

    /**
     * The message gives the number of exercises and the section name, followed by a note at
     * three-quarter size in the theme's secondary text color. Only the Add button saves; Cancel
     * just closes the alert and keeps the selection.
     */
    private void confirmAddExercises(List<ItemWithIndex<ExerciseCandidate>> newCheckedExercises) {
        SpannableStringBuilder messageBuilder = new SpanBuilder()
                .append(Html.fromHtml(getString(
                        R.string.add_exercises_dialog_message,
                        newCheckedExercises.size(),
                        routineSection.getName()
                )))
                .append("\n\n")
                .appendWithSpans(Html.fromHtml(getString(R.string.add_exercises_dialog_note)),
                        new RelativeSizeSpan(0.75f),
                        new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(
                                requireContext(), R.attr.textColorSecondary)))
                .build();

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_exercises_dialog_title)
                .setMessage(messageBuilder)
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSelectedExercises(newCheckedExercises);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Rows are built in candidate order, appended after the section's existing exercises with the
     * copy-previous-workout sets type, and inserted in one call.
     */
    private void saveSelectedExercises(List<ItemWithIndex<ExerciseCandidate>> newCheckedExercises) {
        final RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(getActivity());

        // Example: if nextSortOrder returns 5 and three exercises are checked, they get sort
        // orders 5, 6 and 7.
        final int startSort = dao.nextSortOrder(routineSectionId);

        final List<RoutineSectionExercise> routineSectionExercises = CollectionUtils.mapToList(
                newCheckedExercises, new Mapper<ItemWithIndex<ExerciseCandidate>, RoutineSectionExercise>() {
                    // The counter belongs to this mapper instance, so it starts at 0 on each save;
                    // gap-free numbering depends on map being called once per item in list order.
                    private int counter = 0;
                    @Override
                    public RoutineSectionExercise map(ItemWithIndex<ExerciseCandidate> item) {
                        long exerciseId = item.getItem().getExerciseId();
                        int sortOrder = startSort + counter++;

                        return new RoutineSectionExercise(
                                routineSectionId,
                                exerciseId,
                                sortOrder,
                                RoutineSectionExerciseDao.PopulateSetsType.COPY_PREVIOUS_WORKOUT.value
                        );
                    }
                }
        );

        boolean success = dao.insertAllExercises(routineSectionExercises);
        // If the insert fails, no toast is shown, no change is reported and dismiss() is not called.
        if (success) {
            CharSequence message;
            // A single exercise is named in the toast; a larger number is only counted.
            if (newCheckedExercises.size() == 1) {
                ExerciseCandidate firstItem = newCheckedExercises.get(0).getItem();
                message = Html.fromHtml(getString(
                        R.string.toast_add_exercises_exercise_added_single,
                        firstItem.getExerciseName()
                ));
            } else {
                message = getString(R.string.toast_add_exercises_exercise_added_multiple, newCheckedExercises.size());
            }

            ToastUtils.showToastText(getActivity(), message);
            notifyRoutineChanged();
            dismiss();
        }
    }

    private void notifyRoutineChanged() {
        // If getActivity() does not implement RoutineSectionListener, the stack trace is printed and the
        // rows stay saved, but nothing is told of the change.
        try {
            ((RoutineSectionListener) getActivity()).onRoutineSectionChanged(routineSectionId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * hasUnselectedCandidates returns true when every not-yet-added candidate is checked. A full
     * selection is therefore cleared, and a partial one becomes full.
     */
    private void toggleSelectAll() {
        boolean newValue = !hasUnselectedCandidates();
        setAllChecked(newValue);
    }

    /**
     * Checking skips already-added rows so they never count as new; unchecking clears every row.
     * The header box is set to the requested value without being recomputed.
     */
    private void setAllChecked(final boolean checked) {
        CollectionUtils.forEachItem(
                CollectionUtils.withIndices(candidates),
                new Consumer<ItemWithIndex<ExerciseCandidate>>() {
                    @Override
                    public void accept(ItemWithIndex<ExerciseCandidate> item) {
                        int position = headerAdjustedPosition(item.getIndex());
                        if (checked) {
                            if (!item.getItem().isSelected()) {
                                listView.setItemChecked(position, true);
                            }
                        } else {
                            listView.setItemChecked(position, false);
                        }
                    }
                }
        );

        setSelectAllChecked(checked);
    }

    /**
     * Converts a candidate index into a ListView position; getCheckedItemPositions and
     * setItemChecked both use positions that include header views.
     */
    private int headerAdjustedPosition(int position) {
        return position + listView.getHeaderViewsCount();
    }

    /**
     * The header box is checked when no candidate is left that is both unchecked and not yet
     * added.
     */
    private void refreshSelectAllState() {
        boolean checked = hasUnselectedCandidates();
        setSelectAllChecked(checked);
    }

    private void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setChecked(checked);
    }

    /**
     * Returns true when no candidate is both unchecked and not yet in the section, that is, when
     * the selection is complete. It also returns true when there are no candidates or only
     * already-added ones.
     */
    private boolean hasUnselectedCandidates() {
        final SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

        return !CollectionUtils.hasMatch(CollectionUtils.withIndices(candidates),
                new CollectionUtils.Matcher<ItemWithIndex<ExerciseCandidate>>() {
                    @Override
                    public boolean matches(ItemWithIndex<ExerciseCandidate> item) {
                        final int position = headerAdjustedPosition(item.getIndex());
                        final boolean isChecked = checkedItemPositions.get(position);
                        final boolean isAlreadyAdded = item.getItem().isSelected();
                        return !isChecked && !isAlreadyAdded;
                    }
                });
    }

    /**
     * Creates one candidate per training summary of workoutDate, in the repository's order. A
     * candidate is marked selected when an exercise with the same id already sits in the section.
     * The existing list is searched once per summary, so the cost grows with the number of
     * summaries times the number of section exercises.
     */
    private List<ExerciseCandidate> loadCandidates() {
        final StatisticsRepository statisticsRepository = new StatisticsRepository(requireContext());

        final List<TrainingLogSummary> summaries = statisticsRepository.getSummariesForDate(workoutDate);

        final RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(getContext());
        final List<RoutineSectionExercise> existing = dao.getBySection(routineSectionId);

        return CollectionUtils.mapToList(summaries, new Mapper<TrainingLogSummary, ExerciseCandidate>() {
            @Override
            public ExerciseCandidate map(TrainingLogSummary summary) {
                final boolean alreadyAdded = CollectionUtils.hasMatch(
                        existing,
                        new CollectionUtils.Matcher<RoutineSectionExercise>() {
                            @Override
                            public boolean matches(RoutineSectionExercise item) {
                                return item.getExerciseId() == summary.getExerciseId();
                            }
                        });

                return new ExerciseCandidate(
                        summary.getExerciseId(), summary.getExerciseName(), alreadyAdded);
            }
        });
    }

    /**
     * Item ids are the exercise ids and are declared stable.
     */
    private static class CandidateAdapter extends ViewHolderAdapter<ExerciseCandidate, CandidateViewHolder> {

        private CandidateAdapter(Context context, List<ExerciseCandidate> items) {
            super(context, items);
        }

        @Override
        protected void bindViewHolder(int position, CandidateViewHolder viewHolder) {
            viewHolder.bind(getItem(position));
        }

        @Override
        protected CandidateViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.widget_add_exercises_item, parent, false);
            return new CandidateViewHolder(v);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getExerciseId();
        }
    }

    /**
     * Resolves its two theme colors once per view. Already-added rows use the standard color and
     * show the detail line instead of a check box; the other rows use the accented color.
     */
    private static class CandidateViewHolder extends ViewHolderAdapter.ViewHolder {
        private TextView nameView;
        private TextView detailView;
        private CheckBox checkBox;
        private final int selectedColor;
        private final int normalColor;
        private View itemView;

        CandidateViewHolder(View v) {
            super(v);
            this.itemView = v;
            nameView = v.findViewById(R.id.add_exercise_item_name);
            detailView = v.findViewById(R.id.add_exercise_item_detail);
            checkBox = v.findViewById(R.id.add_exercise_item_check_box);
            normalColor = ThemeAttributes.resolveAttributeData(v.getContext(), R.attr.textColorAccented2);
            selectedColor = ThemeAttributes.resolveAttributeData(v.getContext(), R.attr.textColorStandard);
        }

        void bind(ExerciseCandidate item) {
            nameView.setText(item.getExerciseName());
            nameView.setTextColor(item.isSelected() ? selectedColor : normalColor);
            detailView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            checkBox.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);

            // Disable item clicks on the already selected items
            itemView.setClickable(item.isSelected());
        }
    }

    /**
     * Not changed after construction: selected means the exercise was already in the section when
     * the list was loaded, not whether its row is checked.
     */
    private static class ExerciseCandidate {
        private long exerciseId;
        private String exerciseName;
        private boolean selected;

        ExerciseCandidate(long exerciseId, String exerciseName, boolean selected) {
            this.exerciseId = exerciseId;
            this.exerciseName = exerciseName;
            this.selected = selected;
        }

        private long getExerciseId() {
            return exerciseId;
        }

        private String getExerciseName() {
            return exerciseName;
        }

        private boolean isSelected() {
            return selected;
        }
    }
}
