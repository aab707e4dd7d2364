/*
 * Feeds the greedy, dynamic and combined plate calculators small plate stocks and checks the plate
 * counts they return. A result holds one count per weight, counted over both sides of the bar, so
 * the load is bar + sum(weight × count).
 */
package app.dalsatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlateCalculatorTest {

    /**
     * Two plate weights, with counts 2 and 4 giving one pair of 15s and two pairs of 10s.
     */
    private static final double[] WEIGHTS = {15, 10};
    private static final int[] COUNTS = {2, 4};

    @Test
    public void greedyTakesTheHeaviestPairFirst() {
        // 60 on a 20 bar needs 20 a side. Greedy takes a 15 per side first and then finds no 5, so
        // it stops at 50 with {2, 0}.
        assertArrayEquals(new int[]{2, 0},
                new GreedyPlateCalculator().calculate(60, 20, WEIGHTS, COUNTS));
    }

    @Test
    public void dynamicFindsAnExactLoadWithinTheStock() {
        // The dynamic search finds the exact 20 a side as two 10s per side, {0, 4}.
        assertArrayEquals(new int[]{0, 4},
                new DynamicPlateCalculator().calculate(60, 20, WEIGHTS, COUNTS));
    }

    @Test
    public void dynamicReachesATargetWhoseSideWeightIsNotExactInBinary() {
        // 22.3 on a 20 bar leaves 1.15 a side: 2 x 0.5 + 0.1 + 0.05.
        assertArrayEquals(new int[]{4, 2, 2},
                new DynamicPlateCalculator().calculate(22.3, 20, new double[]{0.5, 0.1, 0.05}, new int[]{4, 2, 2}));
        // A 2.3 plate must count as 2.3, not 2.29, or two 1.16 plates (2.32) look like the exact 2.3.
        assertArrayEquals(new int[]{2, 0},
                new DynamicPlateCalculator().calculate(24.6, 20, new double[]{2.3, 1.16}, new int[]{2, 4}));
    }

    @Test
    public void bestKeepsAnExactGreedyLoadAndOtherwiseTheHeavierOne() {
        PlateCalculator best = new BestPlateCalculator();
        // At 70 the greedy answer, 15 and 10 a side for exactly 25, is exact and is kept.
        assertArrayEquals(new int[]{2, 2}, best.calculate(70, 20, WEIGHTS, COUNTS));
        // At 60 greedy only reaches 50, so the dynamic result of exactly 60 is kept.
        assertArrayEquals(new int[]{0, 4}, best.calculate(60, 20, WEIGHTS, COUNTS));
        // 61 can't be reached; the closest load below it is kept.
        assertEquals(60, 20 + sum(best.calculate(61, 20, WEIGHTS, COUNTS)), 0.001);
    }

    /**
     * Adds up the plate load of a result using the shared WEIGHTS table, so it only fits results
     * computed from WEIGHTS.
     */
    private static double sum(int[] counts) {
        double total = 0;
        for (int i = 0; i < counts.length; i++) {
            total += WEIGHTS[i] * counts[i];
        }
        return total;
    }
}
