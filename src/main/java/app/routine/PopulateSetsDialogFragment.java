/*
 * Dialog for choosing how sets are filled in for an exercise in a routine section: none,
 * predefined sets, or copying the previous workout. The arguments either name an existing
 * routine-section exercise, whose row, sets, exercise and section are loaded in onCreate, or give
 * a section id and exercise id for a new one. The three checkable options all go through
 * selectPopulateSetsType, which updates the views and the populateSetsType field. Save validates
 * that field against the loaded sets, then updates the existing row or inserts a new one, tells
 * the activity and dismisses.
 */
package app.routine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.db.ExerciseDao;
import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.db.RoutineSectionExerciseDao.PopulateSetsType;
import app.db.RoutineSectionExerciseSetDao;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.HtmlTextView;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayoutWithCheckableChildren;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.RoutineSectionExerciseSet;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SpannableBuilder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewMargins;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PopulateSetsDialogFragment extends DialogFragment {

    /**
     * Null unless the arguments carry a routine_section_exercise_id greater than zero;
     * isExistingRoutineSectionExercise tests it.
     */
    private RoutineSectionExercise routineSectionExercise;
    private Exercise exercise;
    private RoutineSection routineSection;
    /**
     * Only filled for an existing row; for a new exercise it stays this empty list, so choosing
     * predefined sets opens the set dialog and saving fails validation.
     */
    private List<RoutineSectionExerciseSet> sets = new ArrayList<>();

    /**
     * This is the default for a new exercise; onViewCreated replaces it with an existing row's stored type.
     */
    private PopulateSetsType populateSetsType = PopulateSetsType.COPY_PREVIOUS_WORKOUT;
    /**
     * Checkable rows for the three types; exactly one is checked after each selectPopulateSetsType
     * call.
     */
    private CheckableLinearLayoutWithCheckableChildren noneOption;
    private CheckableLinearLayoutWithCheckableChildren predefinedOption;
    private CheckableLinearLayoutWithCheckableChildren copyPreviousOption;
    private HtmlTextView predefinedSetsText;
    private View divider;

    private View.OnClickListener noneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectPopulateSetsType(PopulateSetsType.NONE);
        }
    };

    private View.OnClickListener predefinedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectPopulateSetsType(PopulateSetsType.PREDEFINED_SETS);
            // The set dialog opens on its own only when no sets exist yet; when sets are present a
            // tap just selects the option, and the sets text link is used to edit them.
            if (CollectionUtils.isNullOrEmpty(sets)) {
                showPredefinedSetsDialog();
            }
        }
    };

    private View.OnClickListener copyPreviousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectPopulateSetsType(PopulateSetsType.COPY_PREVIOUS_WORKOUT);
        }
    };

    private View.OnClickListener predefinedTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPredefinedSetsDialog();
        }
    };

    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            saveSelection();
        }
    };

    private View.OnClickListener trainingLogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTrainingLogInfo();
        }
    };

    private View.OnClickListener configureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSettings();
        }
    };

    private View.OnClickListener descriptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showExerciseInfo();
        }
    };

    /**
     * Used for an exercise not yet in the section; with no routine_section_exercise_id key,
     * getLong returns 0 and loadArguments takes the new-exercise branch.
     */
    public static PopulateSetsDialogFragment newInstanceForSection(long sectionId, long exerciseId) {
        PopulateSetsDialogFragment fragment = new PopulateSetsDialogFragment();
        Bundle args = new Bundle();
        args.putLong("routine_section_id", sectionId);
        args.putLong("exercise_id", exerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for an existing row; loadArguments derives the section and exercise ids from the loaded
     * row.
     */
    public static PopulateSetsDialogFragment newInstanceForRoutineSectionExercise(long routineSectionExerciseId) {
        PopulateSetsDialogFragment fragment = new PopulateSetsDialogFragment();
        Bundle args = new Bundle();
        args.putLong("routine_section_exercise_id", routineSectionExerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so sets, exercise and routineSection are loaded before the
        // sets text and the title need them.
        loadArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The title is the exercise name, so exercise must have been loaded by loadArguments.
        dialog.setTitle(exercise.getName());
        DialogSizer.forDialog(dialog)
                .useMinWidth()
                .applySize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_routine_section_exercise_set_population_type, container, false);
        noneOption = ViewUtils.findView(rootView, R.id.none_option);
        noneOption.setOnClickListener(noneClickListener);
        predefinedOption = ViewUtils.findView(rootView, R.id.predefined_sets_option);
        predefinedOption.setOnClickListener(predefinedClickListener);
        copyPreviousOption = ViewUtils.findView(rootView, R.id.copy_previous_option);
        copyPreviousOption.setOnClickListener(copyPreviousClickListener);
        predefinedSetsText = ViewUtils.findView(rootView, R.id.predefined_sets_text);
        predefinedSetsText.setOnClickListener(predefinedTextClickListener);
        // Built once here from the sets loaded in onCreate.
        predefinedSetsText.setHtmlText(buildSetsCountText());
        divider = ViewUtils.findView(rootView, R.id.divider);
        ViewUtils.findView(rootView, R.id.settings_button).setOnClickListener(configureClickListener);
        ViewUtils.findView(rootView, R.id.training_log_button).setOnClickListener(trainingLogClickListener);
        ViewUtils.findView(rootView, R.id.info_button).setOnClickListener(descriptionClickListener);
        ViewUtils.findView(rootView, R.id.done_button).setOnClickListener(doneClickListener);
        ViewUtils.findView(rootView, R.id.save_button).setOnClickListener(saveClickListener);
        return rootView;
    }

    private String buildSetsCountText() {
        // Example: 3 loaded sets give the x_sets plural for 3, which is then placed into
        // configure_predefined_sets.
        int count = sets.size();
        return getString(R.string.configure_predefined_sets, getResources().getQuantityString(R.plurals.x_sets, count, count));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An existing row starts from its stored type, and a new one from the field default,
        // COPY_PREVIOUS_WORKOUT.
        if (isExistingRoutineSectionExercise()) {
            selectPopulateSetsType(routineSectionExercise.getPopulateSetsType());
        } else {
            selectPopulateSetsType(populateSetsType);
        }
        // Applied last, so a pick restored after recreation overrides the stored or default type.
        if (savedInstanceState != null) {
            // This key is written in onSaveInstanceState below.
            PopulateSetsType savedPopulateSetsType = (PopulateSetsType) savedInstanceState.getSerializable("populate_sets_type");
            if (savedPopulateSetsType != null) {
                selectPopulateSetsType(savedPopulateSetsType);
            }
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        long exerciseId;
        long sectionId;

        // Any value above zero selects the existing-row branch; 0 or a negative id falls through
        // to the section and exercise ids.
        long routineSectionExerciseId = args.getLong("routine_section_exercise_id");
        if (routineSectionExerciseId > 0) {
            routineSectionExercise = new RoutineSectionExerciseDao(getActivity()).getById(routineSectionExerciseId);
            sets = new RoutineSectionExerciseSetDao(getActivity()).getSetsForSection(routineSectionExerciseId);
            sectionId = routineSectionExercise.getRoutineSectionId();
            exerciseId = routineSectionExercise.getExerciseId();
        } else {
            sectionId = args.getLong("routine_section_id");
            exerciseId = args.getLong("exercise_id");
        }
        exercise = new ExerciseDao(getActivity()).getById(exerciseId);
        routineSection = new RoutineSectionDao(getActivity()).getById(sectionId);
    }

    private boolean isExistingRoutineSectionExercise() {
        // Needs both a loaded row and a positive id; this decides between update and insert on
        // save, and which TrainingLogFragment factory is used.
        return routineSectionExercise != null && routineSectionExercise.getId() > 0;
    }

    private void showPredefinedSetsDialog() {
        // Shown on the child fragment manager, so the set dialog belongs to this dialog; an
        // existing row is edited by id, and a new one is identified by section and exercise.
        TrainingLogFragment dialog = isExistingRoutineSectionExercise() ?
                TrainingLogFragment.newInstanceForEdit(routineSectionExercise.getId()) :
                TrainingLogFragment.newInstance(routineSection.getId(), exercise.getId());
        FragmentUtils.showDialogFragment(getChildFragmentManager(), dialog, "routine_section_exercise_predefined_sets_dialog_fragment");
    }

    public void closeDialog() {
        dismiss();
    }

    private void saveSelection() {
        // A validation failure leaves the dialog open with a toast and a red flash on the
        // predefined-sets text.
        if (!validateSets()) {
            return;
        }

        if (isExistingRoutineSectionExercise()) {
            updateRoutineSectionExercise();
        } else {
            // copyPreviousWorkout inserts a new row carrying whichever type is currently selected.
            copyPreviousWorkout();
        }
    }

    /**
     * Touches the option views, so it can only run after onCreateView has found them; after the
     * field's initializer, this is the only place that changes populateSetsType.
     */
    private void selectPopulateSetsType(PopulateSetsType populateSetsType) {
        noneOption.setChecked(populateSetsType == PopulateSetsType.NONE);
        predefinedOption.setChecked(populateSetsType == PopulateSetsType.PREDEFINED_SETS);
        copyPreviousOption.setChecked(populateSetsType == PopulateSetsType.COPY_PREVIOUS_WORKOUT);
        predefinedSetsText.setVisibility(populateSetsType == PopulateSetsType.PREDEFINED_SETS ? View.VISIBLE : View.GONE);
        // Example: for NONE or COPY_PREVIOUS_WORKOUT the divider gets list_divider_height as its
        // top margin, and for PREDEFINED_SETS the margin is 0.
        int topMargin = populateSetsType != PopulateSetsType.PREDEFINED_SETS
                ? getResources().getDimensionPixelOffset(R.dimen.list_divider_height)
                : 0;
        ViewMargins.setTopMargin(divider, topMargin);
        this.populateSetsType = populateSetsType;
    }

    private boolean validateSets() {
        boolean validated = true;

        // Only predefined sets need data; NONE and COPY_PREVIOUS_WORKOUT always pass.
        if (populateSetsType == PopulateSetsType.PREDEFINED_SETS && CollectionUtils.isNullOrEmpty(sets)) {
            validated = false;
            ToastUtils.showToast(getActivity(), R.string.message_set_must_be_configured);
            ViewUtils.flashRed(predefinedSetsText);
        }

        return validated;
    }

    private void copyPreviousWorkout() {
        RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(getActivity());
        // The new row is placed at the next sort order of the section, as reported by the DAO.
        int sortOrder = dao.nextSortOrder(routineSection.getId());
        // Success is required before the toast and close; on failure the dialog simply stays open.
        if (dao.insert(new RoutineSectionExercise(
                routineSection.getId(),
                exercise.getId(),
                sortOrder,
                populateSetsType.value
        )).isSuccess()) {
            Spanned message = Html.fromHtml(getString(R.string.message_added_section_exercise, exercise.getName()));
            ToastUtils.showSpannedToast(getActivity(), message);
            notifyParentAndClose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onViewCreated can restore an unsaved pick when the fragment is recreated.
        outState.putSerializable("populate_sets_type", populateSetsType);
    }

    private void showInfoDialog(String title, String message) {
        // Inflated without a parent because AlertDialog.Builder.setView attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_html_text_view, null);
        ((HtmlTextView) ViewUtils.findView(view, R.id.text_view)).setHtmlText(message);
        // A null listener on the positive button still closes the dialog, since AlertDialog
        // buttons dismiss by default.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.button_dismiss, null)
                .create()
                .show();
    }

    private void showExerciseInfo() {
        // Bound to the info button; it shows the predefined-sets explanation with the section name
        // filled in.
        String message = getString(R.string.message_predefined_sets_info, routineSection.getName());
        showInfoDialog(getString(R.string.title_predefined_sets), message);
    }

    private void showTrainingLogInfo() {
        // A TrainingLog built from the exercise id and type id, with null as its third argument,
        // is rendered by SpannableBuilder into a string and placed into
        // message_routine_section_set_training_log_info.
        TrainingLog trainingLog = new TrainingLog(exercise.getId(), exercise.getExerciseTypeId(), null);
        SpannableBuilder.SpanStyle titleStyle = new SpannableBuilder.SpanStyle();
        SpannableBuilder.SpanStyle descriptionStyle = new SpannableBuilder.SpanStyle();
        String trainingLogText = new SpannableBuilder(getActivity())
                .withTitle(titleStyle)
                .withDescription(descriptionStyle)
                .fromLog(trainingLog)
                .toString();
        String message = getString(R.string.message_routine_section_set_training_log_info, trainingLogText);
        showInfoDialog(getString(R.string.title_training_log), message);
    }

    private void openSettings() {
        // Bound to the settings button; it passes the activity and null to
        // TrainingLogFragment.showNewSetDialog.
        TrainingLogFragment.showNewSetDialog(getActivity(), null);
    }

    private void updateRoutineSectionExercise() {
        RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(getActivity());
        // Only the populate type is written for an existing row; its sets are not touched here.
        boolean updated = dao.setPopulateSetsType(this.routineSectionExercise.getId(), this.populateSetsType);
        // A false result leaves the dialog open without a message.
        if (updated) {
            Spanned message = Html.fromHtml(getString(R.string.message_updated_section_exercise, exercise.getName()));
            ToastUtils.showSpannedToast(getActivity(), message);
            notifyParentAndClose();
        }
    }

    private void notifyParentAndClose() {
        // The object from getActivity() must implement RoutineSectionListener to be told; if it does not,
        // the cast failure is printed and dismiss() still runs.
        try {
            RoutineSectionListener target = (RoutineSectionListener) getActivity();
            target.onRoutineSectionChanged(this.routineSection.getId());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        dismiss();
    }

}
