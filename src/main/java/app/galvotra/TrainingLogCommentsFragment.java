/*
 * Dialog that shows each training log entry with a comment for one exercise on one date, one edit
 * view per entry, and lets the user add, delete and edit entries before saving them together.
 * onCreate loads the models from the arguments, onCreateView inflates the layout, onViewCreated
 * builds the edit views and onActivityCreated sizes the dialog. originalComments holds the models,
 * editViews holds their views in display order, and deletedComments collects removed entries for
 * the batch save. Closing by cancel or dismiss asks for confirmation whenever anything was added,
 * removed or edited.
 */
package app.galvotra;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.TransitionAdapter;
import com.github.talderia.galtavo.util.ViewHighlighter;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that allows editing of multiple training log entries at the same time.
 */
public class TrainingLogCommentsFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Models backing the edit views; stays empty if no arguments were passed.
     */
    private List<TrainingLogWithComment> originalComments = new ArrayList<>();
    /**
     * Entries removed in this session, passed to saveWithCommentsBatch alongside the validated
     * entries.
     */
    private List<TrainingLogWithComment> deletedComments = new ArrayList<>();
    /**
     * Edit views in on-screen order; header numbers and the last-entry prefill depend on this
     * order.
     */
    private List<TrainingLogWithCommentEditView> editViews = new ArrayList<>();

    private ViewGroup contentView;
    private ViewGroup logContainer;
    private ScrollView scrollView;

    private Exercise exercise;
    private String date;

    /**
     * Set by adds and removes, which no single edit view can report through hasChanges().
     */
    private boolean changed = false;

    /**
     * The argument keys here must match the ones read back in onCreate.
     */
    public static TrainingLogCommentsFragment newInstance(long exerciseId, String date) {
        TrainingLogCommentsFragment fragment = new TrainingLogCommentsFragment();
        Bundle args = new Bundle();
        args.putLong("exercise_id", exerciseId);
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    // -------------------------------------------------------------------------------------------
    //  Lifecycle
    // -------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, date and exercise stay null and the entry list stays empty.
        if (args != null) {
            long exerciseId = args.getLong("exercise_id");
            date = args.getString("date");

            TrainingLogDao trainingLogDao = new TrainingLogDao(getActivity());
            originalComments = trainingLogDao.queryLogsWithCommentsOnDate(exerciseId, date);

            exercise = new ExerciseDao(getActivity()).getById(exerciseId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_log_comments_edit, container, false);

        logContainer = ViewUtils.findView(view, R.id.entries_container);
        // Appearing animations start disabled so the initial fill of the list is not animated;
        // addComment enables them.
        logContainer.setLayoutTransition(createLayoutTransition());

        scrollView = ViewUtils.findView(view, R.id.scroll_view);
        contentView = ViewUtils.findView(view, R.id.content_view);

        view.findViewById(R.id.add_button).setOnClickListener(v -> onAddClick(v));
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> onCancelClick(v));
        view.findViewById(R.id.save_button).setOnClickListener(v -> onSaveClick(v));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadEditViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // title, dismiss hook and sizing are skipped then.
        if (dialog != null) {
            dialog.setTitle(R.string.add_sets);
            // Dismissing the dialog goes through the same unsaved-changes check as the cancel
            // button.
            DialogUtils.setDismissListener(dialog, this::onCloseDialog);
            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .fillScreenHeight()
                    .applySize();
        }
    }

    /**
     * Create the layout transition for the entries container, with the appearing animations disabled.
     */
    private LayoutTransition createLayoutTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        return layoutTransition;
    }

    private void reloadEditViews() {
        // Clearing both lists first keeps the container and editViews in step and stops a second
        // call from duplicating entries.
        if (logContainer.getChildCount() > 0) {
            logContainer.removeAllViews();
            editViews.clear();
        }
        for (int i = 0; i < originalComments.size(); i++) {
            TrainingLogWithCommentEditView editView = createEditView(originalComments.get(i));

            editViews.add(editView);
            logContainer.addView(editView);
        }
        scheduleScrollToTop();
    }

    private TrainingLogWithCommentEditView createEditView(TrainingLogWithComment model) {
        // The header is numbered from the current editViews size, so callers must add each view to
        // editViews right after creating it; with three views present the new one gets the number
        // 4.
        String header = headerTextFor(editViews.size());

        TrainingLogWithCommentEditView editView = new TrainingLogWithCommentEditView(getActivity());
        editView.bind(model, exercise);
        editView.setHeaderText(header);
        editView.setDeleteClickListener(createDeleteListener(editView));
        return editView;
    }


    // -------------------------------------------------------------------------------------------
    //  Actions
    // -------------------------------------------------------------------------------------------

    private void onAddClick(View view) {
        addComment();
    }

    private void onSaveClick(View view) {
        saveAll();
    }

    private void onCancelClick(View view) {
        closeWithConfirmation();
    }

    private void onCloseDialog() {
        closeWithConfirmation();
    }

    private void scrollToBottom() {
        // The full content height is used as the target y, so the scroll goes as far down as the
        // content allows.
        int height = contentView.getHeight();
        scrollView.smoothScrollTo(0, height);
    }

    private void resetScroll() {
        scrollView.setScrollY(0);
    }

    private View.OnClickListener createDeleteListener(TrainingLogWithCommentEditView editView) {
        return v -> removeComment(editView);
    }

    private void scrollToEditView(TrainingLogWithCommentEditView editView) {
        // Posted so the view's top position is read after layout.
        scrollView.post(() -> scrollToAndHighlight(editView));
    }

    private void scrollToAndHighlight(TrainingLogWithCommentEditView editView) {
        int top = editView.getTop();
        scrollView.smoothScrollTo(0, top);
        ViewHighlighter.highlight(editView);
    }

    /**
     * Posting defers the scroll until after the pending layout pass, when the new children have
     * been measured.
     */
    private void scheduleScrollToTop() {
        scrollView.post(this::resetScroll);
    }

    private void scheduleScrollToBottom() {
        scrollView.post(this::scrollToBottom);
    }

    private void removeComment(TrainingLogWithCommentEditView editView) {
        // The view leaves both editViews and the container, and its training log is added to
        // deletedComments.
        editViews.remove(editView);
        logContainer.removeView(editView);
        deletedComments.add(editView.getTrainingLog());
        // Renumbering closes the gap: removing the second of three entries leaves headers 1 and 2.
        refreshHeaders();

        changed = true;
    }

    private void addComment() {
        // Attached before addView so the appearing transition of the new view is the one the
        // listener observes.
        attachTransitionListener();

        TrainingLogWithComment model = new TrainingLogWithComment();
        model.setExerciseId(exercise.getId());
        model.setExerciseName(exercise.getName());
        model.setExerciseTypeId(exercise.getExerciseTypeId());
        model.setExerciseWeightUnitId(exercise.getWeightUnitId());
        model.setDate(date);

        // Pre-fill the new entry with the values of the last entry
        TrainingLogWithCommentEditView previousEditView = CollectionUtils.last(editViews);
        // The prefill reads the last view's current field values, so unsaved edits in that view
        // carry over; with no entries the new model keeps its defaults.
        if (previousEditView != null) {
            TrainingLogFieldValues fv = previousEditView.getCurrentFieldValues();
            model.setMetricWeight(fv.getMetricWeight());
            model.setReps(fv.getReps());
            model.setDistance(fv.getDistance());
            model.setDistanceUnitId(fv.getDistanceUnitId());
            model.setDurationSeconds(fv.getDurationSeconds());
        }

        // Created before being added to editViews so its header number equals the count of
        // existing views plus one.
        TrainingLogWithCommentEditView editView = createEditView(model);

        originalComments.add(model);
        editViews.add(editView);
        logContainer.addView(editView);
        changed = true;
    }

    private void attachTransitionListener() {
        LayoutTransition transition = logContainer.getLayoutTransition();
        // Without a layout transition there is no animation end to wait for, and no scroll to the
        // bottom is scheduled.
        if (transition == null) {
            return;
        }

        // Once enabled here, appearing animations stay on for later additions too.
        transition.enableTransitionType(LayoutTransition.APPEARING);
        transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);

        transition.addTransitionListener(new TransitionAdapter() {
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // The listener removes itself at its first end callback, so each add triggers one
                // scroll to the bottom after the animation.
                transition.removeTransitionListener(this);
                scheduleScrollToBottom();
            }
        });
    }

    private void refreshHeaders() {
        for (int i = 0; i < editViews.size(); i++) {
            String headerText = headerTextFor(i);
            editViews.get(i).setHeaderText(headerText);
        }
    }

    private String headerTextFor(int position) {
        // Positions are zero-based; position 0 is shown as 1.
        return getString(R.string.training_log_comments_item_header, String.valueOf(position + 1));
    }

    private boolean hasUnsavedChanges() {
        // Structural changes are checked first; otherwise any single edited view counts as
        // unsaved.
        if (changed) {
            return true;
        }
        for (TrainingLogWithCommentEditView editView : editViews) {
            if (editView.hasChanges()) {
                return true;
            }
        }
        return false;
    }

    private void closeWithConfirmation() {
        if (hasUnsavedChanges()) {
            showUnsavedDialog();
        } else {
            dismiss();
        }
    }

    private void showUnsavedDialog() {
        // The positive button only closes this alert and keeps the editor open; the negative
        // button discards and dismisses the fragment.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_unsaved_changes_title)
                .setMessage(R.string.dialog_unsaved_changes_message)
                .setPositiveButton(R.string.dialog_button_cancel, null)
                .setNegativeButton(R.string.dialog_button_discard, this::closeAfterDiscard)
                .create();
        dialog.show();
    }

    /**
     * Its parameters match DialogInterface.OnClickListener so it can serve as a method reference;
     * both are ignored.
     */
    private void closeAfterDiscard(DialogInterface dialog, int which) {
        dismiss();
    }

    private void saveAll() {
        List<TrainingLogWithComment> logs = new ArrayList<>();

        // Validation runs in display order and stops at the first invalid entry, which is scrolled
        // to and highlighted; nothing is saved then.
        for (TrainingLogWithCommentEditView editView : editViews) {
            OperationResult<TrainingLogWithComment> result = editView.validate();
            if (!result.isSuccess()) {
                scrollToEditView(editView);
                ToastUtils.showToast(getActivity(), R.string.training_log_comments_error);
                return;
            }
            logs.add(result.getItem());
        }

        TrainingLogDao trainingLogDao = new TrainingLogDao(getActivity());
        // If the batch save reports failure, the dialog stays open with no message.
        if (trainingLogDao.saveWithCommentsBatch(logs, deletedComments)) {
            ToastUtils.showToast(getActivity(), R.string.training_log_comments_success);
            dismiss();
        }
    }
}
