/*
 * Loads plates in pairs, each time taking the first plate in array order that still has two unused
 * and whose pair fits in the remaining plate weight, until nothing fits.
 */
package app.dalsatia;

public class GreedyPlateCalculator implements PlateCalculator {

    @Override
    public int[] calculate(double targetWeight, double barbellWeight, double[] plateWeights, int[] counts) {
        int[] usedCounts = new int[plateWeights.length];

        double remainingSideWeight = targetWeight - barbellWeight;
        // Remaining is the plate weight still missing for both sides together. Example: target
        // 100, bar 20, plates [20, 10], counts [2, 4] take one 20 pair (80 to 40), then two 10
        // pairs, giving [2, 4].
        while (remainingSideWeight > 0) {
            boolean foundPair = false;

            for (int i = 0; i < plateWeights.length; i++) {
                double plateWeight = plateWeights[i];
                double pairWeight = plateWeight * 2.0d;

                // A pair never exceeds what remains, so the result never passes the target.
                if (usedCounts[i] + 2 <= counts[i] && pairWeight <= remainingSideWeight) {
                    usedCounts[i] += 2;
                    remainingSideWeight -= pairWeight;
                    foundPair = true;
                    break;
                }
            }

            if (!foundPair) {
                break;
            }
        }

        return usedCounts;
    }

}
