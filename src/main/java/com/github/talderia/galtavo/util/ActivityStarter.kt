package com.github.talderia.galtavo.util

import android.content.Context

object ActivityStarter {
    /**
     * Opens the main screen for today's date.
     */
    fun startActivity(context: Context) {
        context.startActivity(IntentFactory.createMainIntent(context, DateUtils.todayDateString(), true))
    }

    /**
     * Restarts the main screen for today's date, so that it builds its pages anew, and the
     * settings screen above it: an open settings screen is finished and opened afresh.
     */
    fun startSettingsActivity(context: Context) {
        val main = IntentFactory.createMainIntent(context, DateUtils.todayDateString(), true)
        context.startActivities(arrayOf(main, IntentFactory.createSettingsIntent(context)))
    }
}
