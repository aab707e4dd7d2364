/*
 * Exercises the util package's small helpers under Robolectric: the shared event bus, string
 * parsing with fallbacks, the package's own Optional, month and week period building, ISO date
 * handling, record filtering, supporter status, dialogs and child-view lookup. Each test builds
 * its own inputs and asserts on return values or on side effects gathered in local lists and
 * counters. The dialog tests rely on idling the main looper so that show and click work queued
 * there has run before the assertions.
 */
package com.github.talderia.galtavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.model.DatePeriod;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import util.ViewBindingHelper;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /** Stands in for a screen that listens on the app's bus. */
    public static class Listener {
        /**
         * Collects every String event delivered to this subscriber, in delivery order.
         */
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onText(String event) {
            received.add(event);
        }
    }

    @Test
    public void theAppBusDeliversPostedEventsToRegisteredSubscribersOnly() {
        Listener listener = new Listener();
        InstanceHolder.getInstance().register(listener);
        InstanceHolder.getInstance().post("saved");
        // Unregistering before the second post is what keeps "ignored" out of the list; a
        // subscriber gets only posts made while it is registered.
        InstanceHolder.getInstance().unregister(listener);
        InstanceHolder.getInstance().post("ignored");
        assertEquals(List.of("saved"), listener.received);
    }

    @Test
    public void intParserFallsBackOnBadInputAndReadsADecimalComma() {
        // A comma is read as the decimal separator, so "2,5" parses to 2.5.
        assertEquals(2.5, IntParser.parseDouble("2,5"), 0);
        // Without an explicit fallback, unparseable text yields 0.
        assertEquals(0, IntParser.parseDouble("abc"), 0);
        assertEquals(7.5, IntParser.parseDouble("", 7.5), 0);
        // Surrounding spaces do not save a non-number; the given fallback 3 comes back. With a
        // valid number, as on the next line, the spaces are ignored.
        assertEquals(3, IntParser.parseInt(" x ", 3));
        assertEquals(12, IntParser.parseInt(" 12 "));
        // A fractional value is not a long, so the answer is null rather than a truncated 1.
        assertNull(IntParser.toLong("1.5"));
        // Only true/false words are accepted, matched without regard to case, so "yes" gives null
        // while "TRUE" gives Boolean.TRUE.
        assertNull(IntParser.parseBoolean("yes"));
        assertEquals(Boolean.TRUE, IntParser.parseBoolean("TRUE"));
    }

    @Test
    public void optionalAnswersNullWhenEmptyAndRunsConsumersOnlyWithAValue() {
        // Optional is not imported, so this is the util package's own class; of(null) yields an
        // empty value whose get() returns null instead of throwing.
        Optional<String> empty = Optional.of(null);
        assertFalse(empty.isPresent());
        assertNull(empty.get());
        assertEquals("other", empty.orElse("other"));
        final List<Object> seen = new ArrayList<>();
        empty.ifPresent(seen::add);
        Optional.ofNullable("x").ifPresent(seen::add);
        assertEquals(List.of("x"), seen);
    }

    @Test
    public void monthPeriodsCoverWholeMonthsNewestFirst() {
        // From 20 January to 3 March 2024 the result covers January, February and March in full.
        // It is ordered newest first, so index 0 is March and index 2 is January, starting on the
        // 1st although the range starts on the 20th. February ends on the 29th because 2024 is a
        // leap year.
        List<DatePeriod> months = DatePeriodCalculator.monthPeriods(
                new GregorianCalendar(2024, Calendar.JANUARY, 20),
                new GregorianCalendar(2024, Calendar.MARCH, 3),
                DatePeriodCalculator.PeriodOrder.NEWEST_TO_OLDEST);
        assertEquals(3, months.size());
        assertEquals(Calendar.MARCH, months.get(0).startDate.get(Calendar.MONTH));
        assertEquals(1, months.get(2).startDate.get(Calendar.DAY_OF_MONTH));
        assertEquals(29, months.get(1).endDate.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void weekPeriodsStartOnTheChosenFirstDay() {
        // Wednesday 6 March to Tuesday 12 March 2024, weeks starting on Monday.
        List<DatePeriod> weeks = DatePeriodCalculator.weekPeriods(
                new GregorianCalendar(2024, Calendar.MARCH, 12),
                new GregorianCalendar(2024, Calendar.MARCH, 6),
                Calendar.MONDAY);
        // Wednesday 6 March falls in the week of Monday 4 March and Tuesday 12 March in the week
        // of Monday 11 March, giving two weeks with the later one first. The week of the 4th ends
        // on Sunday the 10th.
        assertEquals(2, weeks.size());
        assertEquals(11, weeks.get(0).startDate.get(Calendar.DAY_OF_MONTH));
        assertEquals(4, weeks.get(1).startDate.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, weeks.get(1).endDate.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void dateTimeUtilsReadsIsoDatesAndRejectsOthers() {
        assertEquals(2024, DateTimeUtils.toLocalDate("2024-03-05").getYear());
        // Only the yyyy-MM-dd form is read; the slashed form gives null. A null date-time also
        // maps to null.
        assertNull(DateTimeUtils.toLocalDate("05/03/2024"));
        assertNull(DateTimeUtils.toIsoDateTimeString(null));
    }

    @Test
    public void recordFilterAcceptsRecordsUpToTheWorkoutDay() {
        RecordFilter<Object> filter = new RecordFilter<>("2024-03-05");
        // Matching is by day, so a record later on the workout day still counts; anything after
        // that day is rejected.
        assertTrue(filter.matches("2024-03-05 21:30:00"));
        assertTrue(filter.matches("2024-02-28"));
        assertFalse(filter.matches("2024-03-06"));
    }

    @Test
    public void supporterStatusAnswersUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        // In the test environment the app reports no supporter status and cannot launch the
        // supporter app.
        assertFalse(SupporterUtils.isSupporter(context));
        assertFalse(SupporterUtils.launchSupporterApp(context));
    }

    @Test
    public void confirmButtonKeepsTheDialogOpenAndCallsItsListener() {
        Context context = RuntimeEnvironment.getApplication();
        // The array gives the lambda a mutable counter.
        final int[] clicks = {0};
        AlertDialog dialog = new DialogBuilder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setConfirmButton(android.R.string.ok, (d, which) -> clicks[0]++)
                .create();
        dialog.show();
        // Lets the queued show work finish before the button is looked up and clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
        // After the click the listener has run once, yet the dialog is still showing: the confirm
        // button does not dismiss it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void confirmationDialogCallsBackOnlyWhenConfirmed() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] confirms = {0};
        AlertDialog cancelled = ConfirmationDialog.create(context, "Delete?", "Sure?", () -> confirms[0]++);
        cancelled.show();
        // Cancelling must not run the callback, so only the second dialog's confirm adds to the
        // count.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog confirmed = ConfirmationDialog.create(context, "Delete?", "Sure?", () -> confirms[0]++);
        confirmed.show();
        confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirms[0]);
    }

    @Test
    public void bindingLookupSearchesTheChildrenButNotTheRoot() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        // The root's own id is set so the lookup can be shown to skip it.
        root.setId(1);
        TextView child = new TextView(context);
        child.setId(2);
        root.addView(child);
        assertSame(child, ViewBindingHelper.findChildViewById(root, 2));
        // The root is not examined, only its descendants, so its own id is not found.
        assertNull(ViewBindingHelper.findChildViewById(root, 1));
        // A plain view with no children returns null instead of matching itself.
        assertNull(ViewBindingHelper.findChildViewById(new Button(context), 2));
    }
}
