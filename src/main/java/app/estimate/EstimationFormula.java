/*
 * Declares conversions between a set's weight and reps and an estimated one-rep max, in Java and
 * as an SQL expression, implemented by one formula that switches branches at 10 reps.
 */
package app.estimate;

public interface EstimationFormula {
    String toSqlExpression(String weightExpression, String repsExpression);
    double toOneRepMax(double weight, int reps);
    double fromOneRepMax(double oneRepMax, int reps);

    // Brzycki up to 10 reps, Epley above that.
    class BrzyckiEpleyFormula implements EstimationFormula {
        @Override
        public String toSqlExpression(String weightExpression, String repsExpression) {
            // The given expressions are inserted verbatim, and the branches mirror toOneRepMax;
            // dividing by 30.0 keeps SQL from doing integer division.
            return "CASE"
                + "     WHEN " + repsExpression + " <= 0 OR " + weightExpression + " <= 0 THEN 0"
                + "    WHEN " + repsExpression + " <= 10 THEN "
                + weightExpression + " / (1.0278 - (0.0278 * " + repsExpression + "))"
                + "     ELSE " + weightExpression + " * (1 + (" + repsExpression + " / 30.0)) END";
        }

        @Override
        public double toOneRepMax(double weight, int reps) {
            if (weight <= 0 || reps <= 0) {
                return 0;
            }
            // For example, 100 for 5 reps gives 100 / 0.8888 ≈ 112.51, and 100 for 12 reps gives
            // 100 × 1.4 = 140.
            if (reps <= 10) {
                return weight / (1.0278 - (0.0278 * reps));
            }
            return weight * (1 + ((double) reps / 30));
        }

        @Override
        public double fromOneRepMax(double oneRepMax, int reps) {
            if (oneRepMax <= 0 || reps <= 0) {
                return 0;
            }
            if (reps <= 10) {
                // Inverts each branch of toOneRepMax, so a max of 112.51 at 5 reps returns about
                // 100.
                return oneRepMax * (1.0278 - (0.0278 * reps));
            }
            return oneRepMax / (1 + ((double) reps / 30));
        }
    }
}
