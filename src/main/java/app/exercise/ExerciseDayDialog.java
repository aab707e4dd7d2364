/*
 * Shows one day's log for one exercise in a dialog by hosting an ExerciseLogFragment as a child
 * fragment. newInstance packs the date and exercise id into arguments. onCreate reads them back
 * and, on a first creation only, adds the child with the same two values. onCreateView inflates
 * the frame that holds the child and wires the close button, and onActivityCreated turns the date
 * into the dialog title.
 */
package app.exercise;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.DateUtils;

/**
 * Displays training log records on a particular date for a particular exercise.
 */
public class ExerciseDayDialog extends DialogFragment {

    private String date;
    private long exerciseId;

    /**
     * Only dismisses the dialog; it is attached to the close button in onCreateView.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public ExerciseDayDialog() {
    }

    /**
     * Arguments use the same "date" and "exercise_id" keys that readArgs reads, so the values
     * survive the system recreating the fragment.
     */
    public static ExerciseDayDialog newInstance(String date, long exerciseId) {
        ExerciseDayDialog fragment = new ExerciseDayDialog();

        Bundle args = new Bundle();
        args.putString("date", date);
        args.putLong("exercise_id", exerciseId);

        fragment.setArguments(args);

        return fragment;
    }

    private void readArgs() {
        Bundle args = getArguments();
        if (args != null) {
            date = args.getString("date");
            exerciseId = args.getLong("exercise_id");
        }
    }

    private void loadLogs() {
        Fragment logsFragment = ExerciseLogFragment.newInstance(date, exerciseId);
        replaceContent(logsFragment);
    }

    /**
     * The child belongs to this dialog's own child fragment manager, so the log view goes away
     * with the dialog. R.id.fragment_content must exist in the dialog layout.
     */
    private void replaceContent(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, fragment);
        transaction.commit();
    }

    private void updateTitle() {
        // The stored ISO date is parsed and reformatted with the full weekday, abbreviated month,
        // day and four-digit year.
        String dateTitle = DateUtils.formatCalendar(DateUtils.parseIsoDate(date), "EEEE, MMM d yyyy");

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(dateTitle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArgs();

        // A restored child manager already brings back the log fragment, so adding it again on
        // recreation would stack a second copy.
        if (savedInstanceState == null) {
            loadLogs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_exercise_day, container, false);
        View closeButton = rootView.findViewById(R.id.exercise_day_close_button);
        closeButton.setOnClickListener(addListener);

        return rootView;
    }
}
