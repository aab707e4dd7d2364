/*
 * Edits the start and end time of one day's workout in a non-cancelable dialog, either by picking
 * clock times or by running a live timer. The workout date arrives in the arguments bundle built
 * by createWithWorkoutDate and keys both the WorkoutTimeDao record and the WorkoutTimerManager
 * state. onViewCreated loads a saved record, then lets a running timer for the same date override
 * it, into the startOffset and endOffset fields. Every change to those fields goes through
 * setStartOffset and setEndOffset, which keep the two inputs and the duration row in step. Saving,
 * deleting, starting and stopping the timer post events through InstanceHolder, and most of them
 * then dismiss the dialog.
 */
package workout.timer

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import app.db.WorkoutTimeDao
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.workouttime.WorkoutTimeDurationTicker
import com.github.talderia.galtavo.model.event.WorkoutTimeUpdatedEvent
import com.github.talderia.galtavo.model.event.WorkoutTimerStartedEvent
import com.github.talderia.galtavo.model.event.WorkoutTimerStoppedEvent
import com.github.talderia.galtavo.util.BundleUtils
import com.github.talderia.galtavo.util.DateTimeUtils
import com.github.talderia.galtavo.util.DateUtils
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.DialogUtils
import com.github.talderia.galtavo.util.FragmentUtils
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.NotificationHelper
import com.github.talderia.galtavo.util.ToastUtils
import com.github.talderia.galtavo.util.ViewUtils
import extensions.showDialogFragment
import notifications.NotificationPermissionRequester
import ui.binding.EditFormBinding
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime

class WorkoutTimeFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding() throws if called outside that
     * window.
     */
    private var binding: EditFormBinding? = null

    private lateinit var workoutTimeTable: WorkoutTimeDao
    private lateinit var workoutTimer: WorkoutTimerManager

    /**
     * workoutDate is the string key passed to the DAO and the timer; workoutLocalDate is the date
     * that picked clock times are attached to.
     */
    private lateinit var workoutDate: String
    private lateinit var workoutLocalDate: LocalDate
    /**
     * The two values being edited; null means the field is empty.
     */
    private var startOffset: OffsetDateTime? = null
    private var endOffset: OffsetDateTime? = null

    /**
     * Non-null only while a timer for this workout is shown as running; setTimerRunning and
     * stopTicker manage it.
     */
    private var durationTicker: WorkoutTimeDurationTicker? = null

    /**
     * Registered in a property initializer so the launcher exists before the fragment reaches the
     * created state, as registerForActivityResult requires.
     */
    private val activityResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The permission result is not needed here
        }

    /**
     * The picked hour and minute go onto the workout date with zero seconds. If the new start is
     * later than the current end, the end is cleared so the pair is never reversed: with end
     * 10:00, picking 11:30 as start empties the end field. Equal times are kept here, but
     * saveWorkoutTime still rejects them.
     */
    private val startTimeListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
        val localTime = LocalTime.of(hour, minute, 0, 0)
        val startOffsetDateTime = DateTimeUtils.toOffsetDateTime(LocalDateTime.of(workoutLocalDate, localTime))
        setStartOffset(startOffsetDateTime)

        if (endOffset != null && startOffsetDateTime.isAfter(endOffset)) {
            setEndOffset(null)
        }
    }

    /**
     * Mirror of startTimeListener: an end earlier than the current start clears the start.
     */
    private val endTimeListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
        val localTime = LocalTime.of(hour, minute, 0, 0)
        val endOffsetDateTime = DateTimeUtils.toOffsetDateTime(LocalDateTime.of(workoutLocalDate, localTime))
        setEndOffset(endOffsetDateTime)

        if (startOffset != null && endOffsetDateTime.isBefore(startOffset)) {
            setStartOffset(null)
        }
    }

    /**
     * Ticks go straight to showDuration because endOffset stays null while the timer runs, so
     * updateDurationDisplay would hide the row.
     */
    private val tickerListener = object : WorkoutTimeDurationTicker.DurationListener {
        override fun onDurationTick(duration: Duration) {
            showDuration(duration)
        }
    }

    /**
     * Returns true for every item, marking the click handled even for ids it does not match.
     */
    private val overflowMenuListener = PopupMenu.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.menu_discard_timer -> {
                confirmDiscardTimer()
            }
            R.id.menu_settings -> {
                showWorkoutTimeSettings()
            }
        }
        true
    }

    private fun binding(): EditFormBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = FragmentUtils.requireArguments(this)
        workoutDate = BundleUtils.getStringOrThrow(arguments, KEY_WORKOUT_DATE)
        workoutLocalDate = DateTimeUtils.toLocalDate(workoutDate)
        workoutTimeTable = WorkoutTimeDao(requireContext())
        workoutTimer = WorkoutTimerManager(requireContext())

        NotificationHelper.createChannels(requireContext())

        // The result is ignored; updateNotificationBanner in onResume reflects whatever the user
        // chose.
        NotificationPermissionRequester.requestPermission(requireContext(), activityResultLauncher)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EditFormBinding.inflate(inflater, container, false)

        val localDate = DateUtils.parseIsoDate(workoutDate)
        val title = DateUtils.formatLongDate(localDate)
        binding.titleView.text = title
        // secondInput opens the start picker and firstInput opens the end picker; the field names
        // do not follow that order.
        binding.frameLayout.setOnClickListener { showOverflowMenu(it) }
        binding.firstButton.setOnClickListener { tryClose() }
        binding.secondInput.setOnClickListener { showStartTimePicker() }
        binding.firstInput.setOnClickListener { showEndTimePicker() }

        binding.thirdButton.setOnClickListener { startTimerOrConfirm() }
        binding.fourthButton.setOnClickListener { stopAndSaveTimer() }
        binding.secondButton.setOnClickListener { saveWorkoutTime() }
        binding.fifthButton.setOnClickListener { showDeleteConfirmation() }
        // Tapping the banner creates the timer channel; the banner's visibility is rechecked on
        // the next resume.
        binding.errorBanner.setOnClickListener { createTimerNotificationChannel() }
        this.binding = binding

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.let {
            it.setTitle(R.string.popup_title_workout_time)

            // Dismissal is routed through tryClose, so unsaved edits trigger the save prompt
            // instead of closing at once.
            DialogUtils.setDismissListener(it) { tryClose() }

            DialogSizer.forDialog(it)
                .useMinWidth()
                .applySize()
        }

        // Turns off cancel by back press or outside touch, leaving the fragment's own buttons and
        // the dismiss listener as the ways to close.
        isCancelable = false
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so a notification setting changed while the fragment was paused
        // is picked up.
        updateNotificationBanner()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The saved record is applied first so that a running timer below can replace its start
        // and clear its end.
        val existingData = workoutTimeTable.findByDate(workoutDate)
        if (existingData.isPresent) {
            existingData.get().let {
                setStartOffset(it.startOffsetDateTime)
                setEndOffset(it.endOffsetDateTime)
                binding().fifthButton.visibility = View.VISIBLE
            }
        } else {
            binding().fifthButton.visibility = View.GONE
        }

        val existingTimerState = workoutTimer.state
        // True only when a timer state exists and its date matches, which is why the non-null
        // assertion below holds.
        val isTimerRunningHere = isTimerForThisWorkout(existingTimerState)
        if (isTimerRunningHere) {
            // startOffset must be set before setTimerRunning(true), which reads it to start the
            // ticker.
            setStartOffset(DateTimeUtils.fromInstant(existingTimerState!!.startInstant))
            setEndOffset(null)
            setTimerRunning(true)
        } else {
            setTimerRunning(false)
        }

        // The timer row shows for today's date or when a timer for this date is already running.
        binding().fourthContainer.visibility = if (DateUtils.isToday(DateUtils.parseIsoDate(workoutDate))
            || isTimerRunningHere) View.VISIBLE else View.GONE
    }

    private fun showOverflowMenu(view: View) {
        val popup = PopupMenu(requireContext(), view)
        popup.inflate(R.menu.menu_workout_time_overflow)
        popup.setOnMenuItemClickListener(overflowMenuListener)
        // Discarding is offered only while the timer belongs to this workout.
        popup.menu.findItem(R.id.menu_discard_timer).isVisible = isTimerForThisWorkout()
        popup.show()
    }

    private fun confirmDiscardTimer() {
        // Rechecked because the timer could have changed between showing the menu and tapping the
        // item.
        if (isTimerForThisWorkout()) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.popup_title_stop_duration_timer)
                .setMessage(R.string.popup_message_discard_timer)
                .setPositiveButton(R.string.popup_button_discard_timer) { _, _ -> stopTimerIfRunning() }
                .setNegativeButton(R.string.button_keep_timer, null)
                .create()
                .show()
        }
    }

    /**
     * Closes at once when hasChanges is false; otherwise asks, and only the discard button
     * dismisses.
     */
    private fun tryClose() {
        if (hasChanges()) {
            showSaveDialog()
        } else {
            dismiss()
        }
    }

    private fun showSaveDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.popup_title_unsaved_workout_time)
            .setMessage(R.string.popup_message_unsaved_workout_time)
            .setPositiveButton(R.string.button_continue_editing, null)
            .setNegativeButton(R.string.popup_button_discard_changes) { _, _ -> dismiss() }
            .create().show()
    }

    private fun showStartTimePicker() {
        // The picker opens at the start time, else the end time, else the current time;
        // showEndTimePicker uses the reverse order of preference.
        val localTime = when {
            startOffset != null -> startOffset!!.toLocalTime()
            endOffset != null -> endOffset!!.toLocalTime()
            else -> LocalTime.now()
        }

        TimePickerDialog(
            requireContext(),
            startTimeListener,
            localTime.hour,
            localTime.minute,
            DateTimeUtils.is24Hour(requireContext())
        ).show()
    }

    private fun showEndTimePicker() {
        val localTime = when {
            endOffset != null -> endOffset!!.toLocalTime()
            startOffset != null -> startOffset!!.toLocalTime()
            else -> LocalTime.now()
        }

        TimePickerDialog(
            requireContext(),
            endTimeListener,
            localTime.hour,
            localTime.minute,
            DateTimeUtils.is24Hour(requireContext())
        ).show()
    }

    /**
     * Stores the value, rewrites the start field (null clears it) and recomputes the duration
     * against the current end.
     */
    private fun setStartOffset(offsetDateTime: OffsetDateTime?) {
        startOffset = offsetDateTime
        binding().secondInput.setText(formatTime(offsetDateTime))
        updateDurationDisplay(offsetDateTime, endOffset)
    }

    /**
     * Same as setStartOffset for the end field and the current start.
     */
    private fun setEndOffset(offsetDateTime: OffsetDateTime?) {
        endOffset = offsetDateTime
        binding().firstInput.setText(formatTime(offsetDateTime))
        updateDurationDisplay(startOffset, offsetDateTime)
    }

    private fun formatTime(offsetDateTime: OffsetDateTime?): String? {
        // A null value returns null, which setText shows as an empty field.
        return if (offsetDateTime != null) {
            TimeRangeFormatter.formatTime(requireContext(), offsetDateTime, workoutLocalDate)
                .format(offsetDateTime)
        } else {
            null
        }
    }

    private fun showDeleteConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.popup_title_delete_workout_time)
            .setMessage(R.string.popup_message_delete_workout_time)
            .setPositiveButton(R.string.log_menu_delete) { _, _ -> deleteWorkoutTime() }
            .setNegativeButton(R.string.button_cancel, null)
            .create().show()
    }

    private fun showWorkoutTimeSettings() {
        WorkoutTimeSettingsFragment.newInstance()
            .showDialogFragment(requireFragmentManager(), "workout_time_settings_dialog_fragment")
    }

    private fun saveWorkoutTime() {
        // Checks run in order and the first failure wins, showing a toast and flashing the related
        // container. The start must fall on the workout date, while the end has no date check and
        // only has to be strictly after the start: start 10:00 with end 10:00 fails, and start
        // 23:00 with end 01:00 the next day passes.
        when {
            // A running timer blocks manual saving; stopAndSaveTimer clears the timer first so
            // this branch does not stop it.
            isTimerForThisWorkout() -> {
                ToastUtils.showToast(requireContext(), R.string.toast_finish_workout_time_timer)
                ViewUtils.flashRed(binding().fourthContainer)
            }
            startOffset == null -> {
                ToastUtils.showToast(requireContext(), R.string.toast_workout_time_no_start_time)
                ViewUtils.flashRed(binding().secondContainer)
            }
            !startOffset!!.toLocalDate().isEqual(workoutLocalDate) -> {
                ToastUtils.showToast(requireContext(), R.string.toast_workout_time_invalid_start_time)
                ViewUtils.flashRed(binding().secondContainer)
            }
            endOffset == null -> {
                ToastUtils.showToast(requireContext(), R.string.toast_workout_time_no_end_time)
                ViewUtils.flashRed(binding().firstContainer)
            }
            !endOffset!!.isAfter(startOffset) -> {
                ToastUtils.showToast(requireContext(), R.string.toast_workout_time_invalid_end_time)
                ViewUtils.flashRed(binding().firstContainer)
            }
            else -> {
                val result = workoutTimeTable.saveWorkoutTime(workoutDate, startOffset!!, endOffset!!)
                // On failure the dialog stays open with the values intact.
                if (result.isSuccess) {
                    ToastUtils.showToast(requireContext(), R.string.toast_workout_time_saved)
                    InstanceHolder.getInstance().post(WorkoutTimeUpdatedEvent())
                    dismiss()
                } else {
                    ToastUtils.showToast(requireContext(), R.string.toast_workout_time_save_failed)
                }
            }
        }
    }

    private fun deleteWorkoutTime() {
        // When deleteByDate returns false nothing is shown and the dialog stays open.
        if (workoutTimeTable.deleteByDate(workoutDate)) {
            InstanceHolder.getInstance().post(WorkoutTimeUpdatedEvent())
            ToastUtils.showToast(requireContext(), R.string.toast_workout_time_deleted)
            dismiss()
        }
    }

    private fun updateDurationDisplay(start: OffsetDateTime?, end: OffsetDateTime?) {
        // The duration row appears only when both ends are set; otherwise its text is cleared and
        // it is hidden.
        if (start != null && end != null) {
            showDuration(Duration.between(start, end))
        } else {
            binding().thirdInput.setText("")
            binding().thirdContainer.visibility = View.GONE
        }
    }

    private fun showDuration(duration: Duration) {
        val formattedTime = DurationFormatter.formatDuration(duration, DurationFormatter.DurationStyle.LONG)
        binding().thirdInput.setText(formattedTime)
        binding().thirdContainer.visibility = View.VISIBLE
    }

    private fun startTimerOrConfirm() {
        // An existing end means starting would replace a finished entry, so the user confirms and
        // updateAndStartTimer deletes the saved record first.
        if (endOffset != null) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.popup_title_overwrite_workout_time)
                .setMessage(R.string.popup_message_overwrite_workout_time)
                .setPositiveButton(R.string.button_overwrite) { _, _ -> updateAndStartTimer() }
                .setNegativeButton(R.string.button_cancel, null)
                .create().show()
        } else {
            startTimer()
        }
    }

    private fun startTimer() {
        // An existing start is kept unless it lies in the future: with start 09:00 and now 09:45
        // the timer counts from 09:00, but a start of 11:00 is reset to 09:45.
        val now = OffsetDateTime.now()
        if (startOffset == null) {
            setStartOffset(now)
        } else if (startOffset!!.isAfter(now)) {
            setStartOffset(now)
        }

        // The instant is read after the start has been fixed; setTimerRunning(true) also depends
        // on startOffset being non-null.
        val instance = startOffset!!.toInstant()
        setEndOffset(null)
        setTimerRunning(true)
        workoutTimer.start(workoutDate, instance)
        InstanceHolder.getInstance().post(WorkoutTimerStartedEvent())
        ToastUtils.showToast(requireContext(), R.string.toast_workout_time_timer_started)
        dismiss()
    }

    /**
     * While running, both time inputs are disabled, the start and save buttons are hidden and the
     * stop button is shown; false reverses all of this.
     */
    private fun setTimerRunning(isRunning: Boolean) {
        binding().secondInput.isEnabled = !isRunning
        binding().firstInput.isEnabled = !isRunning
        binding().firstInput.hint = if (isRunning) getString(R.string.workout_time_hint_timer) else null

        binding().thirdButton.visibility = if (isRunning) View.GONE else View.VISIBLE
        binding().fourthButton.visibility = if (isRunning) View.VISIBLE else View.GONE
        binding().secondButton.visibility = if (isRunning) View.GONE else View.VISIBLE

        if (isRunning) {
            // The old ticker is always stopped before a new one is made, so at most one ticker
            // updates the duration.
            stopTicker()
            durationTicker = WorkoutTimeDurationTicker(viewLifecycleOwner, startOffset!!.toInstant(), tickerListener)
        } else {
            stopTicker()
        }
    }

    /**
     * A running timer for this workout never counts as a change, so closing then skips the prompt.
     * With a saved record, a change means either field is empty or differs from it; isEqual
     * compares instants, so the same moment with another offset counts as the same. Without a
     * record, any filled field counts.
     */
    private fun hasChanges(): Boolean {
        return if (isTimerForThisWorkout()) {
            false
        } else {
            val existingData = workoutTimeTable.findByDate(workoutDate)
            if (existingData.isPresent) {
                val existingWorkoutTime = existingData.get()
                val startIsSame = startOffset != null && existingWorkoutTime.startOffsetDateTime.isEqual(startOffset)
                val endIsSame = endOffset != null && existingWorkoutTime.endOffsetDateTime.isEqual(endOffset)
                return !(startIsSame && endIsSame)
            } else {
                startOffset != null || endOffset != null
            }
        }
    }

    private fun stopAndSaveTimer() {
        // stopTimer runs first so the running-timer check in saveWorkoutTime passes; if a later
        // check fails, the timer is already cleared and the dialog stays open with the stopped
        // times.
        stopTimer()
        saveWorkoutTime()
    }

    private fun stopTimerIfRunning() {
        // Stops without saving and closes; the end set by stopTimer is discarded with the dialog.
        if (isTimerForThisWorkout()) {
            stopTimer()
            ToastUtils.showToast(requireContext(), R.string.toast_workout_time_discarded)
            dismiss()
        }
    }

    private fun stopTimer() {
        // The end becomes the stop moment, and the running UI and ticker are torn down before the
        // shared timer state is cleared.
        setEndOffset(OffsetDateTime.now())
        setTimerRunning(false)
        workoutTimer.clear()
        InstanceHolder.getInstance().post(WorkoutTimerStoppedEvent())
    }

    private fun updateAndStartTimer() {
        // The saved record is removed before the new timer starts; the update event is posted only
        // if a record was actually deleted.
        val deleted = workoutTimeTable.deleteByDate(workoutDate)
        if (deleted) {
            InstanceHolder.getInstance().post(WorkoutTimeUpdatedEvent())
        }

        startTimer()
    }

    private fun createTimerNotificationChannel() {
        NotificationHelper.createChannel(requireContext(), "workout_timer_notification_channel")
    }

    private fun updateNotificationBanner() {
        binding().errorBanner.visibility =
            if (!NotificationHelper.areNotificationsEnabled()) View.VISIBLE else View.GONE
    }

    private fun stopTicker() {
        // Safe to call when no ticker exists; the field is nulled so a stopped ticker is not
        // stopped twice.
        durationTicker?.let {
            it.stop()
            durationTicker = null
        }
    }

    /**
     * The default reads the current timer state; a null state gives false because workoutDate is
     * never null.
     */
    private fun isTimerForThisWorkout(timerState: WorkoutTimerManager.State? = workoutTimer.state): Boolean {
        return timerState?.workoutDate == workoutDate
    }

    companion object {

        private const val KEY_WORKOUT_DATE = "workout_date"

        @JvmStatic
        fun createWithWorkoutDate(workoutDate: String): WorkoutTimeFragment {
            val fragment = WorkoutTimeFragment()

            fragment.arguments = Bundle().apply {
                putString(KEY_WORKOUT_DATE, workoutDate)
            }

            return fragment
        }
    }
}
