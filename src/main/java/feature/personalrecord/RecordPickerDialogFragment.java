/*
 * Dialog that hosts a PersonalRecordFragment for one exercise and turns a chosen record into a
 * weight. The exercise id is read from the arguments in onCreate and passed to the child fragment
 * added in onViewCreated. Both RecordSelectionListener callbacks post a RecordWeightSelectedEvent
 * carrying the record's weight on the shared InstanceHolder, then close the dialog.
 */
package feature.personalrecord;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.event.RecordWeightSelectedEvent;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.InstanceHolder;

public class RecordPickerDialogFragment extends DialogFragment implements RecordSelectionListener {

    private static final String KEY_EXERCISE_ID = "exercise_id";

    public static RecordPickerDialogFragment newInstance(long exerciseId) {
        RecordPickerDialogFragment fragment = new RecordPickerDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(KEY_EXERCISE_ID, exerciseId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Stays 0 when there are no arguments.
     */
    private long exerciseId;
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Posts before dismissing, so the event is sent even though the dialog closes right after.
     */
    private void recordSelected(double selectedWeight) {
        RecordWeightSelectedEvent event = new RecordWeightSelectedEvent(selectedWeight);
        InstanceHolder.getInstance().post(event);
        dismiss();
    }

    @Override
    public boolean onEstimatedRecordSelected(EstimatedRecord record) {
        if (record != null) {
            recordSelected(record.getWeight());
        }
        // Returns true even for a null record; in that case nothing is posted and the dialog stays
        // open.
        return true;
    }

    @Override
    public boolean onTrainingLogSelected(TrainingLog record) {
        if (record != null) {
            recordSelected(record.getWeight());
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.records_title);
            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            exerciseId = arguments.getLong(KEY_EXERCISE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_picker_dialog, container, false);
        // The cancel button only closes the dialog and posts nothing.
        view.findViewById(R.id.cancel_button).setOnClickListener(this.dismissListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adds the child only on first creation. After recreation the child fragment manager
        // restores the earlier child, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            PersonalRecordFragment fragment = PersonalRecordFragment.newInstance(exerciseId, false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.layout_container, fragment);
            transaction.commit();
        }
    }
}
