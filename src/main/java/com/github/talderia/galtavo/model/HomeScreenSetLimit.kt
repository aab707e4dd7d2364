package com.github.talderia.galtavo.model

/**
 * How many sets of each exercise the home screen shows: the first or the last [value] sets.
 */
data class HomeScreenSetLimit(val type: Type, val value: Int) {

    /** Which end of an exercise's sets is shown; the id is stored in the settings. */
    enum class Type(val id: Int) {
        First(0),
        Last(1)
    }

    companion object {
        /** The numbers of sets a user can choose. */
        @JvmField
        val VALUE_RANGE: IntRange = 1..20

        @JvmStatic
        val defaultSetLimit: HomeScreenSetLimit = HomeScreenSetLimit(Type.First, 5)

        /** The limit of a stored type id and value; unknown ids or values fall back to the default's. */
        @JvmStatic
        fun from(typeId: Int, value: Int): HomeScreenSetLimit {
            val type = Type.values().firstOrNull { it.id == typeId } ?: defaultSetLimit.type
            return HomeScreenSetLimit(type, if (value in VALUE_RANGE) value else defaultSetLimit.value)
        }
    }
}
