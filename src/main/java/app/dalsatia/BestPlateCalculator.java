/*
 * Picks plate counts for a target weight by running the greedy calculator first and returning its
 * answer if bar plus plates equals the target exactly. Otherwise it also runs the dynamic
 * calculator and keeps whichever result loads more weight, with ties going to greedy.
 */
package app.dalsatia;

public class BestPlateCalculator implements PlateCalculator {

    @Override
    public int[] calculate(double targetWeight, double barbellWeight, double[] plateWeights, int[] counts) {
        PlateCalculator greedyPlateCalculator = new GreedyPlateCalculator();
        int[] greedy = greedyPlateCalculator.calculate(targetWeight, barbellWeight, plateWeights, counts);
        double greedyWeight = barbellWeight + sumWeights(plateWeights, greedy);

        // Exact double equality, so a greedy total that is off only by floating point noise still
        // falls through to the dynamic pass.
        if (greedyWeight == targetWeight) {
            return greedy;
        }

        PlateCalculator dynamicPlateCalculator = new DynamicPlateCalculator();
        int[] dynamic = dynamicPlateCalculator.calculate(targetWeight, barbellWeight, plateWeights, counts);
        double dynamicWeight = barbellWeight + sumWeights(plateWeights, dynamic);

        return dynamicWeight > greedyWeight ? dynamic : greedy;
    }

    /**
     * Total plate weight across both sides, since counts are totals per plate: weights [20, 10]
     * with counts [2, 4] give 80.
     */
    private static double sumWeights(double[] weights, int[] counts) {
        double sum = 0;
        for (int i = 0; i < weights.length; i++) {
            int count = counts[i];
            sum += weights[i] * count;
        }
        return sum;
    }

}
