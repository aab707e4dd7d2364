package com.github.talderia.galtavo.util

import android.content.Context

object ActivityStarter {
    /**
     * Opens the main screen for today's date.
     */
    fun startActivity(context: Context) {
        context.startActivity(IntentFactory.createMainIntent(context, DateUtils.todayDateString(), true))
    }
}
