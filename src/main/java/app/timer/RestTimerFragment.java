/*
 * Dialog for a rest countdown that runs in RestTimerService. The fragment edits a duration in
 * seconds, starts or stops the service, and mirrors its progress from TimeRemainingEvent and
 * TimerCompleteEvent, which its @Subscribe handlers receive only while registered with
 * InstanceHolder between onResume and onPause. Option choices go straight to AppSettings. The
 * isPaused flag, kept across recreation, decides whether the field keeps a partial remaining time
 * or returns to the default, and whether the entered value is saved as the new default.
 */
package app.timer;

import com.squareup.otto.Subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.ErrorBanner;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.resttimer.RestTimerService;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.TimeRemainingEvent;
import com.github.talderia.galtavo.model.event.TimerCancelledEvent;
import com.github.talderia.galtavo.model.event.TimerCompleteEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.NotificationHelper;
import com.github.talderia.galtavo.util.ServiceHelper;

import notifications.NotificationPermissionRequester;

public class RestTimerFragment extends DialogFragment {

    /**
     * 3,600,000 ms / 1000 = 3600 seconds; startTimer rejects durations above it and adjustDuration
     * clamps to it.
     */
    private static final long MAX_DURATION_SECONDS = DateUtils.HOUR_IN_MILLIS / 1000;

