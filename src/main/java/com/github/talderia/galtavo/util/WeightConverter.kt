/*
 * Converts weights between kilograms and pounds, using kilograms as the common base and picking
 * the default unit from the imperial setting in AppSettings.
 */
package com.github.talderia.galtavo.util

import com.github.talderia.galtavo.model.WeightUnit
import extensions.roundTo

object WeightConverter {
    @JvmStatic
    fun getDefaultWeightUnit(): WeightUnit = if (AppSettings.isUnitSystemImperial()) WeightUnit.Lbs else WeightUnit.Kg

    @JvmStatic
    fun toKilograms(weight: Double, weightUnit: WeightUnit): Double = when (weightUnit) {
        WeightUnit.Kg -> weight
        WeightUnit.Lbs -> lbsToKg(weight)
    }

    @JvmStatic
    fun fromKilograms(kilograms: Double, weightUnit: WeightUnit): Double = when (weightUnit) {
        WeightUnit.Kg -> kilograms.roundTo()
        WeightUnit.Lbs -> kgToLbs(kilograms).roundTo()
    }

    private fun kgToLbs(kilograms: Double): Double = kilograms * 2.20462

    private fun lbsToKg(lbs: Double): Double = lbs / 2.20462
}
