/*
 * A Runnable whose run method does nothing when called.
 */
package com.github.talderia.galtavo.feature.calendar.calendarview;

class EmptyRunnable implements Runnable {
    @Override
    public void run() {

    }
}
