/*
 * Turns an ExerciseGoal into SQL conditions on a WhereClauseBuilder: an exercise_id match first,
 * then one clause for each constrained field, in the order weight, reps, distance, duration. Each
 * helper returns null for a null or ANY comparison, so only constrained fields add a condition;
 * operatorFor maps the other three types to =, >= and <=.
 */
package app.exercise.goal;

import app.db.TrainingLogDao;
import app.query.WhereClauseBuilder;

/**
 * Generates an exercise goal query.
 */
public class ExerciseGoalQuery {

	public static WhereClauseBuilder buildQuery(ExerciseGoal exerciseGoal) {
		WhereClauseBuilder whereClauseBuilder = new WhereClauseBuilder();

		// A null goal, or a goal without an exercise, yields an empty builder rather than an
		// error.
		if (exerciseGoal != null && exerciseGoal.getExercise() != null) {
			whereClauseBuilder.addCondition("exercise_id=" + exerciseGoal.getExercise().getId());

			String weightClause = weightClause(exerciseGoal);
			if (weightClause != null) {
				whereClauseBuilder.addCondition(weightClause);
			}

			String repsClause = repsClause(exerciseGoal);
			if (repsClause != null) {
				whereClauseBuilder.addCondition(repsClause);
			}

			String distanceClause = distanceClause(exerciseGoal);
			if (distanceClause != null) {
				whereClauseBuilder.addCondition(distanceClause);
			}

			String durationClause = durationClause(exerciseGoal);
			if (durationClause != null) {
				whereClauseBuilder.addCondition(durationClause);
			}
		}

		return whereClauseBuilder;
	}

	private static String distanceClause(ExerciseGoal exerciseGoal) {
		ExerciseGoal.ComparisonType filterTypeDistance = exerciseGoal.getDistanceComparison();
		if (filterTypeDistance != null && filterTypeDistance != ExerciseGoal.ComparisonType.ANY) {
			// Both the column and the value are at two decimals, because getDistance rounds as
			// well.
			return "ROUND(" + TrainingLogDao.distanceSqlColumn() + ", 2)"
					+ operatorFor(filterTypeDistance)
					+ exerciseGoal.getDistance();
		}

		return null;
	}

	private static String operatorFor(ExerciseGoal.ComparisonType filterType) {
		switch (filterType) {
			case EXACTLY:
				return "=";
			case AT_LEAST:
				return ">=";
			case AT_MOST:
				return "<=";
			default:
				// Reached only for ANY; every helper filters out null and ANY before calling, so
				// getting here means a caller skipped that check.
				throw new IllegalStateException("Unexpected filterType: " + filterType);
		}
	}

	private static String repsClause(ExerciseGoal exerciseGoal) {
		ExerciseGoal.ComparisonType filterTypeReps = exerciseGoal.getRepsComparison();
		if (filterTypeReps != null && filterTypeReps != ExerciseGoal.ComparisonType.ANY) {
			// Example: AT_LEAST with reps 10 gives "reps>=10".
			return "reps"
					+ operatorFor(filterTypeReps)
					+ exerciseGoal.getReps();
		}

		return null;
	}

	private static String durationClause(ExerciseGoal exerciseGoal) {
		ExerciseGoal.ComparisonType durationComparison = exerciseGoal.getDurationComparison();
		if (durationComparison != null && durationComparison != ExerciseGoal.ComparisonType.ANY) {
			return "duration_seconds"
					+ operatorFor(durationComparison)
					+ exerciseGoal.getDuration();
		}

		return null;
	}

	private static String weightClause(ExerciseGoal exerciseGoal) {
		ExerciseGoal.ComparisonType weightComparison = exerciseGoal.getWeightComparison();
		if (weightComparison != null && weightComparison != ExerciseGoal.ComparisonType.ANY) {
			// The value stays in kilograms to match metric_weight, and because it is a Java double
			// it concatenates with a decimal point.
			return "ROUND(metric_weight, 2)"
					+ operatorFor(weightComparison)
					+ exerciseGoal.getWeight();
		}

		return null;
	}
}
