package com.github.talderia.galtavo.util

import android.content.Context
import android.content.Intent

object ActivityStarter {
    /**
     * Opens the main screen for today's date.
     */
    fun startActivity(context: Context) {
        context.startActivity(IntentFactory.createMainIntent(context, DateUtils.todayDateString(), true))
    }

    /**
     * Restarts the settings screen: an open settings screen is finished and opened afresh.
     */
    fun startSettingsActivity(context: Context) {
        val intent = IntentFactory.createSettingsIntent(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }
}
