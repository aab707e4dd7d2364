/*
 * Exposes each app setting as a typed static getter and setter over the app's default
 * SharedPreferences, and each pair is bound to one of the key constants below. Every read and
 * write goes through the private get/put helpers at the bottom, which fetch the preferences from
 * App.getAppContext() on each call and commit each write with its own editor through apply(). Some
 * settings add logic on top. Unit system and weight increment are stored as text and checked
 * against string resources, first day of week and some enum ids are stored as strings and parsed
 * back, and body-weight values are rounded to two decimals on both write and read. Apart from the
 * weight increment default, which follows the unit system, the settings do not depend on one
 * another, so their calls may come in any order.
 */
package com.github.talderia.galtavo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.AppTheme;
import com.github.talderia.galtavo.model.ExerciseListDetailsType;
import com.github.talderia.galtavo.model.HomeScreenCategoryVisibility;
import com.github.talderia.galtavo.model.HomeScreenSetLimit;

import app.db.CategoryDao;

import java.util.Arrays;
import java.util.Calendar;

/**
 * A class for easy access to app settings.
 */
public class AppSettings {

    /**
     * Each constant is the key its value is stored under, and renaming a string orphans values
     * already saved under the old one. A key must always be read with the same type it was written
     * with, because SharedPreferences throws ClassCastException when, for example, getString meets
     * a stored int.
     */
    public static final String PREF_KEEP_SCREEN_ON = "keep_screen_on";
    /**
     * Holds the label text from R.string.pref_unit_system_metric or
     * R.string.pref_unit_system_imperial rather than a boolean; see setUnitSystem and
     * isUnitSystemMetric.
     */
    public static final String PREF_UNIT_SYSTEM = "unit_system";
    public static final String PREF_TRACK_PERSONAL_RECORDS = "track_personal_records";
    public static final String PREF_CHANGE_LOG_LAST_VERSION_CODE = "change_log_last_version_code";
    public static final String PREF_CALENDAR_INITIAL_LOAD = "calendar_initial_load";
    public static final String PREF_CATEGORY_SORT_ORDER = "category_sort_order";
    public static final String PREF_CATEGORY_SHOW_COLOURS = "category_show_colours";
    public static final String PREF_MEASUREMENT_LIST_INITIAL_LOAD = "measurement_list_initial_load";
    public static final String PREF_MARK_SETS_COMPLETE = "mark_sets_complete";
    public static final String PREF_AUTO_SELECT_NEXT_SET = "auto_select_next_set";
    public static final String PREF_COPY_GROUPS = "copy_groups";
    public static final String PREF_COPY_WORKOUT_TIME = "copy_workout_time";
    public static final String PREF_COPY_WORKOUT_COMMENTS = "copy_workout_comments";
    public static final String PREF_COPY_COMMENTS = "copy_comments";
    public static final String PREF_NAVIGATION_ITEM_ID = "navigation_item_id";
    public static final String PREF_CALENDAR_CATEGORY_DOTS_VISIBLE = "calendar_category_dots_visible";
    public static final String PREF_CALENDAR_CATEGORY_FILTER_MATCH_ALL = "calendar_category_filter_match_all";
    public static final String PREF_CALENDAR_DETAIL_VISIBLE = "calendar_detail_visible";
    public static final String PREF_CALENDAR_HISTORY_SETS_VISIBLE = "calendar_history_sets_visible";
    public static final String PREF_CALENDAR_HISTORY_CATEGORY_DOTS_VISIBLE = "calendar_history_category_dots_visible";
    public static final String PREF_CALENDAR_HISTORY_CATEGORY_NAMES_VISIBLE = "calendar_history_category_names_visible";
    public static final String PREF_CALENDAR_NAVIGATION_BAR_VISIBLE = "calendar_navigation_bar_visible";
    /**
     * Stored as the String form of a java.util.Calendar day constant, so it must be read through
     * getIntPrefFromString and not getIntPref.
     */
    public static final String PREF_FIRST_DAY_OF_WEEK = "first_day_of_week";
    public static final String PREF_PERSONAL_RECORD_TYPE_ACTUAL_SELECTED = "personal_record_type_actual_selected";
    public static final String PREF_TRAINING_LOG_INITIAL_LOAD = "training_log_initial_load";
    public static final String PREF_MEASUREMENT_TRACKER_INITIAL_LOAD = "measurement_tracker_initial_load";
    public static final String PREF_GRAPH_SHOW_POINTS = "graph_show_points";
    public static final String PREF_GRAPH_SHARE_INCLUDE_GRAPH_DETAILS = "graph_share_include_graph_details";
    public static final String PREF_GRAPH_SHOW_TREND_LINE = "graph_show_trend_line";
    public static final String PREF_GRAPH_START_AT_ZERO = "graph_start_at_zero";
    public static final String PREF_REST_TIMER_SECONDS = "rest_timer_seconds";
    public static final String PREF_REST_TIMER_SOUND = "rest_timer_sound";
    public static final String PREF_REST_TIMER_VIBRATE = "rest_timer_vibrate";
    public static final String PREF_REST_TIMER_AUTO_START = "rest_timer_auto_start";
    public static final String PREF_REST_TIMER_VOLUME = "rest_timer_volume";
    public static final String PREF_REST_TIMER_SHOW_HINT = "rest_timer_show_hint";
    /**
     * The key string carries a suffix that the constant name lacks, so always reach it through
     * this constant rather than rebuilding it from the name.
     */
    public static final String PREF_AUTOMATIC_BACKUP_ENABLED = "automatic_backup_enabled_2";
    /**
     * Stored as the String form of the enum id, like PREF_APP_THEME and PREF_FIRST_DAY_OF_WEEK,
     * and read back through getIntPrefFromString.
     */
    public static final String PREF_HOME_SCREEN_CATEGORY_VISIBILITY = "home_screen_category_visibility";
    public static final String PREF_HOME_SCREEN_CONFIRM_EXIT = "home_screen_confirm_exit";
    public static final String PREF_HOME_SCREEN_SKIP_EMPTY_DATES = "home_screen_skip_empty_dates";
    /**
     * Written together with PREF_HOME_SCREEN_SET_LIMIT_VALUE by setHomeScreenSetLimit, and the two
     * ints together describe one limit.
     */
    public static final String PREF_HOME_SCREEN_SET_LIMIT_TYPE_ID = "home_screen_set_limit_type_id";
    public static final String PREF_HOME_SCREEN_SET_LIMIT_VALUE = "home_screen_set_limit_value";
    public static final String PREF_EXPORT_INCLUDE_COMMENTS = "export_include_comments";
    public static final String PREF_EXPORT_INCLUDE_TIMESTAMP = "export_include_timestamp";
    public static final String PREF_BACKUP_INCLUDE_TIMESTAMP = "backup_include_timestamp";
    public static final String PREF_AUTOMATIC_BACKUP_LAST_ENQUEUE_TIMESTAMP = "automatic_backup_last_enqueue_timestamp";
    public static final String PREF_AUTOMATIC_BACKUP_LAST_SUCCESS_TIMESTAMP = "automatic_backup_last_success_timestamp";
    /**
     * A value of -1 together with a missing message means no error is recorded;
     * clearAutomaticBackupError restores that state.
     */
    public static final String PREF_AUTOMATIC_BACKUP_ERROR_TYPE_ID = "automatic_backup_error_type_id";
    public static final String PREF_AUTOMATIC_BACKUP_ERROR_MESSAGE = "automatic_backup_error_message";
    public static final String PREF_AUTO_BACKUP_NOTIFICATIONS = "auto_backup_notifications";
    public static final String PREF_EXERCISE_LIST_INITIAL_LOG = "exercise_list_initial_log";
    /**
     * Stored as a plain int id, unlike the string-stored enum ids for theme and category
     * visibility, so it is read with getIntPref.
     */
    public static final String PREF_EXERCISE_LIST_SHOW_DETAILS_TYPE = "exercise_list_show_details_type";
    public static final String PREF_BODY_WEIGHT_SHOW_IN_WORKOUT_LOG = "body_weight_show_in_workout_log";
    public static final String PREF_MEASUREMENT_TRACKER_SHOW_IN_WORKOUT_LOG = "measurement_tracker_show_in_workout_log";
    public static final String PREF_PLATE_CALCULATOR_SHOW_PLATE_VIEW = "plate_calculator_show_plate_view";
    public static final String PREF_WORKOUT_TIME_AUTO_START_ENABLED = "workout_time_auto_start_enabled";
    public static final String PREF_WORKOUT_TIME_AUTO_STOP_ENABLED = "workout_time_auto_stop_enabled";
    public static final String PREF_SHARE_WORKOUT_SHOW_COMMENTS = "share_workout_show_comments";
    public static final String PREF_SHARE_WORKOUT_SHOW_GROUPS = "share_workout_show_groups";
    public static final String PREF_SHARE_WORKOUT_SHOW_PRS = "share_workout_show_prs";
    public static final String PREF_SHARE_WORKOUT_SHOW_EXERCISE_SETS = "share_workout_show_exercise_sets";
    public static final String PREF_SHARE_WORKOUT_SHOW_EXERCISE_REPS = "share_workout_show_exercise_reps";
    public static final String PREF_SHARE_WORKOUT_SHOW_EXERCISE_VOLUME = "share_workout_show_exercise_volume";
    public static final String PREF_SHARE_WORKOUT_SHOW_WORKOUT_SETS = "share_workout_show_workout_sets";
    public static final String PREF_SHARE_WORKOUT_SHOW_WORKOUT_REPS = "share_workout_show_workout_reps";
    public static final String PREF_SHARE_WORKOUT_SHOW_WORKOUT_VOLUME = "share_workout_show_workout_volume";
    public static final String PREF_SHARE_WORKOUT_SHOW_WORKOUT_TIME = "share_workout_show_workout_time";
    public static final String PREF_SHARE_WORKOUT_SHOW_BODY_WEIGHT = "share_workout_show_body_weight";
    public static final String PREF_APP_THEME = "app_theme";
    public static final String PREF_BODY_WEIGHT_GOAL = "body_weight_goal";
    public static final String PREF_BODY_WEIGHT_GOAL_WEIGHT = "body_weight_goal_weight";
    public static final String PREF_BODY_WEIGHT_INCREMENT = "body_weight_increment";
    /**
     * Stored as text, and setWeightIncrement accepts only text that matches an entry of
     * R.array.weight_increment_spinner_values.
     */
    public static final String PREF_WEIGHT_INCREMENT = "weight_increment";
    public static final String PREF_WORKOUT_GRAPH_SETTINGS_GRAPH_TYPE = "workout_graph_settings_graph_type";
    public static final String PREF_WORKOUT_GRAPH_SETTINGS_TIME_PERIOD = "workout_graph_settings_time_period";
    public static final String PREF_WORKOUT_GROUP_SETTINGS_VISIBLE = "workout_group_settings_visible";
    public static final String PREF_ANALYSIS_BREAKDOWN_TYPE = "analysis_breakdown_settings_breakdown_type";
    public static final String PREF_ANALYSIS_TIME_PERIOD = "analysis_breakdown_settings_time_period";
    public static final String PREF_LIST_VIEW_INITIAL_LOAD = "calendar_list_view_initial_load";
    public static final String PREF_SELECTED_ROUTINE_ID = "selected_routine_id";
    public static final String PREF_SET_CALCULATOR_ROUNDING_ENABLED = "set_calculator_rounding_enabled";
    public static final String PREF_SET_CALCULATOR_ROUNDING_INTERVAL = "set_calculator_rounding_interval";
    public static final String PREF_SET_CALCULATOR_LAST_PERCENTAGE = "set_calculator_last_percentage";
    public static final String PREF_SET_CALCULATOR_LAST_REPS = "set_calculator_last_reps";
    public static final String PREF_ESTIMATED_1RM_MAX_REPS_TO_INCLUDE = "estimated_1rm_max_reps_to_include";
    public static final String PREF_ESTIMATED_1RM_MAX_APPLY_TO_GRAPH = "estimated_1rm_max_apply_to_graph";
    public static final String PREF_WEIGHT_AND_REPS_GRAPH_INFO_SHOWN = "weight_and_reps_graph_info_shown";
    public static final String PREF_REP_MAXES_GRAPH_INFO_SHOWN = "rep_maxes_graph_info_shown";
    public static final String PREF_REP_MAX_GRID_FAVOURITES_INFO_SHOWN = "rep_max_grid_favourites_info_shown";
    @Deprecated public static final String PREF_GROUP_EXERCISE_AUTO_JUMP = "group_exercise_auto_jump";

