package app.welvabex

/**
 * The time interval of a workout graph type.
 */
enum class WorkoutGraphInterval {
    /**
     * getSubtitle in WorkoutGraphTypeAdapter has an exhaustive when, so a new constant needs a
     * branch there.
     */
    WORKOUT, WEEK, MONTH, YEAR
}
