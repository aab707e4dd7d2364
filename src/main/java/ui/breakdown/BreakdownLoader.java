/*
 * Background task that gathers the data for one analysis breakdown. It collects a list of
 * breakdown items chosen by the spinner item's id, totals of workouts, sets, reps, volume,
 * distance and duration for itemId over the date range, the most-used distance unit, and the total
 * workout duration. computeResult runs these queries one after another and packs them into a
 * single BreakdownResult. The callback is handed to the BackgroundTask base class.
 */
package ui.breakdown;

import app.db.TrainingLogDao;
import app.db.WorkoutTimeDao;
import app.task.BackgroundTask;
import app.task.ResultCallback;

import android.content.Context;

import com.github.talderia.galtavo.model.BreakdownItem;
import com.github.talderia.galtavo.model.BreakdownResult;
import com.github.talderia.galtavo.model.BreakdownSpinnerItem;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.util.DateUtils;

import java.util.Calendar;
import java.util.List;

public class BreakdownLoader extends BackgroundTask<BreakdownResult> {

	/**
	 * Field initializers run after the super constructor returns, so this sees whatever appContext
	 * the base class set up.
	 */
	private final TrainingLogDao dataAccess = new TrainingLogDao(appContext);
	private final Calendar endDate;
	private final BreakdownSpinnerItem item;
	private final long itemId;
	private final Calendar startDate;
	
	public BreakdownLoader(Context context, BreakdownSpinnerItem spinnerItem, Calendar startDate, Calendar endDate, long itemId,
			ResultCallback<BreakdownResult> callback) {
		super(context, callback);
		item = spinnerItem;
		this.startDate = startDate;
		this.endDate = endDate;
		this.itemId = itemId;
	}

	@Override
	protected BreakdownResult computeResult() {
		BreakdownResult result = new BreakdownResult();

		result.breakdownItems = loadBreakdownItems();

		result.totalWorkouts = dataAccess.totalWorkoutsForExercise(itemId, startDate, endDate).getTotalWorkouts();
		result.totalSets = dataAccess.totalSetsForCategory(itemId, startDate, endDate).getTotalSets();
		result.totalReps = dataAccess.totalRepsForExercise(itemId, startDate, endDate).getTotalReps();
		result.totalVolumeMetric = dataAccess.totalVolumeForExercise(itemId, startDate, endDate).getTotalMetricVolume();
		// The distance total is cast to int, which keeps only the low 32 bits of a larger long
		// value.
		result.totalDistanceMetres = (int) dataAccess.totalDistanceForExercise(itemId, startDate, endDate).getTotalDistanceMetres();
		result.totalDurationSeconds = dataAccess.totalDurationForExercise(itemId, startDate, endDate).getTotalDurationSeconds();
		result.commonDistanceUnit = getDistanceUnit();
		result.totalWorkoutDurationSeconds = queryTotalDurationSeconds(startDate, endDate, itemId);

		return result;
	}

	private DistanceUnit getDistanceUnit() {
		// Uses a fresh TrainingLogDao rather than dataAccess, passes METRES as the argument, and
		// is not narrowed by itemId or the date range.
		return new TrainingLogDao(appContext).mostUsedDistanceUnitAll(DistanceUnit.METRES);
	}

	private List<BreakdownItem> loadBreakdownItems() {
		int id = item.getId();
		// Ids 0 to 3 select breakdowns over the date range without itemId, while ids 4 to 7 also
		// pass itemId. Any other id throws IllegalArgumentException, which escapes computeResult.
		switch (id) {			
			case 0 :
				return dataAccess.setsBreakdownByCount(startDate, endDate);
			case 1 :
				return dataAccess.repsBreakdownBySets(startDate, endDate);
			case 2 :
				return dataAccess.workoutsBreakdownByCategory(startDate, endDate);
			case 3 :
				return dataAccess.volumeBreakdownByExercise(startDate, endDate);
			case 4 :
				return dataAccess.setsBreakdown(startDate, endDate, itemId);
			case 5 :
				return dataAccess.repsBreakdown(startDate, endDate, itemId);
			case 6 :
				return dataAccess.workoutsBreakdown(startDate, endDate, itemId);
			case 7 :
				return dataAccess.volumeBreakdown(startDate, endDate, itemId);				
			default :
				throw new IllegalArgumentException("unknown breakdown type id: " + item.getId());
		}
	}
	
	private int queryTotalDurationSeconds(Calendar startDate, Calendar endDate, long itemId) {
		// A null date stays null rather than being formatted, so the duration query can receive
		// null bounds. A non-null date becomes an ISO date string via DateUtils.
		String startDateStr = null;
		if (startDate != null) {
			startDateStr = DateUtils.formatIsoDate(startDate);
		}
		String endDateStr = null;
		if (endDate != null) {
			endDateStr = DateUtils.formatIsoDate(endDate);
		}
		
		return new WorkoutTimeDao(appContext).getTotalDurationSeconds(startDateStr, endDateStr, itemId);
	}
}