    /**
     * Set by the cast in onAttach; supplies the training log id for the service intent.
     */
    private TrainingLogActivity trainingLogActivity;
    // Passed in arguments
    private Exercise exercise;
    // Bound views
    private EditText durationEdit;
    private View runningView;
    private View pausedView;
    private View textBarView;
    private View optionsView;
    private SeekBar volumeSeekBar;
    private CheckBox vibrateChoiceCheckbox;
    private CheckBox soundChoiceCheckbox;
    private CheckBox autoStartCheckbox;
    private ErrorBanner errorBanner;
    // Local state
    private boolean isPaused;
    // Result launchers
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultListener());

    /**
     * The banner shown while notifications are off is recomputed only in onResume, not here.
     */
    private static void handlePermissionResult(final Boolean isGranted) {
        // No action needed
    }

    /**
     * Runs after the tap has already toggled the box. Without a vibrator the box is forced back
     * off and the stored setting is not written.
     */
    private View.OnClickListener vibrateChoiceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator()) {
                AppSettings.setRestTimerVibrate(vibrateChoiceCheckbox.isChecked());
            } else {
                Toast.makeText(getActivity(), R.string.rest_timer_no_vibrator, Toast.LENGTH_SHORT).show();
                vibrateChoiceCheckbox.setChecked(false);
            }
        }
	};

    /**
     * Click listeners fire only on user taps, so the setChecked calls in bindOptions never write
     * back to AppSettings.
     */
    private View.OnClickListener soundChoiceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppSettings.setRestTimerSound(soundChoiceCheckbox.isChecked());
        }
    };

    /**
     * Also fires for the setChecked in bindOptions, but only if the state changes; if the stored
     * value matches the layout's initial state, both views keep their layout visibility.
     */
    private CompoundButton.OnCheckedChangeListener onSoundChoiceCheckedChanged = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Show the sound options and the hint only while sound is on
            optionsView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            textBarView.setVisibility(isChecked && AppSettings.isRestTimerShowHint() ? View.VISIBLE : View.GONE);
        }
    };

    private View.OnClickListener autoStartCheckboxListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppSettings.setRestTimerAutoStart(autoStartCheckbox.isChecked());
            if (autoStartCheckbox.isChecked()) {
            	Toast.makeText(getActivity(), R.string.rest_timer_auto_start_enabled, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Each tap adds 10 seconds (the decrement listener subtracts 10); adjustDuration clamps the
     * result to 0..3600.
     */
    private View.OnClickListener incrementClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            adjustDuration(10L);
        }
    };

    private View.OnClickListener decrementClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            adjustDuration(-10L);
        }
    };

    private View.OnClickListener startButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            startTimer();
        }
    };

    /**
     * Acts as pause. isPaused is set first so that the remaining seconds in the field survive
     * syncTimerState on resume and are not saved as the default by startTimer or onPause.
     */
    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            isPaused = true;
            stopTimer();
        }
    };

    /**
     * resetDuration also clears isPaused, so a paused remainder is discarded.
     */
    private View.OnClickListener resetButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            stopTimer();
            resetDuration();
        }
    };

    /**
     * Persisted through AppSettings, which onSoundChoiceCheckedChanged consults before showing the
     * hint again.
     */
    private View.OnClickListener dismissHintClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppSettings.setRestTimerShowHint(false);
            textBarView.setVisibility(View.GONE);
        }
    };

    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setVolume(progress);
        }
    };

    /**
     * Leaves isPaused alone; the callers decide whether the field's value is a remainder to keep
     * or is replaced.
     */
    private void stopTimer() {
        postTimerCancelled();
        stopRestTimerService();
        setRunningUi(false);
    }

    private void stopRestTimerService() {
        Intent service = new Intent(getActivity(), RestTimerService.class);
        getActivity().stopService(service);
    }

    /**
     * Examples: "55" plus 10 gives 65. "3595" plus 10 gives 3605, capped to 3600. "5" minus 10
     * gives -5, raised to 0. Unparsable text reads as 0, so plus gives 10.
     */
    private void adjustDuration(long adjustSeconds) {
        // Only show a toast while the timer is running
        if (isTimerServiceRunning()) {
            showTimerRunningToast();
            return;
        }

        long newDuration = readDurationSeconds() + adjustSeconds;
        if (newDuration < 0L) {
            // Don't allow negative durations
            newDuration = 0L;
        } else if (newDuration > MAX_DURATION_SECONDS) {
            // Don't allow durations over an hour
            newDuration = MAX_DURATION_SECONDS;
        }

        durationEdit.setText(String.valueOf(newDuration));
    }

    /**
     * Runs from onResume to match the UI to the service's current state. When the service is not
     * running, a paused remainder is kept; otherwise the field returns to the default.
     */
    private void syncTimerState() {
        boolean isTimerRunning = isTimerServiceRunning();

        setRunningUi(isTimerRunning);

        if (!isTimerRunning) {
            if (!isPaused) {
                resetDuration();
            }
        }
    }

    /**
     * Empty text, decimals, spaces or values beyond long range all read as 0, while "-5" parses to
     * -5; callers reject or clamp these values.
     */
    private long readDurationSeconds() {
        String durationText = durationEdit.getText().toString();
        long duration = 0;

        try {
            duration = Long.parseLong(durationText);
        } catch (NumberFormatException e) {
            // Not a number: treat as zero
        }

        return duration;
    }

    /**
     * Multiplies the stored volume by 10 and truncates, so 0.35 gives step 3.
     */
    private int volumeProgress() {
        return (int) (AppSettings.getRestTimerVolume() * 10.0F);
    }

    /**
     * A positive exercise rest time wins, e.g. 90 gives 90. A null exercise, or a time of 0 or
     * less, falls back to AppSettings.getRestTimerSeconds called with 60L.
     */
    private long getDefaultRestSeconds() {
        if (exercise != null && exercise.getDefaultRestTime() > 0) {
            return (long) exercise.getDefaultRestTime();
        }

        return AppSettings.getRestTimerSeconds(60L);
    }

    private long getTrainingLogId() {
        return trainingLogActivity.getTrainingLogId();
    }

    /**
     * @param exercise exercise to use for default rest time or null
     */
    public static RestTimerFragment newInstance(Exercise exercise) {
        // The possibly null exercise travels in the arguments bundle under "exercise";
        // readExerciseArgument reads it back in onCreate.
        RestTimerFragment fragment = new RestTimerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void readExerciseArgument() {
        Bundle bundle = getArguments();

        // Without arguments, exercise stays null and the global default applies.
        if (bundle != null) {
            exercise = bundle.getParcelable("exercise");
        }
    }

    private boolean isTimerServiceRunning() {
        return ServiceHelper.isServiceRunning(getActivity(), RestTimerService.class);
    }

    private void bindDuration(View view) {
        durationEdit = (EditText) view.findViewById(R.id.timer_edit);
        // Show current suggested duration
        durationEdit.setText(String.valueOf(getDefaultRestSeconds()));
    }

    private void bindButtons(View view) {
        Button startButton = (Button) view.findViewById(R.id.timer_btn_start);
        startButton.setOnClickListener(startButtonClickListener);

        Button stopButton = (Button) view.findViewById(R.id.timer_btn_stop);
        stopButton.setOnClickListener(cancelButtonClickListener);

        Button resetButton = (Button) view.findViewById(R.id.timer_btn_reset);
        resetButton.setOnClickListener(resetButtonClickListener);

        ImageButton plusButton = (ImageButton) view.findViewById(R.id.timer_btn_plus);
        plusButton.setOnClickListener(incrementClickListener);

        ImageButton minusButton = (ImageButton) view.findViewById(R.id.timer_btn_minus);
        minusButton.setOnClickListener(decrementClickListener);

        View dismissHintButton = view.findViewById(R.id.timer_btn_hint_dismiss);
        dismissHintButton.setOnClickListener(dismissHintClickListener);
    }

    private void bindOptions(View view) {
        vibrateChoiceCheckbox = (CheckBox) view.findViewById(R.id.timer_cb_vibrate);
        vibrateChoiceCheckbox.setOnClickListener(vibrateChoiceClickListener);
        vibrateChoiceCheckbox.setChecked(AppSettings.isRestTimerVibrate());

        soundChoiceCheckbox = (CheckBox) view.findViewById(R.id.timer_cb_play_sound);
        soundChoiceCheckbox.setOnClickListener(soundChoiceClickListener);
        // The checked-change listener is attached before setChecked so that the stored sound
        // choice drives option and hint visibility.
        soundChoiceCheckbox.setOnCheckedChangeListener(onSoundChoiceCheckedChanged);
        soundChoiceCheckbox.setChecked(AppSettings.isRestTimerSound());

        autoStartCheckbox = (CheckBox) view.findViewById(R.id.timer_cb_autostart);
        autoStartCheckbox.setOnClickListener(autoStartCheckboxListener);
        autoStartCheckbox.setChecked(AppSettings.isRestTimerAutoStart());
    }

    private void bindBanner(View view) {
        pausedView = view.findViewById(R.id.timer_paused_view);
        runningView = view.findViewById(R.id.timer_running_view);
        optionsView = view.findViewById(R.id.timer_options_group);
        textBarView = view.findViewById(R.id.timer_text_bar);

        errorBanner = (ErrorBanner) view.findViewById(R.id.timer_error_banner);
        // A tap reaches onBannerClick, which creates the rest timer notification channel.
        errorBanner.setOnClickListener(new RestTimerClickListener(this));
    }

    private void bindVolume(View view) {
        volumeSeekBar = (SeekBar) view.findViewById(R.id.timer_volume_bar);
        volumeSeekBar.setMax(10);
        volumeSeekBar.setProgress(volumeProgress());
        // Attached after setProgress so that restoring the stored value is not written back
        // through setVolume.
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
    }

    /**
     * Cases: "0" or "abc" gives the invalid toast, and "4000" gives the max toast. "90" when not
     * paused is saved as the default, then the service starts. A paused remainder of 42 starts
     * without touching the default. isPaused is cleared only after the start request.
     */
    private void startTimer() {
        long duration = readDurationSeconds();

        if (duration <= 0L) {
            showInvalidDurationToast();
            return;
        }

        if (duration > MAX_DURATION_SECONDS) {
            showMaxDurationToast();
            return;
        }

        if (!isPaused) {
            saveDefaultDuration();
        }
        startRestTimerService(duration);
        isPaused = false;
    }

    private void showInvalidDurationToast() {
        Toast.makeText(getActivity(), R.string.rest_timer_invalid_duration, Toast.LENGTH_SHORT).show();
    }

    private void showMaxDurationToast() {
        String message = getString(R.string.rest_timer_max_duration, String.valueOf(MAX_DURATION_SECONDS));
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void showTimerRunningToast() {
        Toast.makeText(getActivity(), R.string.rest_timer_running, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes only the global default, and only when no exercise supplies its own time (null or
     * exactly 0), so an exercise's rest time never replaces it.
     */
    private void saveDefaultDuration() {
        if (exercise == null || exercise.getDefaultRestTime() == 0) {
            AppSettings.setRestTimerSeconds(readDurationSeconds());
        }
    }

    private void startRestTimerService(long duration) {
        // Start the rest timer service
        Intent intent = IntentFactory.createRestTimerIntent(getActivity(), getTrainingLogId(), duration);

        getActivity().startService(intent);
    }

    /**
     * Running locks the duration field and swaps the running and paused panels.
     */
    private void setRunningUi(boolean isRunning) {
        durationEdit.setEnabled(!isRunning);
        runningView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
        pausedView.setVisibility(isRunning ? View.GONE : View.VISIBLE);
    }

    /**
     * Progress 7 stores 0.1f * 7, about 0.7.
     */
    private void setVolume(int volume) {
        AppSettings.setRestTimerVolume(0.1f * volume);
    }

    /**
     * getDialog() is null when the fragment is embedded instead of shown as a dialog, so the title
     * and minimum-width sizing apply only in dialog mode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.rest_timer_title);
            DialogSizer.forDialog(getDialog())
                    .useMinWidth()
                    .applySize();
        }
    }

    /**
     * Throws ClassCastException unless the host is a TrainingLogActivity; getTrainingLogId depends
     * on this field.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        trainingLogActivity = (TrainingLogActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The exercise must be read before onCreateView computes the default, and isPaused before
        // onResume decides whether to reset the field.
        readExerciseArgument();
        // Restores the flag written in onSaveInstanceState under "is_paused".
        restorePausedState(savedInstanceState);

        // Any pending rest timer notification is dismissed before notification permission is
        // requested through the launcher registered at construction.
        NotificationHelper.dismissRestTimerNotification(requireContext());

        NotificationPermissionRequester.INSTANCE.requestPermission(requireContext(), permissionLauncher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rest_timer, container, false);

        // Needs exercise from onCreate to pick the default.
        bindDuration(view);
        // Must run before bindOptions: its setChecked can fire onSoundChoiceCheckedChanged, which
        // reads optionsView and textBarView bound here.
        bindBanner(view);
        bindOptions(view);
        bindButtons(view);
        bindVolume(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events stop while the fragment is hidden, so the field can lag behind the service until
        // onResume calls syncTimerState.
        InstanceHolder.getInstance().unregister(this);
        // Save the entered time as the default unless the timer is paused or running
        if (!isPaused && !isTimerServiceRunning()) {
            saveDefaultDuration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before syncTimerState so that the UI starts from the service's current state
        // and then follows events; the banner is re-evaluated on every resume.
        InstanceHolder.getInstance().register(this);
        syncTimerState();
        updateErrorBanner();
    }

    private void updateErrorBanner() {
        errorBanner.setVisibility(NotificationHelper.areNotificationsEnabled() ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("is_paused", isPaused);
    }

    /**
     * Resets the UI and duration without stopping the service or posting a cancel event.
     */
    public void resetTimer() {
        setRunningUi(false);
        resetDuration();
    }

    /**
     * Clearing isPaused makes any later resume or start treat the field as a fresh duration.
     */
    private void resetDuration() {
        durationEdit.setText(String.valueOf(getDefaultRestSeconds()));
        isPaused = false;
    }

    private void restorePausedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isPaused = savedInstanceState.getBoolean("is_paused");
        }
    }

    /* /* /* /* /* /* /* /* /* /* /* /* /* /* /* /*
     * Event handlers
     */

    @Subscribe
    public void onTimeRemainingEvent(TimeRemainingEvent event) {
        // A zero remaining time leaves the field and UI as they are. Any other value replaces the
        // field with the remaining seconds and shows the running panel.
        if (event.getTimeRemainingSeconds() != 0L) {
            durationEdit.setText(String.valueOf(event.getTimeRemainingSeconds()));
            setRunningUi(true);
        }
    }

    @Subscribe
    public void onTimerCompleteEvent(TimerCompleteEvent event) {
        // The running UI is hidden and the default reloaded, which also clears isPaused.
        setRunningUi(false);
        resetDuration();
    }

    private void postTimerCancelled() {
        InstanceHolder.getInstance().post(new TimerCancelledEvent());
    }

    private void createNotificationChannel(View v) {
        // Uses channel id "rest_timer_notification_channel"; reached only by tapping the error
        // banner.
        NotificationHelper.createNotificationChannel(requireContext(), "rest_timer_notification_channel");
    }

    public static void onPermissionResult(Boolean isGranted) {
        // Static bridge for PermissionResultListener, which holds no fragment.
        RestTimerFragment.handlePermissionResult(isGranted);
    }

    public static void onBannerClick(RestTimerFragment fragment, View v) {
        // Static bridge for RestTimerClickListener.
        fragment.createNotificationChannel(v);
    }
}
