package com.github.talderia.galtavo.feature.calendar.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.github.talderia.galtavo.feature.calendar.calendarview.MonthView.OnDateSelectedListener;

import app.data.CalendarDay;
import app.data.IntValues;
import app.data.MonthItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarView extends ListView {

	// Listener
	private OnDateSelectedListener dateListener;
	/**
	 * Handed to the adapter in place of dateListener, so a tap in any month first updates the
	 * adapter's selection and only then reaches the external listener.
	 */
	private OnDateSelectedListener selectionForwarder = new DateSelectionForwarder();

	// Adapter
	private CalendarAdapter adapter;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeDivider();
	}

	/**
	 * Removes the default list view divider
	 */
	private void removeDivider() {
		setDivider(null);
		setDividerHeight(0);
	}

	/**
	 * Builds the adapter
	 * @param date The day to show selected
	 */
	public void setDateRange(Calendar from, Calendar to, Calendar date, int firstDayOfWeek) {
		List<MonthItem> months = new ArrayList<MonthItem>();

		// Cloned so that advancing month by month does not change the caller's from.
		Calendar runningDate = (Calendar) from.clone();
		int toMonth = to.get(Calendar.MONTH);
		int toYear = to.get(Calendar.YEAR);
		int todayMonth = date.get(Calendar.MONTH);
		int todayYear = date.get(Calendar.YEAR);
		// Stays 0 when date's month is outside the range, and the list then opens at the first
		// month.
		int position = 0;
		// Runs while the month is not past toMonth or the year is before toYear, but never into
		// the year after toYear. For example, November 2023 to February 2024 gives four months.
		while ((	runningDate.get(Calendar.MONTH) <= toMonth
				||  runningDate.get(Calendar.YEAR) < toYear)
				&& (runningDate.get(Calendar.YEAR) < toYear + 1)) {
			MonthItem month = new MonthItem(runningDate.get(Calendar.MONTH), runningDate.get(Calendar.YEAR));
			months.add(month);
			runningDate.add(Calendar.MONTH, 1);

			if (month.getMonth() == todayMonth && month.getYear() == todayYear) {
				position = months.size() - 1;
			}
		}

		adapter = new CalendarAdapter(getContext(), months, date, firstDayOfWeek, selectionForwarder);
		setAdapter(adapter);

		// Position 0 is already the first row, so only a later month needs the scroll.
		if (position > 0) {
			setSelection(position);
		}
	}

	/**
	 * Set the selected day. This method does not add listeners for the change
	 * also it doesn't set it's position on the list view.
	 */
	public void setSelectedDay(CalendarDay day, boolean fireEvent) {
		// Before setDateRange there is no adapter, so the call is dropped, not queued.
		if (adapter == null) {
			return;
		}

		adapter.setSelectedDay(day);
		if (fireEvent && dateListener != null) {
			dateListener.onDateSelected(day);
		}
	}

	/**
	 * Set the events to draw on the time line
	 */
	public void setEvents(HashMap<CalendarDay, IntValues> events) {
		if (adapter == null) {
			return;
		}

		adapter.setEvents(events);
	}

	/**
	 * Sets the listener for when a date on this calendar view is selected
	 */
	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateListener = listener;
	}

	/**
	 * Set whether day outlines should be drawn
	 */
	public void setShouldDrawDayOutlines(boolean drawDayOutlines) {
		if (adapter == null) {
			return;
		}

		adapter.setShouldDrawDayOutlines(drawDayOutlines);
	}

	/**
	 * Set whether events should be drawn
	 */
	public void setShouldDrawEvents(boolean drawEvents) {
		if (adapter == null) {
			return;
		}

		adapter.setShouldDrawEvents(drawEvents);
	}

	/**
	 * Class to forward on date selection to set the selected day on this calendar view as
	 * well as any external listeners. Think of it like a Behaviour Subject for selections
	 */
	private class DateSelectionForwarder implements OnDateSelectedListener {
		@Override
		public void onDateSelected(CalendarDay day) {
			// Always fires the external listener as well.
			setSelectedDay(day, true);
		}
	}

}
