package app.dalsatia;

/**
 * Implementations return an array index-aligned with plateWeights, holding total counts loaded in
 * pairs.
 */
public interface PlateCalculator {

    /**
     * Calculates the plates required to reach a target weight.
     *
     * @param targetWeight the target bar weight.
     * @param barbellWeight the weight of the bar itself.
     * @param plateWeights available plate weights.
     * @param counts the number of plates available for each weight.
     * @return the number of plates that should be loaded in total (i.e. summing both sides) for
     * each weight.
     */
    int[] calculate(double targetWeight, double barbellWeight, double[] plateWeights, int[] counts);

}
