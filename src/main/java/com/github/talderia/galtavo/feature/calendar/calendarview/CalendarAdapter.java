/*
 * Supplies a list view with one MonthView per MonthItem, in list order. The adapter holds the
 * display state: selected day, event map and the two drawing flags. getView pushes that state into
 * each row it binds. Every setter replaces one piece of state and calls notifyDataSetChanged so
 * that visible rows are bound again with the new value.
 */
package com.github.talderia.galtavo.feature.calendar.calendarview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.github.talderia.galtavo.feature.calendar.calendarview.MonthView.OnDateSelectedListener;

import app.data.CalendarDay;
import app.data.IntValues;
import app.data.MonthItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	// External component
	private final OnDateSelectedListener dateListener;

	// Data
	private List<MonthItem> months;
	/**
	 * Stays null until setEvents is called; MonthView skips the event lookup when the map is null.
	 */
	private HashMap<CalendarDay, IntValues> events;
	private CalendarDay selectedDay;
	private final Context context;
	private final int firstDayOfWeek;
	private boolean drawEvents;
	private boolean drawDayOutlines;

	public CalendarAdapter(Context context, List<MonthItem> months, Calendar selectedDay, int firstDayOfWeek, OnDateSelectedListener dateListener) {
		this.context = context;
		this.months = months;
		// The Calendar is converted once here; later selections replace it through setSelectedDay.
		this.selectedDay = new CalendarDay(selectedDay);
		this.firstDayOfWeek = firstDayOfWeek;
		this.dateListener = dateListener;
	}

	@Override
	public int getCount() {
		return months.size();
	}

	@Override
	public MonthItem getItem(int i) {
		return months.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Each position doubles as the item id.
		return i;
	}

	public List<MonthItem> getMonths() {
		return months;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonthItem month = months.get(position);

		// A recycled row still carries the previous month's state, so every setter below must run
		// for both new and reused views.
		MonthView monthView = (MonthView) convertView;
		if (monthView == null) {
			monthView = new MonthView(context, firstDayOfWeek);
			monthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}

		monthView.setMonth(month);
		monthView.setSelectedDate(selectedDay);
		monthView.setOnDateSelectedListener(dateListener);
		monthView.setShouldDrawEvents(drawEvents);
		monthView.setShouldDrawDayOutlines(drawDayOutlines);
		monthView.setEvents(events);
		// Most MonthView setters only store values, so the redraw is requested explicitly here.
		monthView.invalidate();

		return monthView;
	}

	/**
	 * Set the events for this calendar
	 */
	public void setEvents(HashMap<CalendarDay, IntValues> events) {
		this.events = events;
		// Makes the list call getView again for the visible rows so they pick up the new value.
		notifyDataSetChanged();
	}

	/**
	 * Set the months to display
	 */
	public void setMonths(List<MonthItem> months) {
		this.months = months;
		notifyDataSetChanged();
	}

	/**
	 * Set the selected day
	 */
	public void setSelectedDay(CalendarDay day) {
		selectedDay = day;
		notifyDataSetChanged();
	}

	/**
	 * Set whether day outlines should be drawn
	 */
	public void setShouldDrawDayOutlines(boolean drawDayOutlines) {
		this.drawDayOutlines = drawDayOutlines;
		notifyDataSetChanged();
	}

	/**
	 * Set whether events should be drawn
	 */
	public void setShouldDrawEvents(boolean drawEvents) {
		this.drawEvents = drawEvents;
		notifyDataSetChanged();
	}

}
