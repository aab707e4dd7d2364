/*
 * Converts a set's weight and reps to an estimated one-rep max and back with the Brzycki/Epley
 * formula, and builds a table of estimated working weights for 1 up to a requested number of reps.
 * Each row's weight is the formula's inverse, passed through floorToStep with the step size and
 * rounded to two decimals. Its percent is taken against the stepped single-rep weight.
 */
package app.estimate;

import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class EstimatedRecordCalculator {

    public static double estimateOneRepMax(double weight, int reps) {
        return new EstimationFormula.BrzyckiEpleyFormula().toOneRepMax(weight, reps);
    }

    public static double roundedOneRepMax(double weight, int reps) {
        return MathUtils.roundToTwoDecimals(estimateOneRepMax(weight, reps));
    }

    public static double weightForReps(double oneRepMax, int reps) {
        return new EstimationFormula.BrzyckiEpleyFormula().fromOneRepMax(oneRepMax, reps);
    }

    public static double roundedWeightForReps(double oneRepMax, int reps, double weightStepSize) {
        return MathUtils.roundToTwoDecimals(MathUtils.floorToStep(weightForReps(oneRepMax, reps), weightStepSize));
    }

    public static String sqlFormula(String weightExpression, String repsExpression) {
        return new EstimationFormula.BrzyckiEpleyFormula().toSqlExpression(weightExpression, repsExpression);
    }

    /**
     * At 1 rep the inverse factor is 1.0278 - 0.0278 = 1, so oneRepWeight is the max itself after
     * stepping. For a max of 100 at 2 reps the formula gives 97.22 before stepping. A zero max
     * gives zero weights, and the guard keeps percent at 0 instead of dividing by zero. Percent is
     * rounded with the same step as the weights, and a recordsToShow of zero or less returns an
     * empty list.
     */
    public static List<EstimatedRecord> buildRecords(double oneRepMax, double stepSize, int recordsToShow, WeightUnit unit) {
        List<EstimatedRecord> estimatedRecords = new ArrayList<>();

        final double oneRepWeight = roundedWeightForReps(oneRepMax, 1, stepSize);

        for (int i = 0; i < recordsToShow; i += 1) {
            final int reps = i + 1;

            double weight = roundedWeightForReps(oneRepMax, reps, stepSize);
            double percent = oneRepWeight > 0 ? (weight / oneRepWeight) * 100 : 0;
            percent = MathUtils.roundToStep(percent, stepSize);

            estimatedRecords.add(new EstimatedRecord(weight, reps, percent, unit));
        }

        return estimatedRecords;
    }

    public static List<EstimatedRecord> buildRecordsForReps(double weight, int reps, double stepSize, int recordsToShow, WeightUnit unit) {
        return buildRecords(
                weight > 0 && reps > 0 ? estimateOneRepMax(weight, reps) : 0,
                stepSize,
                recordsToShow,
                unit);
    }
}
