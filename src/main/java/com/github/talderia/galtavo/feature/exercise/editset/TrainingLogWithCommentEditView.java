/*
 * Builds in code a vertical editor for one set: a header row with a title and a delete button, a
 * TrainingLogEditView for the set's values, and a comment field. bind passes the set to the inner
 * editor and remembers the comment it shows. hasChanges compares against that comment, and
 * validate writes the edits back into the same object that bind received. The owner supplies the
 * header text and the delete action.
 */
package com.github.talderia.galtavo.feature.exercise.editset;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.model.TrainingLogWithComment;

/**
 * Edits one set together with its comment: a header with a delete button, the set's fields and a
 * comment field.
 */
public class TrainingLogWithCommentEditView extends LinearLayout {

    private final TextView headerText;
    private final ImageButton deleteButton;
    private final TrainingLogEditView logEditView;
    private final EditText commentEditText;
    /**
     * Null until bind; validate writes into this very object and returns it.
     */
    private TrainingLogWithComment trainingLog;
    /**
     * Comment as shown at bind time, with null turned into an empty string, so hasChanges can
     * compare it with equals.
     */
    private String boundComment = "";

    public TrainingLogWithCommentEditView(Context context) {
        this(context, null);
    }

    public TrainingLogWithCommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerText = new TextView(context);
        // Width 0 with weight 1 lets the title take the leftover width and keeps the delete button
        // at the right end.
        headerRow.addView(headerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        deleteButton = new ImageButton(context);
        deleteButton.setId(R.id.edit_set_delete_button);
        deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
        deleteButton.setContentDescription(context.getString(R.string.delete));
        headerRow.addView(deleteButton);
        addView(headerRow);

        logEditView = new TrainingLogEditView(context);
        addView(logEditView);

        commentEditText = new EditText(context);
        // Sentence capitals and multi-line input, so a long comment wraps over several lines.
        commentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentEditText.setHint(R.string.edit_set_comment_hint);
        addView(commentEditText);
    }

    public void bind(TrainingLogWithComment trainingLog, Exercise exercise) {
        this.trainingLog = trainingLog;
        logEditView.bind(trainingLog, exercise);
        boundComment = trainingLog.getComment() == null ? "" : trainingLog.getComment();
        commentEditText.setText(boundComment);
    }

    public void setHeaderText(String text) {
        headerText.setText(text);
    }

    public void setDeleteClickListener(OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public TrainingLogWithComment getTrainingLog() {
        return trainingLog;
    }

    public TrainingLogFieldValues getCurrentFieldValues() {
        return logEditView.getCurrentFieldValues();
    }

    /**
     * Copies the typed values and comment onto the bound log, if the values are valid.
     *
     * @return the log on success, an error result when a value is missing or negative
     */
    public OperationResult<TrainingLogWithComment> validate() {
        TrainingLogFieldValues values = logEditView.getCurrentFieldValues();
        if (!values.isValid()) {
            // On failure nothing is written, not even the comment, so the bound log keeps its old
            // values.
            return OperationResult.forError();
        }
        values.populate(trainingLog);
        // Stored trimmed, so "  felt easy " becomes "felt easy".
        trainingLog.setComment(commentEditText.getText().toString().trim());
        return OperationResult.forSuccess(trainingLog);
    }

    public OperationResult<TrainingLogWithComment> getEditedTrainingLog() {
        // Same as validate, so each call writes the current values into the bound log again.
        return validate();
    }

    /**
     * @return true when a field or the comment differs from what bind showed
     */
    public boolean hasChanges() {
        // The comment is compared untrimmed, so adding only a trailing space counts as a change
        // even though validate would save the same text.
        return logEditView.hasUnsavedChanges() || !boundComment.equals(commentEditText.getText().toString());
    }
}
