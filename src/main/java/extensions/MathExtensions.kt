/*
 * Rounds a Double through MathUtils, to two decimal places by default.
 */
package extensions

import com.github.talderia.galtavo.util.MathUtils

fun Double.roundTo(decimalPlaceCount: Int = 2): Double {
    return MathUtils.roundToDecimalPlaces(this, decimalPlaceCount)
}
