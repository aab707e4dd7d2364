package app.dalsatia;

import com.github.talderia.galtavo.util.MathUtils;

/**
 * Fewest-plates search over one side's weight in hundredths; the chosen per-side counts are
 * doubled at the end.
 */
public class DynamicPlateCalculator implements PlateCalculator {

    /**
     * Sentinel for unreachable weights. Being one below the maximum, sentinel + 1 cannot overflow
     * and never passes the cost check.
     */
    private static final int MAX_INT_VALUE = Integer.MAX_VALUE - 1;

    private int[] toHundredths(double[] weights) {
        int[] hundredths = new int[weights.length];
        for (int i = 0; i < weights.length; i++) {
            // Rounded to the nearest hundredth. Example: 1.25 becomes 125.
            hundredths[i] = (int) Math.round(MathUtils.roundToDecimalPlaces(weights[i], 2) * 100);
        }
        return hundredths;
    }

    private int maxHalfHundredths(double targetWeight, double barbellWeight) {
        // Target must not be below the bar weight, or the arrays in calculate get a negative size.
        // Example: 100 and 20 give 4000.
        double maxPlateWeight = targetWeight - barbellWeight;
        double maxPlateWeightPerSide = maxPlateWeight / 2.0d;
        return (int) Math.round(MathUtils.roundToDecimalPlaces(maxPlateWeightPerSide, 2) * 100);
    }

    /**
     * Returns the heaviest side weight whose cost is not the sentinel. Index 0 always qualifies,
     * since its cost is 0.
     */
    private int lastUnfilledIndex(int[] values) {
        int last = values.length - 1;
        while (last >= 0) {
            if (values[last] != MAX_INT_VALUE) {
                return last;
            }
            last--;
        }
        return 0;
    }

    private int[] traceback(int i, int[] plates, int[] traceBack) {
        return countUsage(i, plates, traceBack, traceBack[i]);
    }

    /**
     * Walks back from weight i, removing lastAdded and then each plate recorded in traceBack.
     * Every weight on the path must be reachable, or a -1 index is read.
     */
    private int[] countUsage(int i, int[] plates, int[] traceBack, int lastAdded) {
        int[] count = new int[plates.length];
        while (i != 0) {
            int value = plates[lastAdded];
            count[lastAdded]++;
            i -= value;
            lastAdded = traceBack[i];
        }

        return count;
    }

    @Override
    public int[] calculate(double targetWeight, double barbellWeight, double[] plateWeights, int[] counts) {
        // Plates are loaded in pairs, so only the weight for one side is needed.
        int reducedMaxHalfWeight = maxHalfHundredths(targetWeight, barbellWeight);

        // Work in hundredths so we don't have to deal with tiny floating point fractions
        int[] plates = toHundredths(plateWeights);

        // Index is one side's weight in hundredths. cost holds the fewest plates reaching it, and
        // traceBack the index of the last plate added. Index 0 keeps cost 0.
        int[] cost = new int[reducedMaxHalfWeight + 1];
        int[] traceBack = new int[reducedMaxHalfWeight + 1];

        for (int i = 1; i <= reducedMaxHalfWeight; i++) {
            // Mark every weight as unreachable until a combination is found
            cost[i] = MAX_INT_VALUE;
            traceBack[i] = -1;
        }

        for (int i = 0; i < plates.length; i++) {
            int p = plates[i];

            // Ascending weights let the same plate be reused within this pass; the stock check
            // below caps that.
            for (int w = 1; w <= reducedMaxHalfWeight; w++) {
                if (w >= p) {
                    int existingCount = cost[w];
                    int withThisPlate = cost[w - p] + 1;

                    // Passing this test implies w - p is reachable, so the walk in countUsage is
                    // defined.
                    if (withThisPlate <= existingCount) {
                        // Skip this plate if more of it would be needed than are available.
                        int[] plateUsageCount = countUsage(w, plates, traceBack, i);
                        // Usage is per side while counts are totals, hence the doubling.
                        if (plateUsageCount[i] * 2 > counts[i]) {
                            continue;
                        }

                        boolean existingIsAlreadyBetter = false;

                        if (withThisPlate < existingCount) {
                            // This combination of plates is better because it is a lesser cost
                            existingIsAlreadyBetter = false;
                        } else if (withThisPlate == existingCount) {
                            // Equal cost: take the new combination only if it uses more of
                            // any plate than the existing one.
                            int[] traceBackCount = traceback(w, plates, traceBack);

                            existingIsAlreadyBetter = true;
                            for (int j = 0; j < traceBackCount.length; j++) {
                                if (plateUsageCount[j] > traceBackCount[j]) {
                                    existingIsAlreadyBetter = false;
                                    break;
                                }
                            }
                        }

                        if (!existingIsAlreadyBetter) {
                            cost[w] = cost[w - p] + 1;
                            traceBack[w] = i;
                        }
                    }
                }
            }
        }

        // An unreachable target falls back to the heaviest reachable weight below it. If nothing
        // is reachable, last is 0 and all counts are zero.
        int last = lastUnfilledIndex(cost);
        int[] result = traceback(last, plates, traceBack);

        // Multiply by 2 to account for each side of the barbell.
        int[] alteredResult = new int[result.length];
        for (int i = 0; i < result.length; i++) {
            alteredResult[i] = result[i] * 2;
        }

        return alteredResult;
    }

}
