/*
 * Shows personal records for one exercise in a ListView whose two header views hold the filter
 * controls (type, period, date) and a last-log row. The selection listeners and the custom date
 * picker call reloadData; loads reach loadRecords, which turns the current selections into
 * PersonalRecordOptions, skips a repeat of the last options, cancels both loaders and starts
 * either ActualRecordsLoader or EstimatedRecordsLoader. Their callbacks fill the list with a
 * TrainingLogAdapter or an EstimatedRecordAdapter, or show an empty message. Choosing a period
 * rebuilds the date spinner from the exercise's log dates, or, for ALL and CUSTOM, fills the two
 * date fields from startCalendar and endCalendar. Saved state keeps the period and its date
 * bounds, and the first period selection after a restore uses them once.
 */
package feature.personalrecord;

import com.github.talderia.galtavo.R;
import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.estimate.EstimatedRecordCalculator;
import app.estimate.EstimatesFragment;
import app.estimate.RepsDialogFragment;
import app.exercise.ExerciseDayDialog;
import app.task.BackgroundTask;
import app.task.ResultCallback;
import app.ui.adapter.TextSpinnerAdapter;
import app.ui2.BaseContentFragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.talderia.galtavo.feature.exercise.stats.ExerciseStatsActivity;
import com.github.talderia.galtavo.model.DatePeriod;
import com.github.talderia.galtavo.model.EstimatedPersonalRecordResult;
import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.PersonalRecordDateAdjustDirection;
import com.github.talderia.galtavo.model.PersonalRecordDateRange;
import com.github.talderia.galtavo.model.PersonalRecordDateSpinnerItem;
import com.github.talderia.galtavo.model.PersonalRecordInstanceState;
import com.github.talderia.galtavo.model.PersonalRecordOptions;
import com.github.talderia.galtavo.model.PersonalRecordPeriod;
import com.github.talderia.galtavo.model.PersonalRecordPeriodSpinnerItem;
import com.github.talderia.galtavo.model.PersonalRecordResult;
import com.github.talderia.galtavo.model.PersonalRecordType;
import com.github.talderia.galtavo.model.PersonalRecordTypeSpinnerItem;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.YearMonthDay;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DatePeriodCalculator;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.SpannableBuilder;
import com.github.talderia.galtavo.util.SpinnerUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loading here follows the spinners rather than fragment creation: onCreate turns off
 * load-on-create, and the selection listeners call reloadData, while the loadData override is
 * where a load enters loadRecords.
 */
public class PersonalRecordFragment extends BaseContentFragment {

    /**
     * Used only as a saved-state key: onSaveInstanceState writes the selected period under it, and
     * restoreInstanceState and bindPeriodSpinner read it back.
     */
    private static final String SUPPLIED_KEY_PERSONAL_RECORD_PERIOD = "personal_record_period";

    /**
     * Argument keys written by newInstance and read by readArguments.
     */
    private static final String SUPPLIED_KEY_EXERCISE_ID = "exercise_id";
    private static final String SUPPLIED_KEY_POPULATE_OPTIONS_MENU = "populate_options_menu";

    /**
     * Saved-state keys for the range bounds, written as date strings by onSaveInstanceState and
     * parsed with parseIsoDate by restoreInstanceState; they are absent when the range has no
     * bounds, as with ALL.
     */
    private static final String INSTANCE_STATE_START_DATE = "start_date_string";
    private static final String INSTANCE_STATE_END_DATE = "end_date_string";

    /**
     * Pattern for the custom date fields, the workout labels and both ends of each week label: day
     * number, short month name and four-digit year.
     */
    private static final String DATE_FORMAT = "d MMM yyyy";

    /**
     * Read from the arguments in onCreate and stays 0 when none were supplied; every DAO query and
     * loader is scoped to it.
     */
    private long exerciseId;

    /**
     * Shown in place of dateSpinner when the period is ALL or CUSTOM.
     */
    private ViewGroup customDateLayout;
    private EditText startDateEdit;
    private EditText endDateEdit;

    /**
     * Row inside the last-log header; it stays hidden for actual records and is shown only when an
     * estimated result carries a training log.
     */
    private View lastLogView;
    private Spinner typeSpinner;
    private Spinner periodSpinner;
    private Spinner dateSpinner;
    /**
     * Holds the earlier and later buttons; visible only for periods that use the date spinner.
     */
    private View customDateButtons;

    private ListView recordsList;
    private TextView emptyMessage;

    /**
     * Options of the last load started. loadRecords compares new options against it to skip
     * repeats, and null here marks the first load, which makes ActualRecordsLoader refresh stored
     * personal records.
     */
    private PersonalRecordOptions currentOptions;
    /**
     * Both loaders are cancelled together before every new load and in onDestroy.
     */
    private ActualRecordsLoader actualLoader;
    private EstimatedRecordsLoader estimatedLoader;

