/*
 * Supplies ten dp in pixels; it serves as a lazy initializer.
 */
package app.traininglog.summary

import com.github.talderia.galtavo.util.DimensionUtils

internal object TenDpSupplier : () -> Int {
    override fun invoke(): Int {
        return DimensionUtils.dpToPixels(10f)
    }
}
