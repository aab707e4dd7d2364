/*
 * Dialog that hosts a workout date pager and lets the user close it, open the shown workout, or
 * pick it, depending on the button mode it was created with. The dates, current date, mode and
 * exercise id travel through the arguments and saved state under matching keys, and the exercise
 * id is passed on to the pager. While resumed the dialog is registered on the event bus, so page
 * changes in the pager update selectedDate and the title. The open and select actions then act on
 * whichever date is showing.
 */
package app.exercise;

import com.squareup.otto.Subscribe;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.WorkoutDetailButtonMode;
import com.github.talderia.galtavo.model.event.WorkoutDetailWorkoutSelectedEvent;
import com.github.talderia.galtavo.model.event.WorkoutSelectedEvent;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;

import java.util.ArrayList;

public class WorkoutDetailDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Passed unchanged to the pager fragment; this class only reads it.
     */
    private ArrayList<String> dates;
    private String selectedDate;
    private WorkoutDetailButtonMode buttonMode;
    private long exerciseId;

    private View rootView;

    /**
     * Primary action in GO_AND_CANCEL mode.
     */
    private View.OnClickListener workoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onOkClick();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onCancelClick();
        }
    };

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onSelectClick();
        }
    };

    /**
     * Uses exercise id 0 for callers without an exercise.
     */
    public static WorkoutDetailDialog newInstance(ArrayList<String> dates, String selectedDate,
                                                  WorkoutDetailButtonMode buttonMode) {
        return newInstanceWithExercise(dates, selectedDate, buttonMode, 0);
    }

    public static WorkoutDetailDialog newInstanceWithExercise(ArrayList<String> dates, String selectedDate,
                                                  WorkoutDetailButtonMode buttonMode, long exerciseId) {
        WorkoutDetailDialog dialog = new WorkoutDetailDialog();

        Bundle args = new Bundle();
        args.putStringArrayList("dates", dates);
        args.putString("selected_date", selectedDate);
        args.putSerializable("button_mode", buttonMode);
        args.putLong("exercise_id", exerciseId);
        dialog.setArguments(args);

        return dialog;
    }

    private void showDatePager() {
        // A new pager starts on selectedDate, which is the date last reported by the pager or the
        // one supplied at creation.
        WorkoutDatePagerFragment datePagerFragment = WorkoutDatePagerFragment
                .newInstanceWithExercise(dates, selectedDate, exerciseId);
        replaceFragment(datePagerFragment);
    }

    private void onCancelClick() {
        dismiss();
    }

    /**
     * Closes the dialog, then launches the main screen for the date currently shown.
     */
    private void onOkClick() {
        dismiss();

        startActivity(IntentFactory.createMainIntent(getActivity(), selectedDate, true));
    }

    /**
     * Does not dismiss the dialog; what happens next is up to whoever listens for the event.
     */
    private void onSelectClick() {
        InstanceHolder.getInstance().post(new WorkoutDetailWorkoutSelectedEvent(selectedDate));
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Replace rather than add, so a second call leaves one pager in the container instead of
        // stacking them.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    private void setupButton(Button button, int text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Buttons are made visible only here, so in OK mode the secondary button keeps the
        // visibility the layout gives it.
        button.setVisibility(View.VISIBLE);
    }

    private void setupSecondaryButton(int text, View.OnClickListener listener) {
        setupButton((Button) rootView.findViewById(R.id.workout_detail_secondary_button), text, listener);
    }

    private void setupPrimaryButton(int text, View.OnClickListener listener) {
        setupButton((Button) rootView.findViewById(R.id.workout_detail_primary_button), text, listener);
    }

    private void setDialogTitle(String isoDate) {
        // A null or empty date leaves the title as it is. The pattern renders the weekday name,
        // short month name, day of month and four-digit year.
        if (!TextUtils.isEmpty(isoDate)) {
            Dialog dialog = getDialog();
            // getDialog can be null when the fragment is not shown as a dialog, and the title is
            // then skipped.
            if (dialog != null) {
                dialog.setTitle(DateUtils.formatCalendar(DateUtils.parseIsoDate(isoDate), "EEEE, MMM d yyyy"));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the title for the starting date; later changes arrive through
        // onWorkoutSelectedEvent.
        setDialogTitle(selectedDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // As in the pager, saved state is preferred so that the date reached by swiping survives
        // recreation.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            dates = args.getStringArrayList("dates");
            selectedDate = args.getString("selected_date");
            buttonMode = (WorkoutDetailButtonMode) args.getSerializable("button_mode");
            exerciseId = args.getLong("exercise_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.workout_detail_dialog, container, false);

        // OK mode shows only a close button, wired to the cancel listener. The other two modes add
        // a cancel button beside their action.
        switch (buttonMode) {
            case OK:
                setupPrimaryButton(R.string.close, cancelClickListener);
                break;
            case GO_AND_CANCEL:
                setupPrimaryButton(R.string.open_workout, workoutClickListener);
                setupSecondaryButton(R.string.cancel, cancelClickListener);
                break;
            case SELECT_AND_CANCEL:
                setupPrimaryButton(R.string.select_workout, selectClickListener);
                setupSecondaryButton(R.string.cancel, cancelClickListener);
                break;
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with register in onResume, so the bus holds this dialog only while it is in the
        // foreground and each unregister matches a register.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("dates", dates);
        outState.putString("selected_date", selectedDate);
        outState.putSerializable("button_mode", buttonMode);
        outState.putLong("exercise_id", exerciseId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the child fragment manager restores the previous pager itself, so
        // adding another here would put a second copy in the container.
        if (savedInstanceState == null) {
            showDatePager();
        }
    }

    // Event bus callback: keeps the title in step with the paged date.
    @Subscribe
    public void onWorkoutSelectedEvent(WorkoutSelectedEvent event) {
        // Storing this date is what lets the open and select buttons act on the page now shown,
        // and it is also what onSaveInstanceState keeps.
        selectedDate = event.getDate();
        setDialogTitle(selectedDate);
    }

}
