/*
 * Saves the preferences held in the static AppSettings as a single row of a SQLite table named
 * settings and reads them back. createTable drops and rebuilds the table, insertDefaults then
 * inserts a row built by buildValues from the current AppSettings values, and loadSettings copies
 * the first returned row back into AppSettings. createTable must run before insertDefaults,
 * because insertOrThrow throws when the table is absent. Most flags are stored as 1 or 0 integers,
 * and enum-like settings are stored as their getId values and rebuilt through each type's from
 * method.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.AppTheme;
import com.github.talderia.galtavo.model.ExerciseListDetailsType;
import com.github.talderia.galtavo.model.HomeScreenCategoryVisibility;
import com.github.talderia.galtavo.model.HomeScreenSetLimit;
import com.github.talderia.galtavo.util.AppSettings;

public class SettingsTable {

	/**
	 * Builds the one settings row from the current AppSettings state. Each key is also a column
	 * name in createTable and a name looked up in loadSettings, so renaming a key means changing
	 * all three places.
	 */
	private static ContentValues buildValues() {
		ContentValues values = new ContentValues();
		// loadSettings passes true to setUnitSystem (metric) only for a stored 1.
		values.put("metric", AppSettings.isUnitSystemMetric() ? 1 : 0);
		values.put("first_day_of_week", AppSettings.getFirstDayOfWeek());
		values.put("selected_navigation_item_id", AppSettings.getNavigationItemId());
		// The weight_increment column is INTEGER, but loadSettings reads it back with getString
		// and passes the text to setWeightIncrement.
		values.put("weight_increment", AppSettings.getWeightIncrementValue());
		// loadSettings reads the body weight increment and the goal weight back with getDouble,
		// and the goal with getInt.
		values.put("body_weight_increment", AppSettings.getBodyWeightIncrement());
		values.put("body_weight_goal", AppSettings.getBodyWeightGoal());
		values.put("body_weight_goal_weight", AppSettings.getBodyWeightGoalWeight());
		// loadSettings treats any positive stored value as true for this flag and the three below
		// it, so a stored 2 still restores as true.
		values.put("body_weight_show_in_workout_log", AppSettings.isBodyWeightShowInWorkoutLog() ? 1 : 0);
		values.put("estimated_1rm_max_reps_to_include", AppSettings.getEstimated1rmMaxRepsToInclude());
		values.put("estimated_1rm_max_apply_to_graph", AppSettings.isEstimated1rmMaxApplyToGraph() ? 1 : 0);
		values.put("track_personal_records", AppSettings.isTrackPersonalRecords() ? 1 : 0);
		values.put("mark_sets_complete", AppSettings.isMarkSetsComplete() ? 1 : 0);
		values.put("auto_select_next_set", AppSettings.isAutoSelectNextSet() ? 1 : 0);
		values.put("keep_screen_on", AppSettings.isKeepScreenOn() ? 1 : 0);
		// The three graph flags are read back with == 1, so only a stored 1 restores them as true.
		values.put("graph_show_points", AppSettings.isGraphShowPoints() ? 1 : 0);
		values.put("graph_show_trend_line", AppSettings.isGraphShowTrendLine() ? 1 : 0);
		values.put("graph_start_at_zero", AppSettings.isGraphStartAtZero() ? 1 : 0);
		// loadSettings restores this value only when it is above zero, so a stored 0 leaves the
		// current AppSettings value unchanged.
		values.put("rest_timer_seconds", AppSettings.getRestTimerSeconds(60L));
		values.put("rest_timer_vibrate", AppSettings.isRestTimerVibrate() ? 1 : 0);
		values.put("rest_timer_sound", AppSettings.isRestTimerSound() ? 1 : 0);
		// The volume is read back with getFloat and applied only when it is above 0f, so a stored
		// 0 is skipped on load.
		values.put("rest_timer_volume", AppSettings.getRestTimerVolume());
		values.put("rest_timer_auto_start", AppSettings.isRestTimerAutoStart() ? 1 : 0);
		values.put("calendar_detail_visible", AppSettings.isCalendarDetailVisible() ? 1 : 0);
		values.put("calendar_category_dots_visible", AppSettings.isCalendarCategoryDotsVisible() ? 1 : 0);
		values.put("calendar_navigation_bar_visible", AppSettings.isCalendarNavigationBarVisible() ? 1 : 0);
		values.put("calendar_history_category_dots_visible", AppSettings.isCalendarHistoryCategoryDotsVisible() ? 1 : 0);
		values.put("calendar_history_category_names_visible", AppSettings.isCalendarHistoryCategoryNamesVisible() ? 1 : 0);
		values.put("calendar_history_sets_visible", AppSettings.isCalendarHistorySetsVisible() ? 1 : 0);
		values.put("category_sort_order", AppSettings.getCategorySortOrder());
		// category_show_colours is stored without the explicit 1 : 0 mapping, and loadSettings
		// treats it as true only for a stored 1.
		values.put("category_show_colours", AppSettings.isCategoryShowColours());
		values.put("measurement_tracker_initial_load", AppSettings.isMeasurementTrackerInitialLoad());
		values.put("measurement_show_in_workout_log", AppSettings.isMeasurementTrackerShowInWorkoutLog());
		// The graph type and time period are restored only when the stored value is 0 or more.
		values.put("workout_graph_default_graph_type", AppSettings.getWorkoutGraphSettingsGraphType());
		values.put("workout_graph_default_time_period", AppSettings.getWorkoutGraphSettingsTimePeriod());
		// -1 is passed as the argument to both analysis getters. loadSettings skips stored values
		// below zero, so a stored -1 leaves the analysis settings untouched, while a stored 0 is
		// restored.
		values.put("analysis_breakdown_breakdown_type", AppSettings.getAnalysisBreakdownType(-1));
		values.put("analysis_breakdown_time_period", AppSettings.getAnalysisTimePeriod(-1));
		// Only the id is stored; loadSettings turns it back into a type with
		// ExerciseListDetailsType.from.
		values.put("exercise_list_detail_type_id", AppSettings.getExerciseListShowDetailsType().getId());
		values.put("workout_timer_auto_start_enabled", AppSettings.isWorkoutTimeAutoStartEnabled() ? 1 : 0);
		values.put("workout_timer_auto_stop_enabled", AppSettings.isWorkoutTimeAutoStopEnabled() ? 1 : 0);

		// The set limit is split into a type id and a value. loadSettings rebuilds it with
		// HomeScreenSetLimit.from only when both columns are present.
		HomeScreenSetLimit homeScreenSetLimit = AppSettings.getHomeScreenSetLimit();
		values.put("home_screen_limit_type_id", homeScreenSetLimit.getType().getId());
		values.put("home_screen_limit_value", homeScreenSetLimit.getValue());
		// The category visibility and the theme are stored as ids and rebuilt on load with
		// HomeScreenCategoryVisibility.from and AppTheme.from.
		values.put("home_screen_category_visibility_id", AppSettings.getHomeScreenCategoryVisibility().getId());
		values.put("home_screen_skip_empty_dates", AppSettings.isHomeScreenSkipEmptyDates());

		values.put("app_theme_id", AppSettings.getAppTheme().getId());

		return values;
	}

	/**
	 * Dropping the table before creating it discards any saved row, so calling this method wipes
	 * stored settings until insertDefaults runs again.
	 */
	public static void createTable(SQLiteDatabase db) {
		// IF EXISTS lets the drop succeed on a database where the table was never created.
		db.execSQL("DROP TABLE IF EXISTS settings");
		// Only the first four columns are NOT NULL with DEFAULT 0; the others accept NULL. Column
		// names must match the keys in buildValues, or insertOrThrow fails on the unknown column.
		String sql = "CREATE TABLE settings (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" metric INTEGER NOT NULL DEFAULT 0," +
				" first_day_of_week INTEGER NOT NULL DEFAULT 0," +
				" selected_navigation_item_id INTEGER NOT NULL DEFAULT 0," +
				" weight_increment INTEGER NOT NULL DEFAULT 0," +
				" body_weight_increment INTEGER," +
				" body_weight_goal INTEGER," +
				" body_weight_goal_weight INTEGER," +
				" body_weight_show_in_workout_log INTEGER," +
				" estimated_1rm_max_reps_to_include INTEGER," +
				" estimated_1rm_max_apply_to_graph INTEGER," +
				" track_personal_records INTEGER," +
				" mark_sets_complete INTEGER," +
				" auto_select_next_set INTEGER," +
				" keep_screen_on INTEGER," +
				" graph_show_points INTEGER," +
				" graph_show_trend_line INTEGER," +
				" graph_start_at_zero INTEGER," +
				" rest_timer_seconds INTEGER," +
				" rest_timer_vibrate INTEGER," +
				" rest_timer_sound INTEGER," +
				" rest_timer_volume INTEGER," +
				" rest_timer_auto_start INTEGER," +
				" calendar_detail_visible INTEGER," +
				" calendar_category_dots_visible INTEGER," +
				" calendar_navigation_bar_visible INTEGER," +
				" calendar_history_category_dots_visible INTEGER," +
				" calendar_history_category_names_visible INTEGER," +
				" calendar_history_sets_visible INTEGER," +
				" category_sort_order INTEGER," +
				" category_show_colours INTEGER," +
				" measurement_tracker_initial_load INTEGER," +
				" measurement_show_in_workout_log INTEGER," +
				" workout_graph_default_graph_type INTEGER," +
				" workout_graph_default_time_period INTEGER," +
				" analysis_breakdown_breakdown_type INTEGER," +
				" analysis_breakdown_time_period INTEGER," +
				" exercise_list_detail_type_id INTEGER," +
				" workout_timer_auto_start_enabled INTEGER," +
				" workout_timer_auto_stop_enabled INTEGER," +
				" home_screen_limit_type_id INTEGER," +
				" home_screen_limit_value INTEGER," +
				" home_screen_category_visibility_id INTEGER," +
				" home_screen_skip_empty_dates INTEGER," +
				" app_theme_id INTEGER" +
				")";
		db.execSQL(sql);
	}

	/**
	 * Inserts a row built from whatever AppSettings holds at call time, not from fixed constants.
	 * Each call adds another row, but loadSettings reads only the first row the query returns, and
	 * insertOrThrow throws instead of returning -1 when the insert fails.
	 */
	public static void insertDefaults(SQLiteDatabase db) {
		db.insertOrThrow("settings", null, buildValues());
	}

	// Restores preferences from the settings row; columns missing from the table are skipped.
	public void loadSettings(SQLiteDatabase db) {
		// This runs before the query, so it takes effect even when the cursor is null or the table
		// has no rows.
		AppSettings.setAllInitialLoad(false);

		// The query has no ORDER BY and no filter, and only the first returned row is used.
		Cursor c = db.rawQuery("SELECT * FROM settings", null);
		if (c != null) {
			try {
				// moveToFirst is false on an empty table; then no setter runs and AppSettings
				// keeps its current values.
				if (c.moveToFirst()) {
					// getColumnIndex returns -1 for a column the result lacks. Every index is
					// looked up once here, and each setter below is guarded by > -1, so a table
					// without some of these columns still restores the ones it has.
					int metric = c.getColumnIndex("metric");
					int firstDayOfWeek = c.getColumnIndex("first_day_of_week");
					int navigationItemId = c.getColumnIndex("selected_navigation_item_id");
					int weightIncrement = c.getColumnIndex("weight_increment");
					int bodyWeightIncrement = c.getColumnIndex("body_weight_increment");
					int bodyWeightGoal = c.getColumnIndex("body_weight_goal");
					int bodyWeightGoalWeight = c.getColumnIndex("body_weight_goal_weight");
					int bodyWeightShowInWorkoutLog = c.getColumnIndex("body_weight_show_in_workout_log");
					int estimated1RmMaxRepsToInclude = c.getColumnIndex("estimated_1rm_max_reps_to_include");
					int estimated1RmMaxApplyToGraph = c.getColumnIndex("estimated_1rm_max_apply_to_graph");
					int trackPersonalRecords = c.getColumnIndex("track_personal_records");
					int markSetsComplete = c.getColumnIndex("mark_sets_complete");
					int autoSelectNextSet = c.getColumnIndex("auto_select_next_set");
					int keepScreenOn = c.getColumnIndex("keep_screen_on");
					int graphShowPoints = c.getColumnIndex("graph_show_points");
					int graphShowTrendLine = c.getColumnIndex("graph_show_trend_line");
					int graphStartAtZero = c.getColumnIndex("graph_start_at_zero");
					int timerSeconds = c.getColumnIndex("rest_timer_seconds");
					int timerVibrate = c.getColumnIndex("rest_timer_vibrate");
					int timerSound = c.getColumnIndex("rest_timer_sound");
					int timerVolume = c.getColumnIndex("rest_timer_volume");
					int timerAutoStart = c.getColumnIndex("rest_timer_auto_start");
					int calendarDetailVisible = c.getColumnIndex("calendar_detail_visible");
					int calendarCategoryDotsVisible = c.getColumnIndex("calendar_category_dots_visible");
					int calendarNavigationBarVisible = c.getColumnIndex("calendar_navigation_bar_visible");
					int calendarHistoryCategoryDotsVisible = c.getColumnIndex("calendar_history_category_dots_visible");
					int calendarHistoryCategoryNamesVisible = c.getColumnIndex("calendar_history_category_names_visible");
					int calendarHistorySetsVisible = c.getColumnIndex("calendar_history_sets_visible");
					int categorySortOrder = c.getColumnIndex("category_sort_order");
					int categoryShowColours = c.getColumnIndex("category_show_colours");
					int measurementTrackerInitialLoad = c.getColumnIndex("measurement_tracker_initial_load");
					int measurementTrackerShowInWorkoutLog = c.getColumnIndex("measurement_show_in_workout_log");
					int workoutGraphSettingsGraphType = c.getColumnIndex("workout_graph_default_graph_type");
					int workoutGraphSettingsTimePeriod = c.getColumnIndex("workout_graph_default_time_period");
					int analysisBreakdownType = c.getColumnIndex("analysis_breakdown_breakdown_type");
					int analysisTimePeriod = c.getColumnIndex("analysis_breakdown_time_period");
					int exerciseListDetailsType = c.getColumnIndex("exercise_list_detail_type_id");
					int timerAutoStartEnabled = c.getColumnIndex("workout_timer_auto_start_enabled");
					int timerAutoStopEnabled = c.getColumnIndex("workout_timer_auto_stop_enabled");
					int homeScreenLimitTypeId = c.getColumnIndex("home_screen_limit_type_id");
					int homeScreenLimitValue = c.getColumnIndex("home_screen_limit_value");
					int homeScreenCategoryVisibilityId = c.getColumnIndex("home_screen_category_visibility_id");
					int homeScreenSkipEmptyDates = c.getColumnIndex("home_screen_skip_empty_dates");
					int theme = c.getColumnIndex("app_theme_id");

					// Only a stored 1 selects the metric system; any other value, including 0,
					// passes false.
					if (metric > -1) {
						AppSettings.setUnitSystem(c.getInt(metric) == 1);
					}
					if (firstDayOfWeek > -1) {
						AppSettings.setFirstDayOfWeek(c.getInt(firstDayOfWeek));
					}
					if (navigationItemId > -1) {
						AppSettings.setNavigationItemId(c.getLong(navigationItemId));
					}
					if (weightIncrement > -1) {
						// The value is read as text even though buildValues writes it from
						// getWeightIncrementValue into an INTEGER column.
						AppSettings.setWeightIncrement(c.getString(weightIncrement));
					}
					if (bodyWeightIncrement > -1) {
						AppSettings.setBodyWeightIncrement(c.getDouble(bodyWeightIncrement));
					}
					if (bodyWeightGoal > -1) {
						AppSettings.setBodyWeightGoal(c.getInt(bodyWeightGoal));
					}
					if (bodyWeightGoalWeight > -1) {
						AppSettings.setBodyWeightGoalWeight(c.getDouble(bodyWeightGoalWeight));
					}
					if (bodyWeightShowInWorkoutLog > -1) {
						// These flags use > 0, while the graph, timer, calendar and theme flags
						// below use == 1; a stored 2 gives true here but false there.
						AppSettings.setBodyWeightShowInWorkoutLog(c.getInt(bodyWeightShowInWorkoutLog) > 0);
					}
					if (estimated1RmMaxRepsToInclude > -1) {
						AppSettings.setEstimated1rmMaxRepsToInclude(c.getInt(estimated1RmMaxRepsToInclude));
					}
					if (estimated1RmMaxApplyToGraph > -1) {
						AppSettings.setEstimated1rmMaxApplyToGraph(c.getInt(estimated1RmMaxApplyToGraph) > 0);
					}
					if (trackPersonalRecords > -1) {
						AppSettings.setTrackPersonalRecords(c.getInt(trackPersonalRecords) > 0);
					}
					if (markSetsComplete > -1) {
						AppSettings.setMarkSetsComplete(c.getInt(markSetsComplete) > 0);
					}
					if (autoSelectNextSet > -1) {
						AppSettings.setAutoSelectNextSet(c.getInt(autoSelectNextSet) > 0);
					}
					if (keepScreenOn > -1) {
						AppSettings.setKeepScreenOn(c.getInt(keepScreenOn) > 0);
					}
					if (graphShowPoints > -1) {
						AppSettings.setGraphShowPoints(c.getInt(graphShowPoints) == 1);
					}
					if (graphShowTrendLine > -1) {
						AppSettings.setGraphShowTrendLine(c.getInt(graphShowTrendLine) == 1);
					}
					if (graphStartAtZero > -1) {
						AppSettings.setGraphStartAtZero(c.getInt(graphStartAtZero) == 1);
					}
					if (timerSeconds > -1) {
						// A stored 0 or negative number of seconds is skipped, keeping the timer
						// length already in AppSettings.
						long seconds = c.getLong(timerSeconds);
						if (seconds > 0) {
							AppSettings.setRestTimerSeconds(seconds);
						}
					}
					if (timerVibrate > -1) {
						AppSettings.setRestTimerVibrate(c.getInt(timerVibrate) == 1);
					}
					if (timerSound > -1) {
						AppSettings.setRestTimerSound(c.getInt(timerSound) == 1);
					}
					if (timerVolume > -1) {
						// Volume is read as a float, and any value at or below zero is skipped.
						float volume = c.getFloat(timerVolume);
						if (volume > 0f) {
							AppSettings.setRestTimerVolume(volume);
						}
					}
					if (timerAutoStart > -1) {
						AppSettings.setRestTimerAutoStart(c.getInt(timerAutoStart) == 1);
					}
					if (calendarDetailVisible > -1) {
						AppSettings.setCalendarDetailVisible(c.getInt(calendarDetailVisible) == 1);
					}
					if (calendarCategoryDotsVisible > -1) {
						AppSettings.setCalendarCategoryDotsVisible(c.getInt(calendarCategoryDotsVisible) == 1);
					}
					if (calendarNavigationBarVisible > -1) {
						AppSettings.setCalendarNavigationBarVisible(c.getInt(calendarNavigationBarVisible) == 1);
					}
					if (calendarHistoryCategoryDotsVisible > -1) {
						AppSettings.setCalendarHistoryCategoryDotsVisible(c.getInt(calendarHistoryCategoryDotsVisible) == 1);
					}
					if (calendarHistoryCategoryNamesVisible > -1) {
						AppSettings.setCalendarHistoryCategoryNamesVisible(c.getInt(calendarHistoryCategoryNamesVisible) == 1);
					}
					if (calendarHistorySetsVisible > -1) {
						AppSettings.setCalendarHistorySetsVisible(c.getInt(calendarHistorySetsVisible) == 1);
					}
					if (categorySortOrder > -1) {
						AppSettings.setCategorySortOrder(c.getInt(categorySortOrder));
					}
					if (categoryShowColours > -1) {
						AppSettings.setCategoryShowColours(c.getInt(categoryShowColours) == 1);
					}
					if (measurementTrackerInitialLoad > -1) {
						AppSettings.setMeasurementTrackerInitialLoad(c.getInt(measurementTrackerInitialLoad) > 0);
					}
					if (measurementTrackerShowInWorkoutLog > -1) {
						AppSettings.setMeasurementTrackerShowInWorkoutLog(c.getInt(measurementTrackerShowInWorkoutLog) > 0);
					}
					if (workoutGraphSettingsGraphType > -1) {
						// The column may exist and still hold -1, which is the argument
						// buildValues passes to the analysis getters; such values are skipped here
						// and in the next three blocks. For example, a stored -1 is ignored and a
						// stored 0 is applied.
						int savedGraphType = c.getInt(workoutGraphSettingsGraphType);
						if (savedGraphType > -1) {
							AppSettings.setWorkoutGraphSettingsGraphType(savedGraphType);
						}
					}
					if (workoutGraphSettingsTimePeriod > -1) {
						int savedGraphTimePeriod = c.getInt(workoutGraphSettingsTimePeriod);
						if (savedGraphTimePeriod > -1) {
							AppSettings.setWorkoutGraphSettingsTimePeriod(savedGraphTimePeriod);
						}
					}
					if (analysisBreakdownType > -1) {
						int breakdownType = c.getInt(analysisBreakdownType);
						if (breakdownType > -1) {
							AppSettings.setAnalysisBreakdownType(breakdownType);
						}
					}
					if (analysisTimePeriod > -1) {
						int timePeriod = c.getInt(analysisTimePeriod);
						if (timePeriod > -1) {
							AppSettings.setAnalysisTimePeriod(timePeriod);
						}
					}
					if (exerciseListDetailsType > -1) {
						// The stored id goes through ExerciseListDetailsType.from, the inverse of
						// the getId call in buildValues.
						AppSettings.setExerciseListShowDetailsType(ExerciseListDetailsType.from(c.getInt(exerciseListDetailsType)));
					}
					if (timerAutoStartEnabled > -1) {
						AppSettings.setWorkoutTimeAutoStartEnabled(c.getInt(timerAutoStartEnabled) == 1);
					}
					if (timerAutoStopEnabled > -1) {
						AppSettings.setWorkoutTimeAutoStopEnabled(c.getInt(timerAutoStopEnabled) == 1);
					}
					// The limit needs both its type and its value, so the limit is restored only
					// when both columns exist.
					if (homeScreenLimitTypeId > -1 && homeScreenLimitValue > -1) {
						AppSettings.setHomeScreenSetLimit(HomeScreenSetLimit.from(c.getInt(homeScreenLimitTypeId), c.getInt(homeScreenLimitValue)));
					}
					if (homeScreenCategoryVisibilityId > -1) {
						AppSettings.setHomeScreenCategoryVisibility(HomeScreenCategoryVisibility.from(c.getInt(homeScreenCategoryVisibilityId)));
					}
					if (homeScreenSkipEmptyDates > -1) {
						AppSettings.setHomeScreenSkipEmptyDates(c.getInt(homeScreenSkipEmptyDates) == 1);
					}
					// The theme is rebuilt from its stored id with AppTheme.from.
					if (theme > -1) {
						AppSettings.setAppTheme(AppTheme.from(c.getInt(theme)));
					}
				}
			} finally {
				// Closing in finally releases the cursor even if a setter or from method throws
				// while restoring.
				c.close();
			}
		}
	}

}