    /**
     * Saved state parsed in onCreate. The first onPeriodSelected uses it to choose saved dates and
     * then clears it, so later period changes start from log dates.
     */
    private PersonalRecordInstanceState instanceState;
    /**
     * Working dates for ALL and CUSTOM. The date-field click listeners capture these same
     * instances, so a picked date changes them in place and getDateRange reads them for CUSTOM.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();

    /**
     * Both buttons move the date spinner one position through adjustDate; the enum value decides
     * the sign.
     */
    private View.OnClickListener laterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            adjustDate(PersonalRecordDateAdjustDirection.LATER);
        }
    };

    private View.OnClickListener earlierClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            adjustDate(PersonalRecordDateAdjustDirection.EARLIER);
        }
    };

    /**
     * The spinner holds PersonalRecordTypeSpinnerItem objects built by createTypeAdapter, so the
     * cast matches that adapter.
     */
    private AdapterView.OnItemSelectedListener typeSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View view, int i, long l) {
            PersonalRecordTypeSpinnerItem item = (PersonalRecordTypeSpinnerItem) adapter.getItemAtPosition(i);
            onTypeSelected(item.getPersonalRecordType());
        }
    };

    private AdapterView.OnItemSelectedListener periodSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View view, int i, long l) {
            PersonalRecordPeriodSpinnerItem item = (PersonalRecordPeriodSpinnerItem) adapter.getItemAtPosition(i);
            onPeriodSelected(item.getPersonalRecordPeriod());
        }
    };

    /**
     * Any date change, including one made by adjustDate or restoreDateSelection, asks for a
     * reload; loadRecords drops it when the resulting options are unchanged.
     */
    private AdapterView.OnItemSelectedListener dateSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View view, int i, long l) {
            reloadRecords();
        }
    };

    /**
     * Label provider shared by every date spinner adapter, whichever period built it.
     */
    private Mapper<PersonalRecordDateSpinnerItem, String> dateLabelConverter = new Mapper<PersonalRecordDateSpinnerItem, String>() {
        @Override
        public String map(PersonalRecordDateSpinnerItem dateSpinnerItem) {
            return dateSpinnerItem.getName();
        }
    };

    /**
     * The position here counts the header views; onListItemClick subtracts them before looking up
     * a record.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {
            onListItemClick(i);
        }
    };

    /**
     * One instance per result type, so every loader created by loadRecords reports back to the
     * same show method.
     */
    private ResultCallback<PersonalRecordResult> actualResultCallback = new ResultCallback<PersonalRecordResult>() {
        @Override
        public void onResult(PersonalRecordResult result) {
            showActualRecords(result);
        }
    };

    private ResultCallback<EstimatedPersonalRecordResult> estimatedResultCallback = new ResultCallback<EstimatedPersonalRecordResult>() {
        @Override
        public void onResult(EstimatedPersonalRecordResult result) {
            showEstimatedRecords(result);
        }
    };

    /**
     * Only that key forces a reload, with true so loadRecords runs even though the options have
     * not changed. SharedPreferences holds change listeners weakly, so keeping this one in a field
     * keeps it alive between onResume and onPause.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if (key.equals("estimated_1rm_max_reps_to_include")) {
                loadRecords(true);
            }
        }
    };

    /**
     * The exercise id and menu flag travel in the arguments Bundle, so they are available again
     * when the fragment is recreated.
     */
    public static PersonalRecordFragment newInstance(long exerciseId, boolean populateOptionsMenu) {
        PersonalRecordFragment fragment = new PersonalRecordFragment();

        // Pass any parameters into the fragment
        Bundle args = new Bundle();
        args.putLong(SUPPLIED_KEY_EXERCISE_ID, exerciseId);
        args.putBoolean(SUPPLIED_KEY_POPULATE_OPTIONS_MENU, populateOptionsMenu);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is parsed here, before any view exists, so the first onPeriodSelected during
        // view setup can use it.
        setLoadOnCreate(false);
        readArguments();
        instanceState = restoreInstanceState(savedInstanceState);
    }

    /**
     * Used by dateSelectedListener so every date change reloads the same way.
     */
    private void reloadRecords() {
        reloadData();
    }

    /**
     * Reconfigures the date controls for a period. Spinner periods get a fresh adapter of
     * log-derived items and try to restore a saved selection; ALL and CUSTOM copy computed dates
     * into the field calendars and show the date fields. Only the ALL and CUSTOM path reloads
     * directly; spinner periods rely on the date spinner's selection listener.
     */
    private void onPeriodSelected(PersonalRecordPeriod personalRecordPeriod) {
        // Drop the saved state when it belongs to a different period than the new selection
        if (instanceState != null && instanceState.getPersonalRecordPeriod() != personalRecordPeriod) {
            instanceState = null;
        }

        // A non-null adapter marks a spinner period, isEditable is true only for CUSTOM, and
        // showDateRange is true for ALL and CUSTOM.
        SpinnerAdapter adapter = null;
        boolean isEditable = false;
        boolean showDateRange = false;
        switch (personalRecordPeriod) {
            case WORKOUT:
                adapter = createDateAdapter(getWorkoutDateItems());
                break;
            case WEEK:
                adapter = createDateAdapter(getWeekRanges());
                break;
            case MONTH:
                adapter = createDateAdapter(getMonthRanges());
                break;
            case YEAR:
                adapter = createDateAdapter(getYearRanges());
                break;
            case ALL:
            case CUSTOM:
                // ALL shares this branch but keeps its fields disabled, showing the whole log
                // range.
                if (personalRecordPeriod == PersonalRecordPeriod.CUSTOM) {
                    isEditable = true;
                }

                // For ALL these are always the first and last log dates; for CUSTOM, saved dates
                // take their place when both the state and the date are present.
                Calendar startCalendar = getStartCalendar(personalRecordPeriod, instanceState);
                Calendar endCalendar = getEndCalendar(personalRecordPeriod, instanceState);

                // Copies year, month and day into the existing field instances instead of
                // replacing them, because the date-field click listeners hold references to those
                // instances.
                copyCalendarDate(this.startCalendar, startCalendar);
                copyCalendarDate(this.endCalendar, endCalendar);

                updateDateFields();
                showDateRange = true;
                break;
        }

        if (adapter != null) {
            dateSpinner.setAdapter(adapter);

            // Reached only for the first selection after a restore whose saved period matches the
            // new one; a mismatch cleared instanceState above.
            if (instanceState != null) {
                restoreDateSelection(instanceState);
            }
        }

        // Exactly one of the date spinner and the date fields is visible at a time.
        dateSpinner.setVisibility(showDateRange ? View.GONE : View.VISIBLE);
        customDateLayout.setVisibility(showDateRange ? View.VISIBLE : View.GONE);
        customDateButtons.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        startDateEdit.setEnabled(isEditable);
        endDateEdit.setEnabled(isEditable);
        // Cleared after use so saved dates apply to one selection only.
        instanceState = null;

        // ALL and CUSTOM have no date spinner change to trigger a reload, so it is started here.
        if (showDateRange) {
            reloadData();
        }
    }

    /**
     * Shows an actual-records result. If the first load refreshed stored records and reports an
     * update, the host activity is told first. A null or empty list clears the adapter and shows
     * the no-record message; otherwise an existing TrainingLogAdapter is refilled, or a new one
     * replaces whatever adapter was set, such as an EstimatedRecordAdapter.
     */
    private void showActualRecords(PersonalRecordResult result) {
        if (result.haveActualPersonalRecordsUpdated()) {
            openStatsActivity();
        }

        List<TrainingLog> actualPersonalRecords = result.getActualPersonalRecords();
        if (CollectionUtils.isNullOrEmpty(actualPersonalRecords)) {
            setEmptyMessage(getString(R.string.personal_record_no_personal_record_message));
            setEmptyState(true);
            return;
        }

        setEmptyState(false);

        ListAdapter existingAdapter = getWrappedListAdapter();
        if (existingAdapter != null && existingAdapter instanceof TrainingLogAdapter) {
            TrainingLogAdapter adapter = (TrainingLogAdapter) existingAdapter;
            adapter.setItems(actualPersonalRecords);
            adapter.notifyDataSetChanged();
        } else {
            TrainingLogAdapter adapter = new TrainingLogAdapter(getActivity(), actualPersonalRecords);
            recordsList.setAdapter(adapter);
        }

        emptyMessage.setVisibility(View.GONE);
        // Actual records never show the last-log row.
        showLastLog(Optional.<TrainingLog>empty());
    }

    /**
     * Not forced, so a reload with unchanged selections does nothing.
     */
    @Override
    protected void loadData() {
        loadRecords(false);
    }

    private void onTypeSelected(PersonalRecordType personalRecordType) {
        // Stored so bindTypeSpinner selects the same type the next time the view is built.
        AppSettings.setPersonalRecordTypeActualSelected(personalRecordType == PersonalRecordType.ACTUAL);
        reloadData();
    }

    /**
     * Selects the date item whose start and end fall on the same days as the saved bounds. If
     * findPosition returns -1, for example when no item has exactly those days, the adapter's
     * current selection stays.
     */
    private void restoreDateSelection(final PersonalRecordInstanceState instanceState) {
        if (instanceState != null && instanceState.getStartDateCalendar() != null && instanceState.getEndDateCalendar() != null) {
            int position = SpinnerUtils.findPosition(dateSpinner, new Mapper<PersonalRecordDateSpinnerItem, Boolean>() {
                @Override
                public Boolean map(PersonalRecordDateSpinnerItem item) {
                    return DateUtils.isSameDay(instanceState.getStartDateCalendar(), item.getStartDateCalendar())
                            && DateUtils.isSameDay(instanceState.getEndDateCalendar(), item.getEndDateCalendar());
                }
            });

            if (position > -1) {
                dateSpinner.setSelection(position);
            }
        }
    }

    /**
     * Selects the item of the given type; a -1 from findPosition leaves the current selection.
     */
    private void selectType(final PersonalRecordType personalRecordType) {
        int position = SpinnerUtils.findPosition(typeSpinner, new Mapper<PersonalRecordTypeSpinnerItem, Boolean>() {
            @Override
            public Boolean map(PersonalRecordTypeSpinnerItem item) {
                return item.getPersonalRecordType() == personalRecordType;
            }
        });

        if (position > -1) {
            typeSpinner.setSelection(position);
        }
    }

    /**
     * Empty state removes the adapter so rows from an earlier result disappear, hides the last-log
     * row and lets the list shrink to its headers. The non-empty path leaves hiding the message to
     * the caller, which does it after setting the new adapter.
     */
    private void setEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            showLastLog(Optional.<TrainingLog>empty());
            recordsList.setAdapter(null);
            emptyMessage.setVisibility(View.VISIBLE);
            setListHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setListHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void setEmptyMessage(CharSequence message) {
        emptyMessage.setText(message);
    }

    /**
     * Layout params are set only when the height differs, so repeating the same state does not
     * request another layout.
     */
    private void setListHeight(int height) {
        if (recordsList.getLayoutParams().height != height) {
            ViewGroup.LayoutParams layoutParams = recordsList.getLayoutParams();
            layoutParams.height = height;
            recordsList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Moves the date spinner one step. Ordinal 0 gives +1, ordinal 1 gives -1 and any other 0.
     * With no selection it returns early, and a target outside the list is ignored: at position 0
     * with offset -1 the new position is -1, so nothing changes, and likewise one past the last
     * item.
     */
    private void adjustDate(PersonalRecordDateAdjustDirection direction) {
        if (dateSpinner != null) {
            int existingSelection = dateSpinner.getSelectedItemPosition();
            if (existingSelection == AdapterView.INVALID_POSITION) {
                return;
            }

            // The offset follows the direction's declaration order in its enum
            int offset;
            switch (direction.ordinal()) {
                case 0:
                    offset = 1;
                    break;
                case 1:
                    offset = -1;
                    break;
                default:
                    offset = 0;
            }

            int newSelection = dateSpinner.getSelectedItemPosition() + offset;
            if (newSelection >= 0 && newSelection < dateSpinner.getCount()) {
                dateSpinner.setSelection(newSelection);
            }
        }
    }

    /**
     * Selecting the period fires periodSelectedListener, which leads to onPeriodSelected; a period
     * missing from the adapter leaves the selection as it is.
     */
    private void selectPeriod(final PersonalRecordPeriod personalRecordPeriod) {
        int position = SpinnerUtils.findPosition(periodSpinner, new Mapper<PersonalRecordPeriodSpinnerItem, Boolean>() {
            @Override
            public Boolean map(PersonalRecordPeriodSpinnerItem item) {
                return item.getPersonalRecordPeriod() == personalRecordPeriod;
            }
        });

        if (position > -1) {
            periodSpinner.setSelection(position);
        }
    }

    /**
     * Fills the last-log row from a training log. The title comes from SpannableBuilder with a
     * RelativeSizeSpan of 0.9, the date string is parsed with parseIsoDate and shown as full month
     * name, day and year, and a click opens that workout's detail dialog. An empty Optional only
     * hides the row.
     */
    private void showLastLog(Optional<TrainingLog> lastLogOptional) {
        if (!lastLogOptional.isPresent()) {
            lastLogView.setVisibility(View.GONE);
            return;
        }

        final TrainingLog trainingLog = lastLogOptional.get();
        TextView trainingTitleText = ViewUtils.findView(lastLogView, R.id.personal_record_last_log_workout_title);
        TextView trainingDateText = ViewUtils.findView(lastLogView, R.id.personal_record_last_log_workout_date);

        CharSequence title = new SpannableBuilder(requireActivity())
                .withStyle(new SpannableBuilder.TextStyle())
                .withSpan(new SpannableBuilder.SpanFactory() {
                    @Override
                    public Object create() {
                        return new RelativeSizeSpan(0.9f);
                    }
                })
                .build(trainingLog);
        trainingTitleText.setText(title);

        Calendar calendar = DateUtils.parseIsoDate(trainingLog.getDate());
        String date = DateUtils.formatCalendar(calendar, "MMMM d yyyy");
        trainingDateText.setText(date);

        lastLogView.setOnClickListener(createWorkoutClickListener(trainingLog));
        lastLogView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the estimates dialog seeded from the exercise's best-by-reps log over all dates, since
     * both bounds are null. With no such log, weight and reps start at 0, while the weight
     * increment and unit come from the exercise.
     */
    private void showOneRepMaxDialog() {
        TrainingLogDao dao = new TrainingLogDao(getActivity());
        ExerciseDao exerciseDao = new ExerciseDao(getActivity());

        Exercise exercise = exerciseDao.getById(exerciseId);
        Optional<TrainingLog> bestByReps = dao.findBestByReps(exerciseId, null, null);
        double bestWeight = 0;
        int bestReps = 0;

        if (bestByReps.isPresent()) {
            TrainingLog bestLog = bestByReps.get();
            bestWeight = bestLog.getWeight();
            bestReps = bestLog.getReps();
        }

        EstimatesFragment dialog = EstimatesFragment.newInstance(
                bestWeight,
                exercise.getWeightIncrementOrDefault(),
                bestReps,
                exercise.getWeightUnit()
        );
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "estimated_one_rep_max_dialog_fragment");
    }

    /**
     * The calendar is read at click time, so the picker opens on its current date.
     */
    private View.OnClickListener createDateClickListener(final Calendar calendar) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(calendar);
            }
        };
    }

    private void showOneRepMaxSettings() {
        RepsDialogFragment dialog = new RepsDialogFragment();
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "estimated_one_rep_max_settings_dialog_fragment");
    }

    /**
     * Writes the picked date into the captured calendar, which also refreshes both date fields,
     * then reloads; picking the date already shown gives unchanged options, so loadRecords skips
     * it.
     */
    private DatePickerDialog.OnDateSetListener createDatePickerListener(final Calendar calendar) {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                setCalendarDate(calendar, year, month, day);
                reloadData();
            }
        };
    }

    /**
     * Month is zero-based in both Calendar and DatePicker, so it passes through unchanged: March
     * arrives as 2 and is stored as 2. Time-of-day fields keep their previous values.
     */
    private void setCalendarDate(Calendar calendarToSet, int year, int month, int day) {
        calendarToSet.set(Calendar.YEAR, year);
        calendarToSet.set(Calendar.MONTH, month);
        calendarToSet.set(Calendar.DAY_OF_MONTH, day);
        updateDateFields();
    }

    private TextSpinnerAdapter<PersonalRecordDateSpinnerItem> createDateAdapter(List<PersonalRecordDateSpinnerItem> dateSpinnerItems) {
        return createSpinnerAdapter(dateSpinnerItems, dateLabelConverter);
    }

    /**
     * Copies only the date parts; going through setCalendarDate also refreshes both date fields.
     */
    private void copyCalendarDate(Calendar calendarOutput, Calendar calendarToCopy) {
        setCalendarDate(
                calendarOutput,
                calendarToCopy.get(Calendar.YEAR),
                calendarToCopy.get(Calendar.MONTH),
                calendarToCopy.get(Calendar.DAY_OF_MONTH)
        );
    }

    private View.OnClickListener createWorkoutClickListener(final TrainingLog trainingLog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWorkoutDetail(trainingLog);
            }
        };
    }

    /**
     * Both fields are rewritten on every call, whichever calendar changed.
     */
    private void updateDateFields() {
        String startDateStr = DateUtils.formatCalendar(startCalendar, DATE_FORMAT);
        String endDateStr = DateUtils.formatCalendar(endCalendar, DATE_FORMAT);

        startDateEdit.setText(startDateStr);
        endDateEdit.setText(endDateStr);
    }

    /**
     * Falls back to the current time when the exercise has no logs; if getLastLogDate also falls
     * back, ALL then shows today as both bounds.
     */
    private Calendar getFirstLogDate() {
        TrainingLogDao dao = new TrainingLogDao(getContext());
        return dao.findFirstDateFor(exerciseId).orElse(Calendar.getInstance());
    }

    private Calendar getLastLogDate() {
        TrainingLogDao dao = new TrainingLogDao(getContext());
        return dao.findLastDateFor(exerciseId).orElse(Calendar.getInstance());
    }

    /**
     * Month periods between the first and last log, newest first, each labelled with its full
     * month name and year and carrying the period's start and end.
     */
    private List<PersonalRecordDateSpinnerItem> getMonthRanges() {
        List<DatePeriod> months = DatePeriodCalculator.monthPeriods(
                getFirstLogDate(),
                getLastLogDate(),
                DatePeriodCalculator.PeriodOrder.NEWEST_TO_OLDEST
        );
        return CollectionUtils.mapToList(months, new Mapper<DatePeriod, PersonalRecordDateSpinnerItem>() {
            @Override
            public PersonalRecordDateSpinnerItem map(DatePeriod month) {
                String name = DateUtils.formatCalendar(month.startDate, "MMMM yyyy");
                return new PersonalRecordDateSpinnerItem(name, month.startDate, month.endDate);
            }
        });
    }

    /**
     * Only CUSTOM uses a saved end date; every other case, and CUSTOM without one, takes the last
     * log date.
     */
    private Calendar getEndCalendar(PersonalRecordPeriod personalRecordPeriod, PersonalRecordInstanceState instanceState) {
        Calendar calendar;
        if (personalRecordPeriod == PersonalRecordPeriod.CUSTOM && instanceState != null && instanceState.getEndDateCalendar() != null) {
            calendar = instanceState.getEndDateCalendar();
        } else {
            calendar = getLastLogDate();
        }

        return calendar;
    }

    /**
     * Only CUSTOM uses a saved start date; every other case, and CUSTOM without one, takes the
     * first log date.
     */
    private Calendar getStartCalendar(PersonalRecordPeriod personalRecordPeriod, PersonalRecordInstanceState instanceState) {
        Calendar calendar;
        if (personalRecordPeriod == PersonalRecordPeriod.CUSTOM && instanceState != null && instanceState.getStartDateCalendar() != null) {
            calendar = instanceState.getStartDateCalendar();
        } else {
            calendar = getFirstLogDate();
        }

        return calendar;
    }

    /**
     * Returns the parent only when it implements RecordSelectionListener, otherwise null; the
     * click handlers treat null as no parent handling.
     */
    private RecordSelectionListener getParentCallback() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof RecordSelectionListener) {
            return (RecordSelectionListener) getParentFragment();
        }

        return null;
    }

    /**
     * The list order is the spinner order. The first item, WORKOUT, is selected until
     * bindPeriodSpinner selects the saved period or ALL.
     */
    private SpinnerAdapter createPeriodAdapter() {
        List<PersonalRecordPeriodSpinnerItem> items = new ArrayList<>();
        items.add(new PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod.WORKOUT, getString(R.string.personal_record_date_workout)));
        items.add(new PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod.WEEK, getString(R.string.personal_record_date_1_week)));
        items.add(new PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod.MONTH, getString(R.string.personal_record_date_1_month)));
        items.add(new PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod.YEAR, getString(R.string.personal_record_date_1_year)));
        items.add(new PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod.ALL, getString(R.string.personal_record_date_all)));
        items.add(new PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod.CUSTOM, getString(R.string.personal_record_date_custom)));

        return createSpinnerAdapter(items, new Mapper<PersonalRecordPeriodSpinnerItem, String>() {
            @Override
            public String map(PersonalRecordPeriodSpinnerItem input) {
                return input.getName();
            }
        });
    }

    /**
     * ACTUAL comes first, so it stays selected unless bindTypeSpinner selects ESTIMATED.
     */
    private SpinnerAdapter createTypeAdapter() {
        List<PersonalRecordTypeSpinnerItem> items = new ArrayList<>();
        items.add(new PersonalRecordTypeSpinnerItem(PersonalRecordType.ACTUAL, getString(R.string.personal_record_type_actual)));
        items.add(new PersonalRecordTypeSpinnerItem(PersonalRecordType.ESTIMATED, getString(R.string.personal_record_type_estimated)));

        return createSpinnerAdapter(items, new Mapper<PersonalRecordTypeSpinnerItem, String>() {
            @Override
            public String map(PersonalRecordTypeSpinnerItem input) {
                return input.getName();
            }
        });
    }

    /**
     * Turns the selections into a date range. Spinner periods take the selected item's bounds, ALL
     * gives null for both bounds, and CUSTOM reads startCalendar and endCalendar. Returns null
     * when no period is selected, or when a spinner period has no selected item, as with an empty
     * workout-date list; loadRecords then starts nothing.
     */
    private PersonalRecordDateRange getDateRange() {
        PersonalRecordPeriod personalRecordPeriod = getSelectedPeriod();
        if (personalRecordPeriod == null) {
            return null;
        }

        PersonalRecordDateRange range = null;
        YearMonthDay startDate;
        YearMonthDay endDate;

        switch (personalRecordPeriod) {
            case WORKOUT:
            case WEEK:
            case MONTH:
            case YEAR:
                PersonalRecordDateSpinnerItem dateRangeItem = getSelectedDateItem();
                if (dateRangeItem == null) {
                    return null;
                }

                Calendar start = dateRangeItem.getStartDateCalendar();
                Calendar end = dateRangeItem.getEndDateCalendar();
                startDate = YearMonthDay.fromCalendar(start);
                endDate = YearMonthDay.fromCalendar(end);

                range = new PersonalRecordDateRange(startDate, endDate);
                break;
            case ALL:
                range = new PersonalRecordDateRange(null, null);
                break;
            case CUSTOM:
                startDate = YearMonthDay.fromCalendar(startCalendar);
                endDate = YearMonthDay.fromCalendar(endCalendar);

                range = new PersonalRecordDateRange(startDate, endDate);
                break;
            default:
                // Nothing to do
        }

        return range;
    }

    /**
     * Null before the view is bound or when the spinner has nothing selected.
     */
    private PersonalRecordDateSpinnerItem getSelectedDateItem() {
        return dateSpinner != null ? (PersonalRecordDateSpinnerItem) dateSpinner.getSelectedItem() : null;
    }

    /**
     * Null before the view is bound or when nothing is selected; getSelectedType below follows the
     * same rule.
     */
    private PersonalRecordPeriod getSelectedPeriod() {
        if (periodSpinner != null) {
            PersonalRecordPeriodSpinnerItem item = (PersonalRecordPeriodSpinnerItem) periodSpinner.getSelectedItem();
            if (item != null) {
                return item.getPersonalRecordPeriod();
            }
        }

        return null;
    }

    private PersonalRecordType getSelectedType() {
        if (typeSpinner != null) {
            PersonalRecordTypeSpinnerItem item = (PersonalRecordTypeSpinnerItem) typeSpinner.getSelectedItem();
            if (item != null) {
                return item.getPersonalRecordType();
            }
        }

        return null;
    }

    /**
     * Shared spinner setup: labels come from the mapper, and the text size is 14 for every spinner
     * built here.
     */
    private <T> TextSpinnerAdapter<T> createSpinnerAdapter(List<T> items, Mapper<T, String> labelConverter) {
        TextSpinnerAdapter<T> adapter = new TextSpinnerAdapter<>(getActivity(), items);
        adapter.setLabelProvider(labelConverter);
        adapter.setTextSize(14);

        return adapter;
    }

    /**
     * Rebuilds saved state; each missing key becomes null, so a saved ALL period yields a state
     * with no dates. A fresh start returns null.
     */
    private PersonalRecordInstanceState restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        }

        PersonalRecordPeriod period = BundleUtils.getSerializableOrNull(savedInstanceState, SUPPLIED_KEY_PERSONAL_RECORD_PERIOD);
        String startDateStr = savedInstanceState.getString(INSTANCE_STATE_START_DATE);
        String endDateStr = savedInstanceState.getString(INSTANCE_STATE_END_DATE);
        Calendar startDate = startDateStr != null ? DateUtils.parseIsoDate(startDateStr) : null;
        Calendar endDate = endDateStr != null ? DateUtils.parseIsoDate(endDateStr) : null;

        return new PersonalRecordInstanceState(period, startDate, endDate);
    }

    /**
     * Week periods from the log range using the configured first day of the week. Each label joins
     * the week's start and end, both in DATE_FORMAT, with " - ".
     */
    private List<PersonalRecordDateSpinnerItem> getWeekRanges() {
        List<DatePeriod> weeks = DatePeriodCalculator.weekPeriods(
                getLastLogDate(),
                getFirstLogDate(),
                AppSettings.getFirstDayOfWeek()
        );

        return CollectionUtils.mapToList(weeks, new Mapper<DatePeriod, PersonalRecordDateSpinnerItem>() {
            @Override
            public PersonalRecordDateSpinnerItem map(DatePeriod week) {
                String name = DateUtils.formatCalendar(week.startDate, DATE_FORMAT) + " - " +
                        DateUtils.formatCalendar(week.endDate, DATE_FORMAT);
                return new PersonalRecordDateSpinnerItem(name, week.startDate, week.endDate);
            }
        });
    }

    /**
     * One item per workout date string from the DAO, kept in the DAO's order. Start and end are
     * the same Calendar, so each range covers a single day.
     */
    private List<PersonalRecordDateSpinnerItem> getWorkoutDateItems() {
        TrainingLogDao dao = new TrainingLogDao(getActivity());
        List<String> workoutDates = dao.queryWorkoutDates(exerciseId);

        return CollectionUtils.mapToList(workoutDates, new Mapper<String, PersonalRecordDateSpinnerItem>() {
            @Override
            public PersonalRecordDateSpinnerItem map(String dateStr) {
                Calendar startDate = DateUtils.parseIsoDate(dateStr);
                String name = DateUtils.formatCalendar(startDate, DATE_FORMAT);
                return new PersonalRecordDateSpinnerItem(name, startDate, startDate);
            }
        });
    }

    /**
     * Once header views exist, ListView wraps its adapter in a HeaderViewListAdapter, so the
     * adapter set by the show methods is read through it. Returns null when the list is not
     * wrapped or the wrapper holds no adapter.
     */
    private ListAdapter getWrappedListAdapter() {
        ListAdapter existingAdapter = recordsList.getAdapter();
        if (!(existingAdapter instanceof HeaderViewListAdapter)) {
            return null;
        }

        HeaderViewListAdapter wrappingAdapter = (HeaderViewListAdapter) existingAdapter;
        return wrappingAdapter.getWrappedAdapter();
    }

    private List<PersonalRecordDateSpinnerItem> getYearRanges() {
        List<DatePeriod> years = DatePeriodCalculator.yearPeriods(
                getFirstLogDate(),
                getLastLogDate(),
                DatePeriodCalculator.PeriodOrder.NEWEST_TO_OLDEST
        );

        return CollectionUtils.mapToList(years, new Mapper<DatePeriod, PersonalRecordDateSpinnerItem>() {
            @Override
            public PersonalRecordDateSpinnerItem map(DatePeriod year) {
                String name = DateUtils.formatCalendar(year.startDate, "yyyy");
                return new PersonalRecordDateSpinnerItem(name, year.startDate, year.endDate);
            }
        });
    }

    /**
     * Without arguments, exerciseId stays 0 and the options menu is not requested.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            exerciseId = args.getLong(SUPPLIED_KEY_EXERCISE_ID);
            setHasOptionsMenu(args.getBoolean(SUPPLIED_KEY_POPULATE_OPTIONS_MENU));
        }
    }

    /**
     * Each field opens a date picker bound to its own calendar instance.
     */
    private void bindDateViews(View facadeView) {
        customDateLayout = ViewUtils.findView(facadeView, R.id.personal_record_custom_date_range_layout);

        startDateEdit = ViewUtils.findView(facadeView, R.id.personal_record_custom_date_range_start_date);
        startDateEdit.setOnClickListener(createDateClickListener(startCalendar));

        endDateEdit = ViewUtils.findView(facadeView, R.id.personal_record_custom_date_range_end_date);
        endDateEdit.setOnClickListener(createDateClickListener(endCalendar));
    }

    /**
     * Both buttons live inside customDateButtons, so hiding that container hides them together.
     */
    private void bindAdjustButtons(View view) {
        customDateButtons = ViewUtils.findView(view, R.id.personal_record_custom_date_adjust_buttons);

        View laterButton = ViewUtils.findView(customDateButtons, R.id.personal_record_custom_date_adjust_button_later);
        laterButton.setOnClickListener(laterClickListener);

        View earlierButton = ViewUtils.findView(customDateButtons, R.id.personal_record_custom_date_adjust_button_earlier);
        earlierButton.setOnClickListener(earlierClickListener);
    }

    /**
     * Inflated without a parent; the whole view becomes the header, and only the inner row is kept
     * in lastLogView.
     */
    private View createLastLogHeader() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_record_last_log, null, false);
        lastLogView = ViewUtils.findView(view, R.id.personal_record_last_log);

        return view;
    }

    /**
     * Builds the filter header; the final bind call selects a period, which sets up the date
     * controls and can start the first load.
     */
    private View createFilterHeader(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_record_filters, null, false);

        // The date views come first: the period spinner's listener uses them.
        bindDateSpinner(view);
        bindDateViews(view);
        bindAdjustButtons(view);
        bindTypeSpinner(view);
        bindPeriodSpinner(view, savedInstanceState);

        return view;
    }

    /**
     * The filter header is added before the last-log header, so the list has two headers ahead of
     * any record. Both are added as non-selectable, and the list starts with no record adapter
     * until a result arrives.
     */
    private void setupListView(View view, Bundle savedInstanceState) {
        recordsList = ViewUtils.findView(view, R.id.personal_record_list);
        recordsList.addHeaderView(createFilterHeader(savedInstanceState), null, false);
        recordsList.addHeaderView(createLastLogHeader(), null, false);
        recordsList.setOnItemClickListener(itemClickListener);
        recordsList.setDivider(null);
        recordsList.setAdapter(null);

        emptyMessage = ViewUtils.findView(view, R.id.personal_record_list_empty_message);
    }

    /**
     * The listener is attached before any adapter is set, so later adapter changes from
     * onPeriodSelected reach reloadRecords.
     */
    private void bindDateSpinner(View view) {
        dateSpinner = ViewUtils.findView(view, R.id.personal_record_date_spinner);
        dateSpinner.setOnItemSelectedListener(dateSelectedListener);
    }

    /**
     * Sets the adapter and listener, then selects the saved period, or ALL on a fresh start or
     * when none was saved.
     */
    private void bindPeriodSpinner(View view, Bundle savedState) {
        periodSpinner = ViewUtils.findView(view, R.id.personal_record_period_spinner);
        periodSpinner.setAdapter(createPeriodAdapter());
        periodSpinner.setOnItemSelectedListener(periodSelectedListener);

        PersonalRecordPeriod periodToSelect = savedState != null
                ? BundleUtils.getSerializableOrDefault(savedState, SUPPLIED_KEY_PERSONAL_RECORD_PERIOD, PersonalRecordPeriod.ALL)
                : PersonalRecordPeriod.ALL;
        // onPeriodSelected uses the date spinner, date fields and adjust buttons, which
        // createFilterHeader binds before this call.
        selectPeriod(periodToSelect);
    }

    /**
     * Restores the stored type: ESTIMATED is selected only when the setting says actual is not
     * selected; otherwise the first item, ACTUAL, stays.
     */
    private void bindTypeSpinner(View view) {
        typeSpinner = ViewUtils.findView(view, R.id.personal_record_category_spinner);
        typeSpinner.setAdapter(createTypeAdapter());
        typeSpinner.setOnItemSelectedListener(typeSelectedListener);
        if (!AppSettings.isPersonalRecordTypeActualSelected()) {
            selectType(PersonalRecordType.ESTIMATED);
        }
    }

    /**
     * Builds the whole view tree, including the spinners whose initial selections start the first
     * load.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_record, container, false);
        setupListView(view, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showContentAnimated();
    }

    /**
     * Compared with equals against the options of the last load started.
     */
    private boolean isSameOptions(PersonalRecordOptions options) {
        return options.equals(currentOptions);
    }

    /**
     * Starts a load for the current selections. It returns without loading when any selection or
     * the range is missing, or when the options equal the last ones and no force is given.
     * Otherwise it cancels both loaders, records the options and starts the loader for the
     * selected type; only the first load of this fragment asks ActualRecordsLoader to refresh
     * stored records.
     */
    private void loadRecords(boolean forceReloadEstimated) {
        PersonalRecordType personalRecordType = getSelectedType();
        PersonalRecordPeriod personalRecordPeriod = getSelectedPeriod();
        PersonalRecordDateRange range = getDateRange();

        if (personalRecordType == null || personalRecordPeriod == null || range == null) {
            return;
        }

        PersonalRecordOptions options = new PersonalRecordOptions(personalRecordType, personalRecordPeriod, range);
        boolean isSameOptions = isSameOptions(options);
        if (isSameOptions && !forceReloadEstimated) {
            return;
        }

        boolean isFirstLoad = currentOptions == null;

        AppLog.logDebug("Load " + options.toString() + ", First Load = " + isFirstLoad);
        // Both are cancelled, so switching type also stops the other type's loader.
        TaskUtils.cancelTasks(actualLoader, estimatedLoader);
        // Recorded before the task finishes, so an identical request arriving meanwhile is
        // skipped.
        currentOptions = options;

        if (personalRecordType == PersonalRecordType.ACTUAL) {
            actualLoader = new ActualRecordsLoader(
                    getActivity(),
                    exerciseId,
                    range.getStartDate(),
                    range.getEndDate(),
                    isFirstLoad,
                    actualResultCallback
            );
            actualLoader.execute();
        } else if (personalRecordType == PersonalRecordType.ESTIMATED) {
            estimatedLoader = new EstimatedRecordsLoader(
                    getActivity(),
                    exerciseId,
                    range.getStartDate(),
                    range.getEndDate(),
                    estimatedResultCallback
            );
            estimatedLoader.execute();
        }
    }

    /**
     * Called only when readArguments requested an options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.personal_records, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles a tap on an actual record. Out-of-range positions, including negative ones, and logs
     * that are null or have id 0 are ignored. The parent gets the log first; if there is no parent
     * listener or it returns false, a history dialog opens for the record's exercise with the
     * current range as optional bounds.
     */
    private void onWorkoutRecordClicked(TrainingLogAdapter adapter, int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }

        TrainingLog trainingLog = adapter.getItem(position);
        if (trainingLog == null || trainingLog.getId() == 0) {
            return;
        }

        RecordSelectionListener callback = getParentCallback();
        if (callback == null || !callback.onTrainingLogSelected(trainingLog)) {
            long exerciseId = trainingLog.getExerciseId();
            // One more than the zero-based row: the third row, position 2, passes 3.
            int totalSets = position + 1;

            String start = null;
            String end = null;
            PersonalRecordDateRange range = getDateRange();
            if (range != null) {
                YearMonthDay startDate = range.getStartDate();
                // ALL gives null bounds, so the dialog receives null start and end.
                start = startDate != null ? startDate.toDateString() : null;
                YearMonthDay endDate = range.getEndDate();
                end = endDate != null ? endDate.toDateString() : null;
            }

            PersonalRecordHistoryDialog dialog = PersonalRecordHistoryDialog.newInstance(exerciseId, totalSets, false, start, end);
            FragmentUtils.showDialogFragment(
                    getParentFragmentManager(),
                    dialog,
                    "personal_record_history_dialog_fragment");
        }
    }

    /**
     * Tells the host activity that personal records changed. If the host is a different activity,
     * the cast throws, the stack trace is printed and the result is still shown.
     */
    private void openStatsActivity() {
        try {
            ((ExerciseStatsActivity) getActivity()).onPersonalRecordsUpdated();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels both loaders so neither result arrives after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTasks(actualLoader, estimatedLoader);
    }

    /**
     * Returns super's value even for the items handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.personal_record_one_rep_max:
                showOneRepMaxDialog();
                break;
            case R.id.personal_record_one_rep_max_settings:
                showOneRepMaxSettings();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters the same listener instance that onResume registers.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Registered only while resumed, paired with onPause, so changes to the preference while
     * paused trigger nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Saves the period, and the date bounds only when both exist. ALL has none, so only its period
     * is saved and a restore falls back to log dates.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        PersonalRecordPeriod personalRecordPeriod = getSelectedPeriod();
        if (personalRecordPeriod != null) {
            outState.putSerializable(SUPPLIED_KEY_PERSONAL_RECORD_PERIOD, personalRecordPeriod);
        }

        PersonalRecordDateRange range = getDateRange();
        if (range != null) {
            YearMonthDay start = range.getStartDate();
            YearMonthDay end = range.getEndDate();

            if (start != null && end != null) {
                String startDate = start.toDateString();
                String endDate = end.toDateString();
                outState.putString(INSTANCE_STATE_START_DATE, startDate);
                outState.putString(INSTANCE_STATE_END_DATE, endDate);
            }
        }
    }

    /**
     * The picker starts on the calendar's current year, month and day, and its listener writes
     * back into that same calendar.
     */
    private void showDatePicker(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener listener = createDatePickerListener(calendar);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, year, month, dayOfMonth);
        dialog.show();
    }

    /**
     * Opens the day detail for the log's date and exercise in a dialog on the parent fragment
     * manager.
     */
    private void showWorkoutDetail(TrainingLog workout) {
        ExerciseDayDialog dialog = ExerciseDayDialog.newInstance(workout.getDate(), workout.getExerciseId());
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "workout_detail_dialog_fragment");
    }

    /**
     * Forwards the tapped estimate to the parent listener; with no parent listener the tap does
     * nothing. Out-of-range positions are ignored.
     */
    private void onEstimatedRecordClicked(EstimatedRecordAdapter adapter, int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }

        RecordSelectionListener callback = getParentCallback();
        if (callback != null) {
            callback.onEstimatedRecordSelected(adapter.getItem(position));
        }
    }

    /**
     * Shows an estimated-records result. A null or empty list shows the estimate empty message and
     * clears the list; otherwise an existing EstimatedRecordAdapter is refilled or a new one
     * replaces the current adapter, and the last-log row shows the log the estimates came from, if
     * any.
     */
    private void showEstimatedRecords(EstimatedPersonalRecordResult result) {
        List<EstimatedRecord> estimatedPersonalRecords = result.getEstimatedPersonalRecords();
        if (CollectionUtils.isNullOrEmpty(estimatedPersonalRecords)) {
            setEmptyMessage(getString(R.string.estimated_one_rep_max_empty_message));
            setEmptyState(true);
            return;
        }

        setEmptyState(false);

        ListAdapter existingAdapter = getWrappedListAdapter();
        if (existingAdapter != null && existingAdapter instanceof EstimatedRecordAdapter) {
            EstimatedRecordAdapter adapter = (EstimatedRecordAdapter) existingAdapter;
            adapter.setItems(estimatedPersonalRecords);
            adapter.notifyDataSetChanged();
        } else {
            EstimatedRecordAdapter adapter = new EstimatedRecordAdapter(getActivity(), estimatedPersonalRecords);
            recordsList.setAdapter(adapter);
        }

        emptyMessage.setVisibility(View.GONE);

        Optional<TrainingLog> lastLog = result.getEstimatedOneRepMaxTrainingLogOptional();
        showLastLog(lastLog);
    }

    /**
     * Maps a list position to a record row by subtracting the header count. With two headers,
     * position 2 is the first record at 0; a header position gives a negative value, which the
     * handlers reject.
     */
    private void onListItemClick(int position) {
        ListView listView = recordsList;
        ListAdapter listAdapter = listView.getAdapter();
        if (!(listAdapter instanceof HeaderViewListAdapter)) {
            return;
        }

        HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listAdapter;
        ListAdapter wrappedAdapter = headerAdapter.getWrappedAdapter();
        int itemPosition = position - headerAdapter.getHeadersCount();

        if (wrappedAdapter instanceof TrainingLogAdapter) {
            onWorkoutRecordClicked((TrainingLogAdapter) wrappedAdapter, itemPosition);
        } else if (wrappedAdapter instanceof EstimatedRecordAdapter) {
            onEstimatedRecordClicked((EstimatedRecordAdapter) wrappedAdapter, itemPosition);
        }
    }

    /**
     * Reads actual personal records for an exercise within optional date bounds, off the view
     * code, and returns them with a flag saying whether stored records were updated.
     */
    private static class ActualRecordsLoader extends BackgroundTask<PersonalRecordResult> {

        private final long exerciseId;
        private final YearMonthDay startDate;
        private final YearMonthDay endDate;
        /**
         * True only on the fragment's first load, when stored personal records are refreshed
         * before querying.
         */
        private final boolean includeFirstLoad;

        public ActualRecordsLoader(Context context, long exerciseId, YearMonthDay startDate, YearMonthDay endDate, boolean includeFirstLoad, ResultCallback<PersonalRecordResult> resultCallback) {
            super(context, resultCallback);

            this.exerciseId = exerciseId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.includeFirstLoad = includeFirstLoad;
        }

        /**
         * Refreshes stored records first when asked, then queries with the bounds converted to
         * date strings; null bounds, as with ALL, pass through as null.
         */
        @Override
        protected PersonalRecordResult computeResult() {
            TrainingLogDao dao = new TrainingLogDao(appContext);

            boolean havePersonalRecordsUpdated = false;
            if (includeFirstLoad) {
                havePersonalRecordsUpdated = dao.refreshPersonalRecords(exerciseId).updated;
            }

            String start = startDate != null ? startDate.toDateString() : null;
            String end = endDate != null ? endDate.toDateString() : null;
            List<TrainingLog> personalRecords = dao.queryRepRangeLogs(exerciseId, start, end);

            return new PersonalRecordResult(personalRecords, havePersonalRecordsUpdated);
        }
    }

    /**
     * Reads the best-by-reps log for an exercise within optional date bounds and builds estimated
     * records from it.
     */
    private static class EstimatedRecordsLoader extends BackgroundTask<EstimatedPersonalRecordResult> {

        private final long exerciseId;
        private final YearMonthDay startDate;
        private final YearMonthDay endDate;

        public EstimatedRecordsLoader(Context context, long exerciseId, YearMonthDay startDate, YearMonthDay endDate, ResultCallback<EstimatedPersonalRecordResult> callback) {
            super(context, callback);

            this.exerciseId = exerciseId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        /**
         * No log gives an empty list, which shows the empty message. Otherwise records come from
         * the log's rounded estimated one-rep max with the fixed arguments 0.5 and 15 and the
         * log's weight unit.
         */
        private List<EstimatedRecord> buildEstimatedRecords(Optional<TrainingLog> log) {
            if (!log.isPresent()) {
                return new ArrayList();
            }

            TrainingLog bestLog = log.get();
            return EstimatedRecordCalculator.buildRecords(
                    bestLog.getEstimatedOneRepMaxRounded(),
                    0.5,
                    15,
                    bestLog.getWeightUnit()
            );
        }

        /**
         * Bounds become Calendars, with null kept for ALL; the result carries both the log and the
         * records, so showEstimatedRecords can fill the last-log row from the same log.
         */
        @Override
        protected EstimatedPersonalRecordResult computeResult() {
            TrainingLogDao dao = new TrainingLogDao(appContext);

            Calendar startCalendar = startDate != null ? startDate.toCalendar() : null;
            Calendar endCalendar = endDate != null ? endDate.toCalendar() : null;

            Optional<TrainingLog> bestLog = dao.findBestByReps(exerciseId, startCalendar, endCalendar);
            List<EstimatedRecord> estimatedPersonalRecords = buildEstimatedRecords(bestLog);

            return new EstimatedPersonalRecordResult(bestLog, estimatedPersonalRecords);
        }
    }
}