    /**
     * The default passed to each boolean getter is returned when the key has never been written
     * and is not saved, so changing a default here changes the value for everyone who never set
     * that option.
     */
    public static boolean isKeepScreenOn() {
        return getBooleanPref(PREF_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(boolean value) {
        putBooleanPref(PREF_KEEP_SCREEN_ON, value);
    }

    /**
     * Personal record tracking is on until it is explicitly turned off.
     */
    public static boolean isTrackPersonalRecords() {
        return getBooleanPref(PREF_TRACK_PERSONAL_RECORDS, true);
    }

    public static void setTrackPersonalRecords(boolean value) {
        putBooleanPref(PREF_TRACK_PERSONAL_RECORDS, value);
    }

    public static String getChangeLogLastVersionCode() {
        // Returns null until setChangeLogLastVersionCode has stored a value.
        return getStringPref(PREF_CHANGE_LOG_LAST_VERSION_CODE, null);
    }

    public static void setChangeLogLastVersionCode(String versionCode) {
        putStringPref(PREF_CHANGE_LOG_LAST_VERSION_CODE, versionCode);
    }

    public static boolean isCalendarInitialLoad() {
        // Defaults to true, so a read before any write reports an initial load;
        // setCalendarInitialLoad and setAllInitialLoad write this flag.
        return getBooleanPref(PREF_CALENDAR_INITIAL_LOAD, true);
    }

    public static int getCategorySortOrder() {
        // With no stored order, the id of CategoryDao.defaultSortMode() is used, so the default
        // follows that DAO rather than a constant in this class.
        return getIntPref(PREF_CATEGORY_SORT_ORDER, CategoryDao.defaultSortMode().getId());
    }

    public static void setCategorySortOrder(int value) {
        putIntPref(PREF_CATEGORY_SORT_ORDER, value);
    }

    public static boolean isMeasurementListInitialLoad() {
        return getBooleanPref(PREF_MEASUREMENT_LIST_INITIAL_LOAD, true);
    }

    public static void setMeasurementListInitialLoad(boolean value) {
        putBooleanPref(PREF_MEASUREMENT_LIST_INITIAL_LOAD, value);
    }

    public static boolean isCategoryShowColours() {
        return getBooleanPref(PREF_CATEGORY_SHOW_COLOURS, false);
    }

    public static void setCategoryShowColours(boolean value) {
        putBooleanPref(PREF_CATEGORY_SHOW_COLOURS, value);
    }

    public static String getUnitSystem() {
        // An unset unit system means metric, because the fallback is the current metric label
        // text.
        return getStringPref(PREF_UNIT_SYSTEM, getMetricLabel());
    }

    public static void setUnitSystem(boolean unitSystemMetric) {
        // Stores the resource label rather than the boolean, so getUnitSystem returns displayable
        // text and isUnitSystemMetric must compare text.
        String value = (unitSystemMetric) ? getMetricLabel() : getImperialLabel();

        putStringPref(PREF_UNIT_SYSTEM, value);
    }

    public static boolean isUnitSystemMetric() {
        // Compares case-insensitively with the current metric label, so any other stored string,
        // the imperial label included, counts as imperial.
        return getUnitSystem().equalsIgnoreCase(getMetricLabel());
    }

    public static boolean isUnitSystemImperial() {
        return !isUnitSystemMetric();
    }

    public static boolean hasUnitSystem() {
        // Lets callers tell an explicitly stored unit system from the metric fallback that
        // getUnitSystem returns when nothing is stored.
        return hasPref(PREF_UNIT_SYSTEM);
    }

    public static int getFirstDayOfWeek() {
        // Reads the stored string and parses it to an int, with DateUtils.getFirstDayOfWeek() as
        // the fallback for a missing value.
        int firstDay = getIntPrefFromString(PREF_FIRST_DAY_OF_WEEK, DateUtils.getFirstDayOfWeek());

        // Only Monday, Saturday and Sunday are kept, and anything else, including the DateUtils
        // fallback, becomes Monday. Example: a stored "3" (Calendar.TUESDAY) fails the check and 2
        // (Calendar.MONDAY) is returned.
        if (!isValidFirstDayOfWeek(firstDay)) {
            firstDay = Calendar.MONDAY;
        }

        return firstDay;
    }

    public static void setFirstDayOfWeek(int value) {
        // A day outside the accepted three is dropped without a write, so the previous value
        // stays.
        if (isValidFirstDayOfWeek(value)) {
            putStringPref(PREF_FIRST_DAY_OF_WEEK, String.valueOf(value));
        }
    }

    public static String getFirstDayOfWeekLabel() {
        String label;
        // getFirstDayOfWeek only returns the three accepted days, so the default branch stays
        // unreachable as long as this switch and isValidFirstDayOfWeek list the same days.
        switch (getFirstDayOfWeek()) {
            case Calendar.MONDAY:
                label = getStringRes(R.string.monday);
                break;
            case Calendar.SUNDAY:
                label = getStringRes(R.string.sunday);
                break;
            case Calendar.SATURDAY:
                label = getStringRes(R.string.saturday);
                break;
            default:
                label = "";
        }

        return label;
    }

    // Home screen
    public static boolean isHomeScreenConfirmExit() {
        return getBooleanPref(PREF_HOME_SCREEN_CONFIRM_EXIT, false);
    }

    public static boolean isHomeScreenSkipEmptyDates() {
        return getBooleanPref(PREF_HOME_SCREEN_SKIP_EMPTY_DATES, false);
    }

    public static void setHomeScreenSkipEmptyDates(boolean value) {
        putBooleanPref(PREF_HOME_SCREEN_SKIP_EMPTY_DATES, value);
    }

    public static HomeScreenSetLimit getHomeScreenSetLimit() {
        // Each of the two keys falls back on its own to the matching part of
        // HomeScreenSetLimit.getDefaultSetLimit(), so a stored type id with no stored value is
        // paired with the default value.
        HomeScreenSetLimit defaultLimit = HomeScreenSetLimit.getDefaultSetLimit();

        int setLimitTypeId = getIntPref(PREF_HOME_SCREEN_SET_LIMIT_TYPE_ID, defaultLimit.getType().getId());
        int setLimitValue = getIntPref(PREF_HOME_SCREEN_SET_LIMIT_VALUE, defaultLimit.getValue());

        return HomeScreenSetLimit.from(setLimitTypeId, setLimitValue);
    }

    public static void setHomeScreenSetLimit(HomeScreenSetLimit setLimit) {
        // Type id and value go to separate keys in two separate edits, and both must be written
        // for getHomeScreenSetLimit to rebuild the same limit.
        putIntPref(PREF_HOME_SCREEN_SET_LIMIT_TYPE_ID, setLimit.getType().getId());
        putIntPref(PREF_HOME_SCREEN_SET_LIMIT_VALUE, setLimit.getValue());
    }

    public static HomeScreenCategoryVisibility getHomeScreenCategoryVisibility() {
        // The id is stored as a string by setHomeScreenCategoryVisibility and parsed back here,
        // with the id of None as the fallback before HomeScreenCategoryVisibility.from maps it.
        int visibilityId = getIntPrefFromString(PREF_HOME_SCREEN_CATEGORY_VISIBILITY,
                HomeScreenCategoryVisibility.None.getId());

        return HomeScreenCategoryVisibility.from(visibilityId);
    }

    public static void setHomeScreenCategoryVisibility(HomeScreenCategoryVisibility categoryVisibility) {
        putStringPref(PREF_HOME_SCREEN_CATEGORY_VISIBILITY, String.valueOf(categoryVisibility.getId()));
    }

    // Calendar
    public static boolean isCalendarCategoryDotsVisible() {
        return getBooleanPref(PREF_CALENDAR_CATEGORY_DOTS_VISIBLE, true);
    }

    public static void setCalendarCategoryDotsVisible(boolean value) {
        putBooleanPref(PREF_CALENDAR_CATEGORY_DOTS_VISIBLE, value);
    }

    public static boolean isCalendarCategoryFilterMatchAll() {
        return getBooleanPref(PREF_CALENDAR_CATEGORY_FILTER_MATCH_ALL, false);
    }

    public static void setCalendarCategoryFilterMatchAll(boolean value) {
        putBooleanPref(PREF_CALENDAR_CATEGORY_FILTER_MATCH_ALL, value);
    }

    public static boolean isCalendarDetailVisible() {
        return getBooleanPref(PREF_CALENDAR_DETAIL_VISIBLE, false);
    }

    public static void setCalendarDetailVisible(boolean value) {
        putBooleanPref(PREF_CALENDAR_DETAIL_VISIBLE, value);
    }

    public static boolean isCalendarHistorySetsVisible() {
        return getBooleanPref(PREF_CALENDAR_HISTORY_SETS_VISIBLE, true);
    }

    public static void setCalendarHistorySetsVisible(boolean value) {
        putBooleanPref(PREF_CALENDAR_HISTORY_SETS_VISIBLE, value);
    }

    public static boolean isCalendarHistoryCategoryDotsVisible() {
        return getBooleanPref(PREF_CALENDAR_HISTORY_CATEGORY_DOTS_VISIBLE, true);
    }

    public static void setCalendarHistoryCategoryDotsVisible(boolean value) {
        putBooleanPref(PREF_CALENDAR_HISTORY_CATEGORY_DOTS_VISIBLE, value);
    }

    public static boolean isCalendarHistoryCategoryNamesVisible() {
        return getBooleanPref(PREF_CALENDAR_HISTORY_CATEGORY_NAMES_VISIBLE, true);
    }

    public static void setCalendarHistoryCategoryNamesVisible(boolean value) {
        putBooleanPref(PREF_CALENDAR_HISTORY_CATEGORY_NAMES_VISIBLE, value);
    }

    public static boolean isCalendarNavigationBarVisible() {
        return getBooleanPref(PREF_CALENDAR_NAVIGATION_BAR_VISIBLE, true);
    }

    public static void setCalendarNavigationBarVisible(boolean value) {
        putBooleanPref(PREF_CALENDAR_NAVIGATION_BAR_VISIBLE, value);
    }

    /**
     * The caller supplies the default for both analysis settings, so this class holds no fallback
     * for breakdown type or time period.
     */
    public static int getAnalysisBreakdownType(int defaultValue) {
        return getIntPref(PREF_ANALYSIS_BREAKDOWN_TYPE, defaultValue);
    }

    public static void setAnalysisBreakdownType(int value) {
        putIntPref(PREF_ANALYSIS_BREAKDOWN_TYPE, value);
    }

    public static int getAnalysisTimePeriod(int defaultValue) {
        return getIntPref(PREF_ANALYSIS_TIME_PERIOD, defaultValue);
    }

    public static void setAnalysisTimePeriod(int value) {
        putIntPref(PREF_ANALYSIS_TIME_PERIOD, value);
    }

    public static boolean isCalendarListViewInitialLoad() {
        return getBooleanPref(PREF_LIST_VIEW_INITIAL_LOAD, true);
    }

    public static void setCalendarListViewInitialLoad(boolean value) {
        putBooleanPref(PREF_LIST_VIEW_INITIAL_LOAD, value);
    }

    public static void setCalendarInitialLoad(boolean value) {
        putBooleanPref(PREF_CALENDAR_INITIAL_LOAD, value);
    }

    /**
     * Writes only the exercise list and calendar initial-load flags; the training log, measurement
     * list, measurement tracker and calendar list view flags keep their values.
     */
    public static void setAllInitialLoad(boolean value) {
        setExerciseListInitialLog(value);
        setCalendarInitialLoad(value);
    }

    // Copy
    public static boolean isCopyGroups() {
        // Of the copy options, only groups default to true; workout time, workout comments and
        // comments read false until they are set.
        return getBooleanPref(PREF_COPY_GROUPS, true);
    }

    public static boolean isCopyWorkoutTime() {
        return getBooleanPref(PREF_COPY_WORKOUT_TIME, false);
    }

    public static boolean isCopyWorkoutComments() {
        return getBooleanPref(PREF_COPY_WORKOUT_COMMENTS, false);
    }

    public static boolean isCopyComments() {
        return getBooleanPref(PREF_COPY_COMMENTS, false);
    }

    public static void setCopyGroups(boolean value) {
        putBooleanPref(PREF_COPY_GROUPS, value);
    }

    public static void setCopyWorkoutTime(boolean value) {
        putBooleanPref(PREF_COPY_WORKOUT_TIME, value);
    }

    public static void setCopyWorkoutComments(boolean value) {
        putBooleanPref(PREF_COPY_WORKOUT_COMMENTS, value);
    }

    public static void setCopyComments(boolean value) {
        putBooleanPref(PREF_COPY_COMMENTS, value);
    }

    // Selected routine

    public static long getSelectedRoutineId() {
        // Returns -1 when no routine id has been stored.
        return getLongPref(PREF_SELECTED_ROUTINE_ID, -1);
    }

    public static void setSelectedRoutineId(long value) {
        putLongPref(PREF_SELECTED_ROUTINE_ID, value);
    }

    // Navigation
    public static long getNavigationItemId() {
        // Returns 0 when no navigation item id has been stored.
        return getLongPref(PREF_NAVIGATION_ITEM_ID, 0);
    }

    public static void setNavigationItemId(long value) {
        putLongPref(PREF_NAVIGATION_ITEM_ID, value);
    }

    public static boolean isPersonalRecordTypeActualSelected() {
        // Defaults to true when nothing is stored.
        return getBooleanPref(PREF_PERSONAL_RECORD_TYPE_ACTUAL_SELECTED, true);
    }

    public static void setPersonalRecordTypeActualSelected(boolean value) {
        putBooleanPref(PREF_PERSONAL_RECORD_TYPE_ACTUAL_SELECTED, value);
    }

    public static boolean isTrainingLogInitialLoad() {
        return getBooleanPref(PREF_TRAINING_LOG_INITIAL_LOAD, true);
    }

    public static void setTrainingLogInitialLoad(boolean value) {
        putBooleanPref(PREF_TRAINING_LOG_INITIAL_LOAD, value);
    }

    public static boolean isMeasurementTrackerInitialLoad() {
        return getBooleanPref(PREF_MEASUREMENT_TRACKER_INITIAL_LOAD, true);
    }

    public static void setMeasurementTrackerInitialLoad(boolean value) {
        putBooleanPref(PREF_MEASUREMENT_TRACKER_INITIAL_LOAD, value);
    }

    /**
     * Of the graph options, show points and include graph details default to true, while trend
     * line and start at zero default to false.
     */
    public static boolean isGraphShowPoints() {
        return getBooleanPref(PREF_GRAPH_SHOW_POINTS, true);
    }

    public static void setGraphShowPoints(boolean value) {
        putBooleanPref(PREF_GRAPH_SHOW_POINTS, value);
    }

    public static boolean isGraphShareIncludeGraphDetails() {
        return getBooleanPref(PREF_GRAPH_SHARE_INCLUDE_GRAPH_DETAILS, true);
    }

    public static void setGraphShareIncludeGraphDetails(boolean value) {
        putBooleanPref(PREF_GRAPH_SHARE_INCLUDE_GRAPH_DETAILS, value);
    }

    public static boolean isGraphShowTrendLine() {
        return getBooleanPref(PREF_GRAPH_SHOW_TREND_LINE, false);
    }

    public static void setGraphShowTrendLine(boolean value) {
        putBooleanPref(PREF_GRAPH_SHOW_TREND_LINE, value);
    }

    public static boolean isGraphStartAtZero() {
        return getBooleanPref(PREF_GRAPH_START_AT_ZERO, false);
    }

    public static void setGraphStartAtZero(boolean value) {
        putBooleanPref(PREF_GRAPH_START_AT_ZERO, value);
    }

    /**
     * Gets the rest timer seconds, or the given default if none is stored.
     */
    public static long getRestTimerSeconds(long defaultTimerLength) {
        return getLongPref(PREF_REST_TIMER_SECONDS, defaultTimerLength);
    }

    /**
     * Sets the rest timer seconds.
     */
    public static void setRestTimerSeconds(long timerLength) {
        putLongPref(PREF_REST_TIMER_SECONDS, timerLength);
    }

    /**
     * Sound, vibrate and auto start read false until set, while the hint flag further down
     * defaults to true.
     */
    public static boolean isRestTimerSound() {
        return getBooleanPref(PREF_REST_TIMER_SOUND, false);
    }

    public static void setRestTimerSound(boolean value) {
        putBooleanPref(PREF_REST_TIMER_SOUND, value);
    }

    public static boolean isRestTimerVibrate() {
        return getBooleanPref(PREF_REST_TIMER_VIBRATE, false);
    }

    public static void setRestTimerVibrate(boolean value) {
        putBooleanPref(PREF_REST_TIMER_VIBRATE, value);
    }

    public static boolean isRestTimerAutoStart() {
        return getBooleanPref(PREF_REST_TIMER_AUTO_START, false);
    }

    public static void setRestTimerAutoStart(boolean value) {
        putBooleanPref(PREF_REST_TIMER_AUTO_START, value);
    }

    public static float getRestTimerVolume() {
        // The volume defaults to 0.5 when never set, and the stored float is returned as it is,
        // with no range check here.
        return getFloatPref(PREF_REST_TIMER_VOLUME, 0.5f);
    }

    public static void setRestTimerVolume(float value) {
        putFloatPref(PREF_REST_TIMER_VOLUME, value);
    }

    public static boolean isRestTimerShowHint() {
        return getBooleanPref(PREF_REST_TIMER_SHOW_HINT, true);
    }

    public static void setRestTimerShowHint(boolean value) {
        putBooleanPref(PREF_REST_TIMER_SHOW_HINT, value);
    }

    @Deprecated
    public static boolean isGroupExerciseAutoJump() {
        return getBooleanPref(PREF_GROUP_EXERCISE_AUTO_JUMP, true);
    }

    public static boolean isMarkSetsComplete() {
        return getBooleanPref(PREF_MARK_SETS_COMPLETE, false);
    }

    public static void setMarkSetsComplete(boolean value) {
        putBooleanPref(PREF_MARK_SETS_COMPLETE, value);
    }

    public static void setAutoSelectNextSet(boolean value) {
        putBooleanPref(PREF_AUTO_SELECT_NEXT_SET, value);
    }

    public static boolean isAutoSelectNextSet() {
        return getBooleanPref(PREF_AUTO_SELECT_NEXT_SET, false);
    }

    public static boolean isAutomaticBackupEnabled() {
        // Automatic backup reads false until setAutomaticBackupEnabled writes true.
        return getBooleanPref(PREF_AUTOMATIC_BACKUP_ENABLED, false);
    }

    public static void setAutomaticBackupEnabled(boolean backupEnabled) {
        putBooleanPref(PREF_AUTOMATIC_BACKUP_ENABLED, backupEnabled);
    }

    public static boolean isBackupIncludeTimestamp() {
        return getBooleanPref(PREF_BACKUP_INCLUDE_TIMESTAMP, false);
    }

    public static void setBackupIncludeTimestamp(boolean value) {
        putBooleanPref(PREF_BACKUP_INCLUDE_TIMESTAMP, value);
    }

    public static boolean isExportIncludeComments() {
        return getBooleanPref(PREF_EXPORT_INCLUDE_COMMENTS, false);
    }

    public static void setExportIncludeComments(boolean value) {
        putBooleanPref(PREF_EXPORT_INCLUDE_COMMENTS, value);
    }

    public static boolean isExportIncludeTimestamp() {
        return getBooleanPref(PREF_EXPORT_INCLUDE_TIMESTAMP, false);
    }

    public static void setExportIncludeTimestamp(boolean value) {
        putBooleanPref(PREF_EXPORT_INCLUDE_TIMESTAMP, value);
    }

    public static boolean isAutoBackupNotifications() {
        return getBooleanPref(PREF_AUTO_BACKUP_NOTIFICATIONS, false);
    }

    public static void setAutoBackupNotifications(boolean value) {
        putBooleanPref(PREF_AUTO_BACKUP_NOTIFICATIONS, value);
    }

    public static long getAutomaticBackupLastEnqueueTimestamp() {
        // Returns 0 when no enqueue has been recorded; resetAutomaticBackupEnqueueTimestamp writes
        // the same 0, so a reset reads exactly like a timestamp that was never set.
        return getLongPref(PREF_AUTOMATIC_BACKUP_LAST_ENQUEUE_TIMESTAMP, 0);
    }

    public static void setAutomaticBackupLastEnqueueTimestamp(long timestamp) {
        putLongPref(PREF_AUTOMATIC_BACKUP_LAST_ENQUEUE_TIMESTAMP, timestamp);
    }

    public static void resetAutomaticBackupEnqueueTimestamp() {
        setAutomaticBackupLastEnqueueTimestamp(0);
    }

    public static long getAutomaticBackupLastSuccessTimestamp() {
        // Returns 0 when no successful backup time has been stored.
        return getLongPref(PREF_AUTOMATIC_BACKUP_LAST_SUCCESS_TIMESTAMP, 0);
    }

    public static void setAutomaticBackupLastSuccessTimestamp(long value) {
        putLongPref(PREF_AUTOMATIC_BACKUP_LAST_SUCCESS_TIMESTAMP, value);
    }

    public static int getAutomaticBackupErrorTypeId() {
        // Returns -1 when no error type is stored, the same value clearAutomaticBackupError writes
        // back.
        return getIntPref(PREF_AUTOMATIC_BACKUP_ERROR_TYPE_ID, -1);
    }

    public static String getAutomaticBackupErrorMessage() {
        return getStringPref(PREF_AUTOMATIC_BACKUP_ERROR_MESSAGE, null);
    }

    public static void setAutomaticBackupError(int errorTypeId, String errorMessage) {
        // Type id and message are two separate writes to two keys, so they are applied one after
        // the other and not as one edit.
        putIntPref(PREF_AUTOMATIC_BACKUP_ERROR_TYPE_ID, errorTypeId);
        putStringPref(PREF_AUTOMATIC_BACKUP_ERROR_MESSAGE, errorMessage);
    }

    public static void clearAutomaticBackupError() {
        // Editor.putString with null removes the key, so after clearing,
        // getAutomaticBackupErrorMessage falls back to its null default.
        setAutomaticBackupError(-1, null);
    }

    public static boolean isExerciseListInitialLog() {
        // Defaults to true; setAllInitialLoad writes this flag together with the calendar
        // initial-load flag.
        return getBooleanPref(PREF_EXERCISE_LIST_INITIAL_LOG, true);
    }

    public static void setExerciseListInitialLog(boolean value) {
        putBooleanPref(PREF_EXERCISE_LIST_INITIAL_LOG, value);
    }

    public static ExerciseListDetailsType getExerciseListShowDetailsType() {
        // Stored as an int id, with the id of ExerciseListDetailsType.NONE as the fallback before
        // ExerciseListDetailsType.from maps it back.
        int value = getIntPref(PREF_EXERCISE_LIST_SHOW_DETAILS_TYPE, ExerciseListDetailsType.NONE.getId());

        return ExerciseListDetailsType.from(value);
    }

    public static void setExerciseListShowDetailsType(ExerciseListDetailsType value) {
        putIntPref(PREF_EXERCISE_LIST_SHOW_DETAILS_TYPE, value.getId());
    }

    public static boolean isBodyWeightShowInWorkoutLog() {
        return getBooleanPref(PREF_BODY_WEIGHT_SHOW_IN_WORKOUT_LOG, false);
    }

    public static void setBodyWeightShowInWorkoutLog(boolean value) {
        putBooleanPref(PREF_BODY_WEIGHT_SHOW_IN_WORKOUT_LOG, value);
    }

    public static boolean isMeasurementTrackerShowInWorkoutLog() {
        return getBooleanPref(PREF_MEASUREMENT_TRACKER_SHOW_IN_WORKOUT_LOG, false);
    }

    public static void setMeasurementTrackerShowInWorkoutLog(boolean value) {
        putBooleanPref(PREF_MEASUREMENT_TRACKER_SHOW_IN_WORKOUT_LOG, value);
    }

    public static boolean isPlateCalculatorShowPlateView() {
        // The plate view defaults to shown when nothing is stored.
        return getBooleanPref(PREF_PLATE_CALCULATOR_SHOW_PLATE_VIEW, true);
    }

    public static void setPlateCalculatorShowPlateView(boolean value) {
        putBooleanPref(PREF_PLATE_CALCULATOR_SHOW_PLATE_VIEW, value);
    }

    public static boolean isWorkoutTimeAutoStartEnabled() {
        return getBooleanPref(PREF_WORKOUT_TIME_AUTO_START_ENABLED, false);
    }

    public static void setWorkoutTimeAutoStartEnabled(boolean value) {
        putBooleanPref(PREF_WORKOUT_TIME_AUTO_START_ENABLED, value);
    }

    public static boolean isWorkoutTimeAutoStopEnabled() {
        return getBooleanPref(PREF_WORKOUT_TIME_AUTO_STOP_ENABLED, false);
    }

    public static void setWorkoutTimeAutoStopEnabled(boolean value) {
        putBooleanPref(PREF_WORKOUT_TIME_AUTO_STOP_ENABLED, value);
    }

    public static boolean isShareWorkoutShowComments() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_COMMENTS, false);
    }

    public static boolean isShareWorkoutShowGroups() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_GROUPS, false);
    }

    public static boolean isShareWorkoutShowPrs() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_PRS, false);
    }

    public static boolean isShareWorkoutShowExerciseSets() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_EXERCISE_SETS, false);
    }

    public static boolean isShareWorkoutShowExerciseReps() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_EXERCISE_REPS, false);
    }

    public static boolean isShareWorkoutShowExerciseVolume() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_EXERCISE_VOLUME, false);
    }

    public static boolean isShareWorkoutShowWorkoutSets() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_WORKOUT_SETS, false);
    }

    public static boolean isShareWorkoutShowWorkoutReps() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_WORKOUT_REPS, false);
    }

    public static boolean isShareWorkoutShowWorkoutVolume() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_WORKOUT_VOLUME, false);
    }

    public static boolean isShareWorkoutShowWorkoutTime() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_WORKOUT_TIME, false);
    }

    public static boolean isShareWorkoutShowBodyWeight() {
        return getBooleanPref(PREF_SHARE_WORKOUT_SHOW_BODY_WEIGHT, false);
    }

    public static AppTheme getAppTheme() {
        // The theme id is stored as a string by setAppTheme and parsed back, with the id of
        // AppTheme.Light as the fallback.
        int value = getIntPrefFromString(PREF_APP_THEME, AppTheme.Light.getId());
        return AppTheme.from(value);
    }

    public static void setAppTheme(AppTheme appTheme) {
        putStringPref(PREF_APP_THEME, String.valueOf(appTheme.getId()));
    }

    public static boolean isDarkTheme() {
        // Any theme other than Dark, the Light default included, gives false.
        return getAppTheme() == AppTheme.Dark;
    }

    public static int getBodyWeightGoal() {
        // Returns 0 when no body weight goal is stored.
        return getIntPref(PREF_BODY_WEIGHT_GOAL, 0);
    }

    public static void setBodyWeightGoal(int bodyWeightGoal) {
        putIntPref(PREF_BODY_WEIGHT_GOAL, bodyWeightGoal);
    }

    public static double getBodyWeightGoalWeight() {
        // The value is kept as a float, and widening a float to double exposes float error, so it
        // is rounded to two decimals again on each read.
        return MathUtils.roundToTwoDecimals(getFloatPref(PREF_BODY_WEIGHT_GOAL_WEIGHT, 0.0F));
    }

    public static void setBodyWeightGoalWeight(double bodyWeightGoalWeight) {
        // Rounded before the narrowing cast, so the stored float comes from a two-decimal value.
        putFloatPref(PREF_BODY_WEIGHT_GOAL_WEIGHT, (float) MathUtils.roundToTwoDecimals(bodyWeightGoalWeight));
    }

    public static double getBodyWeightIncrement() {
        // The 0.1f default shows why the read-side rounding is needed: widened to double it is
        // 0.10000000149011612, and rounding to two decimals returns 0.1.
        return MathUtils.roundToTwoDecimals(getFloatPref(PREF_BODY_WEIGHT_INCREMENT, 0.1f));
    }

    public static void setBodyWeightIncrement(double bodyWeightIncrement) {
        putFloatPref(PREF_BODY_WEIGHT_INCREMENT, (float) MathUtils.roundToTwoDecimals(bodyWeightIncrement));
    }

    public static double getDefaultWeightIncrement() {
        // The ternary promotes both branches to float, so the result is 2.5 for metric and 5.0 for
        // imperial; String.valueOf turns these into the text defaults "2.5" and "5.0" used by the
        // weight increment getters.
        return (isUnitSystemMetric()) ? 2.5f : 5;
    }

    /**
     * Accepts a value only when it is non-null and non-empty, appears verbatim among
     * R.array.weight_increment_spinner_values, and parses as a double. Because the match is on
     * exact text, "5" and "5.0" are different values and only the listed form passes.
     */
    private static boolean isValidWeightIncrement(String value) {
        boolean isValid = false;

        String[] spinnerValues = App.getAppContext().getResources().getStringArray(R.array.weight_increment_spinner_values);

        if (spinnerValues != null && !TextUtils.isEmpty(value) && Arrays.asList(spinnerValues).contains(value)) {
            try {
                // Parsing only confirms that a listed entry is a number, and the parsed result is
                // discarded.
                Double.parseDouble(value);

                // If value doesn't throw exception, consider it valid
                isValid = true;
            } catch (NumberFormatException e) {
                // A listed entry that is not numeric is logged, and isValid stays false.
                e.printStackTrace();
            }
        }

        return isValid;
    }

    public static String getWeightIncrementString() {
        // Returns the raw stored text with no validation and falls back to the text of the unit
        // default. For a stored value that fails isValidWeightIncrement, this text can therefore
        // differ from what getWeightIncrementValue returns.
        return getStringPref(PREF_WEIGHT_INCREMENT, String.valueOf(getDefaultWeightIncrement()));
    }

    public static void setWeightIncrement(String value) {
        // Text not listed in the spinner array is dropped without a write, so the previous
        // increment stays.
        if (isValidWeightIncrement(value)) {
            putStringPref(PREF_WEIGHT_INCREMENT, value);
        }
    }

    /**
     * Falls back to the unit default whenever the stored or default text fails validation or
     * parsing, then rounds. Example: with nothing stored in imperial, the text "5.0" is checked;
     * whether or not it is listed, the result is 5.0.
     */
    public static double getWeightIncrementValue() {
        double defaultValue = getDefaultWeightIncrement();
        String value = getStringPref(PREF_WEIGHT_INCREMENT, String.valueOf(defaultValue));

        if (isValidWeightIncrement(value)) {
            try {
                //noinspection ConstantConditions
                defaultValue = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The default also passes through the rounding, so both paths return a two-decimal value.
        return MathUtils.roundToTwoDecimals(defaultValue);
    }

    public static int getWorkoutGraphSettingsGraphType() {
        // Returns -1 when no graph type has been stored.
        return getIntPref(PREF_WORKOUT_GRAPH_SETTINGS_GRAPH_TYPE, -1);
    }

    public static void setWorkoutGraphSettingsGraphType(int type) {
        putIntPref(PREF_WORKOUT_GRAPH_SETTINGS_GRAPH_TYPE, type);
    }

    public static int getWorkoutGraphSettingsTimePeriod() {
        // Returns -1 when no time period has been stored.
        return getIntPref(PREF_WORKOUT_GRAPH_SETTINGS_TIME_PERIOD, -1);
    }

    public static void setWorkoutGraphSettingsTimePeriod(int timePeriod) {
        putIntPref(PREF_WORKOUT_GRAPH_SETTINGS_TIME_PERIOD, timePeriod);
    }

    public static boolean isWorkoutGroupSettingsVisible() {
        return getBooleanPref(PREF_WORKOUT_GROUP_SETTINGS_VISIBLE, false);
    }

    public static void setWorkoutGroupSettingsVisible(boolean workoutGroupSettingsVisible) {
        putBooleanPref(PREF_WORKOUT_GROUP_SETTINGS_VISIBLE, workoutGroupSettingsVisible);
    }

    public static String getSetCalculatorRoundingInterval(String defaultValue) {
        // The caller supplies the default, and the value is stored as free text with no validation
        // in this class.
        return getStringPref(PREF_SET_CALCULATOR_ROUNDING_INTERVAL, defaultValue);
    }

    public static void setSetCalculatorRoundingInterval(String value) {
        putStringPref(PREF_SET_CALCULATOR_ROUNDING_INTERVAL, value);
    }

    public static boolean isSetCalculatorRoundingEnabled() {
        // Rounding in the set calculator is on until it is turned off.
        return getBooleanPref(PREF_SET_CALCULATOR_ROUNDING_ENABLED, true);
    }

    public static void setSetCalculatorRoundingEnabled(boolean value) {
        putBooleanPref(PREF_SET_CALCULATOR_ROUNDING_ENABLED, value);
    }

    public static String getSetCalculatorLastPercentage(String defaultValue) {
        return getStringPref(PREF_SET_CALCULATOR_LAST_PERCENTAGE, defaultValue);
    }

    public static void setSetCalculatorLastPercentage(String value) {
        putStringPref(PREF_SET_CALCULATOR_LAST_PERCENTAGE, value);
    }

    public static int getSetCalculatorLastReps() {
        // Returns 0 when no reps value has been stored.
        return getIntPref(PREF_SET_CALCULATOR_LAST_REPS, 0);
    }

    public static void setSetCalculatorLastReps(int value) {
        putIntPref(PREF_SET_CALCULATOR_LAST_REPS, value);
    }

    public static int getEstimated1rmMaxRepsToInclude() {
        // Returns 0 when no maximum has been stored.
        return getIntPrefOrZero(PREF_ESTIMATED_1RM_MAX_REPS_TO_INCLUDE);
    }

    public static void setEstimated1rmMaxRepsToInclude(int value) {
        putIntPref(PREF_ESTIMATED_1RM_MAX_REPS_TO_INCLUDE, value);
    }

    public static boolean isEstimated1rmMaxApplyToGraph() {
        return getBooleanPref(PREF_ESTIMATED_1RM_MAX_APPLY_TO_GRAPH, false);
    }

    public static void setEstimated1rmMaxApplyToGraph(boolean value) {
        putBooleanPref(PREF_ESTIMATED_1RM_MAX_APPLY_TO_GRAPH, value);
    }

    public static boolean isWeightAndRepsGraphInfoShown() {
        // Each info-shown flag reads false until its setter writes true.
        return getBooleanPref(PREF_WEIGHT_AND_REPS_GRAPH_INFO_SHOWN, false);
    }

    public static void setWeightAndRepsGraphInfoShown(boolean value) {
        putBooleanPref(PREF_WEIGHT_AND_REPS_GRAPH_INFO_SHOWN, value);
    }

    public static boolean isRepMaxesGraphInfoShown() {
        return getBooleanPref(PREF_REP_MAXES_GRAPH_INFO_SHOWN, false);
    }

    public static void setRepMaxesGraphInfoShown(boolean value) {
        putBooleanPref(PREF_REP_MAXES_GRAPH_INFO_SHOWN, value);
    }

    public static boolean isRepMaxGridFavouritesInfoShown() {
        return getBooleanPref(PREF_REP_MAX_GRID_FAVOURITES_INFO_SHOWN, false);
    }

    public static void setRepMaxGridFavouritesInfoShown(boolean value) {
        putBooleanPref(PREF_REP_MAX_GRID_FAVOURITES_INFO_SHOWN, value);
    }

    /**
     * Unlike the other typed helpers, this one is public, so other code can read a boolean under
     * any key, and the same default rule applies.
     */
    public static boolean getBooleanPref(String prefName, boolean defaultValue) {
        return getPreferences().getBoolean(prefName, defaultValue);
    }

    /**
     * contains reports a key as present whatever type its value has, so it does not show which
     * getter will succeed.
     */
    private static boolean hasPref(String prefName) {
        return getPreferences().contains(prefName);
    }

    public static void putBooleanPref(String prefName, boolean value) {
        // Each write opens its own editor and calls apply(), which updates the in-memory values at
        // once and writes to disk asynchronously, so consecutive setters are not one atomic
        // change.
        SharedPreferences.Editor prefs = getPreferences().edit();
        prefs.putBoolean(prefName, value);
        prefs.apply();
    }

    private static int getIntPrefOrZero(String prefName) {
        // A shared fallback of 0 for int keys whose callers pass no default.
        return getIntPref(prefName, 0);
    }

    private static int getIntPrefFromString(String prefName, int defaultValue) {
        // Used for ints stored as strings. The int default is turned into text so that a missing
        // key parses back to the same default, and IntParser.parseOrDefault receives that default
        // for text it cannot parse.
        String pref = getStringPref(prefName, String.valueOf(defaultValue));

        return IntParser.parseOrDefault(pref, defaultValue);
    }

    private static int getIntPref(String prefName, int defaultValue) {
        // getInt throws ClassCastException if the key holds a string, so ints stored as strings
        // must go through getIntPrefFromString.
        return getPreferences().getInt(prefName, defaultValue);
    }

    private static void putIntPref(String prefName, int value) {
        SharedPreferences.Editor prefs = getPreferences().edit();
        prefs.putInt(prefName, value);
        prefs.apply();
    }

    private static long getLongPref(String prefName, long defaultValue) {
        return getPreferences().getLong(prefName, defaultValue);
    }

    private static void putLongPref(String prefName, long value) {
        SharedPreferences.Editor prefs = getPreferences().edit();
        prefs.putLong(prefName, value);
        prefs.apply();
    }

    private static String getStringPref(String prefName, String defaultValue) {
        // With a null default, a missing key gives null, which getChangeLogLastVersionCode and
        // getAutomaticBackupErrorMessage pass straight to their callers.
        return getPreferences().getString(prefName, defaultValue);
    }

    private static void putStringPref(String prefName, String value) {
        SharedPreferences.Editor prefs = getPreferences().edit();
        // A null value removes the key instead of storing one, as clearAutomaticBackupError relies
        // on.
        prefs.putString(prefName, value);
        prefs.apply();
    }

    private static float getFloatPref(String prefName, float defaultValue) {
        return getPreferences().getFloat(prefName, defaultValue);
    }

    private static void putFloatPref(String prefName, float value) {
        SharedPreferences.Editor prefs = getPreferences().edit();
        prefs.putFloat(prefName, value);
        prefs.apply();
    }

    private static SharedPreferences getPreferences() {
        // Fetched anew on every call from the application context, so these accessors work from
        // any component but need App.getAppContext() to be available.
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    /**
     * Both labels are read from string resources on each call, and they are what setUnitSystem
     * stores and what isUnitSystemMetric compares against.
     */
    private static String getImperialLabel() {
        return getStringRes(R.string.pref_unit_system_imperial);
    }

    private static String getMetricLabel() {
        return getStringRes(R.string.pref_unit_system_metric);
    }

    private static boolean isValidFirstDayOfWeek(int firstDay) {
        //noinspection SimplifiableIfStatement
        if (firstDay == Calendar.MONDAY
                || firstDay == Calendar.SATURDAY
                || firstDay == Calendar.SUNDAY) {
            return true;
        } else {
            return false;
        }
    }

    private static String getStringRes(int stringRes) {
        return App.getAppContext().getString(stringRes);
    }

}
