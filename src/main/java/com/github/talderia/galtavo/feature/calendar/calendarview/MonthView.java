package com.github.talderia.galtavo.feature.calendar.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.data.CalendarDay;
import app.data.CalendarUtils;
import app.data.IntValues;
import app.data.MonthItem;

import resources.CalendarViewAttrs;

import com.github.talderia.galtavo.R;

import com.github.talderia.galtavo.util.ColorUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Draws one month: the title, a weekday header and a grid of days. setMonth must run before
 * measuring or drawing, because it sets every dimension.
 */
public class MonthView extends View {

	static public interface OnDateSelectedListener {
		public void onDateSelected(CalendarDay day);
	};

	// Resources
	private final static String[] shortWeekdayNames = CalendarUtils.getShortWeekdayNames();
	private final static String[] monthNames = CalendarUtils.getMonthNames();
	final private DisplayMetrics displayMetrics;

	// Gestures
	final private GestureDetector gestureDetector;
	/**
	 * Returning true from onDown keeps the detector receiving the gesture. Without it,
	 * onSingleTapUp would never fire.
	 */
	final private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (dateListener != null) {
				int day = getDayAt(event.getX(), event.getY());
				// -1 means the tap landed outside every day cell recorded by the last draw.
				if (day != -1) {
					CalendarDay date = new CalendarDay(day, month, year);
					dateListener.onDateSelected(date);
				}
			}
			return super.onSingleTapUp(event);
		}
	};

	// Paints
	private Paint titlePaint;
	private Paint weekdayPaint;
	private Paint dayPaint;
	private Paint selectedDayPaint;
	private Paint selectedFillPaint;
	private Paint eventFillPaint;
	private Paint eventStrokePaint;
	private Paint outlinePaint;

	// Options
	private boolean drawEvents;
	private boolean drawDayOutlines;

	// Data
	private OnDateSelectedListener dateListener;
	private HashMap<CalendarDay, IntValues> events;
	private CalendarDay selectedDate;
	private CalendarDay today;
	/**
	 * Keyed by day of month and filled only in drawDays, so taps before the first draw select
	 * nothing.
	 */
	final private SparseArray<RectF> dayBounds;
	private int firstDayOfWeek;
	private int startWeekday;
	private int daysInMonth;
	private int month;
	private int year;
	private Calendar calendar;

	// Dimensions
	private int width;
	private int paddingTop;
	private int titleHeight;
	private int titlePadding;
	private int weekdayHeight;
	private int weekdayPadding;
	private int dayPadding;
	private int weekRowHeight;
	private int weekCount;
	private int bottomPadding;

	public MonthView(Context context, int firstDayOfWeek) {
		super(context);

		this.firstDayOfWeek = firstDayOfWeek;
		displayMetrics = context.getResources().getDisplayMetrics();

		gestureDetector = new GestureDetector(context, gestureListener);
		dayBounds = new SparseArray<>();

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		initPaints(context);
	}

	/**
	 * Process the attr array and build the required paints
	 */
	private void initPaints(Context context) {
		// Extract colours (calendarViewStyle is the default style attribute)
		TypedArray attributes = context.obtainStyledAttributes(null, CalendarViewAttrs.ATTRS, R.attr.calendarViewStyle, 0);
		// Indexes are positions within CalendarViewAttrs.ATTRS. A missing attribute yields colour
		// 0.
		int titleTextColour = attributes.getColor(4, 0);
		int weekdayTextColour = attributes.getColor(3, 0);
		int dayTextColour = attributes.getColor(0, 0);
		int selectedDayTextColour = attributes.getColor(1, 0);
		int selectedDayBackground = attributes.getColor(2, 0);
		// All colours are read first, because the array must not be used after recycle.
		attributes.recycle();

		// Title
		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(spToPx(16));
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setFakeBoldText(true);
		titlePaint.setColor(titleTextColour);

		// Weekdays
		weekdayPaint = new Paint();
		weekdayPaint.setAntiAlias(true);
		weekdayPaint.setTextSize(spToPx(12));
		weekdayPaint.setTextAlign(Paint.Align.CENTER);
		weekdayPaint.setFakeBoldText(true);
		weekdayPaint.setColor(weekdayTextColour);

		// Days
		dayPaint = new Paint();
		dayPaint.setAntiAlias(true);
		dayPaint.setTextSize(spToPx(16));
		dayPaint.setTextAlign(Paint.Align.CENTER);
		dayPaint.setColor(dayTextColour);

		// Selected day
		selectedDayPaint = new Paint();
		selectedDayPaint.setAntiAlias(true);
		selectedDayPaint.setTextSize(spToPx(16));
		selectedDayPaint.setTextAlign(Paint.Align.CENTER);
		selectedDayPaint.setFakeBoldText(true);
		selectedDayPaint.setColor(selectedDayTextColour);

		// Selected fill
		selectedFillPaint = new Paint();
		selectedFillPaint.setAntiAlias(true);
		selectedFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedFillPaint.setColor(selectedDayBackground);

		// Outline paint
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(dpToPx(1));
		outlinePaint.setColor(selectedDayBackground);

		// Event paints
		eventFillPaint = new Paint();
		eventFillPaint.setAntiAlias(true);
		eventFillPaint.setStyle(Paint.Style.FILL);
		eventStrokePaint = new Paint();
		eventStrokePaint.setAntiAlias(true);
		eventStrokePaint.setStyle(Paint.Style.STROKE);
		eventStrokePaint.setStrokeWidth(dpToPx(0.5f));
	}

	/**
	 * Converts sp values to px values to accommodate different screen sizes
	 */
	private int spToPx(int sp) {
		// The cast truncates. For example, 0.5dp at density 1.0 gives 0 px, which Paint draws as a
		// hairline stroke.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
	}

	/**
	 * Converts dp values to px values to accommodate different screen sizes
	 */
	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	/**
	 * The padding at the bottom of the month view
	 */
	public int getBottomPadding() {
		return bottomPadding;
	}

	/**
	 * Get the calendar this month view is built from
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Gets the y offset of the first week row
	 */
	public int getFirstWeekYOffset() {
		// This is the bottom of the weekday header, where the first week row starts.
		return paddingTop + titleHeight + weekdayHeight;
	}

	/**
	 * Gets the height of a row in pixels
	 */
	public int getWeekRowHeight() {
		return weekRowHeight;
	}

	/**
	 * Draws the calendar elements
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw the three main components
		drawTitle(canvas);
		drawWeekdayNames(canvas);
		drawDays(canvas);
	}

	/**
	 * Measures the month view from its sub-components
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		// The height is always the content height from setMonth, whatever the height spec. Before
		// setMonth it is 0.
		heightMeasureSpec = titleHeight + weekdayHeight + (weekRowHeight * weekCount) + paddingTop + bottomPadding;
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every horizontal position derives from width, which stays 0 until the first size change.
		this.width = w;
	}

	/**
	 * Implement touch handling to be delegated to the gesture detector
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return gestureDetector.onTouchEvent(motionEvent);
	}

	/**
	 * Sets the month and updates calculations
	 */
	public void setMonth(MonthItem month) {
		this.month = month.getMonth();
		this.year = month.getYear();
		dayBounds.clear();

		this.today = getTodayDate();
		this.calendar = getFirstDayOfMonth();
		this.startWeekday = calendar.get(Calendar.DAY_OF_WEEK);
		// startWeekday and daysInMonth must be set before measureWeekCount, which depends on both
		// through leadingDays.
		this.daysInMonth = CalendarUtils.getDaysInMonth(this.month, this.year);

		// Padding
		paddingTop = dpToPx(0);
		bottomPadding = dpToPx(8);
		titlePadding = dpToPx(8);
		weekdayPadding = dpToPx(8);
		dayPadding = dpToPx(16);

		// Heights
		weekCount = measureWeekCount();
		weekRowHeight = measureDayCellHeight();
		titleHeight = measureTitleHeight();
		weekdayHeight = measureWeekdayHeight();

		// The week count can change between months (4 to 6 rows), so the height must be measured
		// again.
		requestLayout();
	}

	/**
	 * Sets a listener to fire off when a day is selected
	 */
	public void setOnDateSelectedListener(OnDateSelectedListener dateListener) {
		this.dateListener = dateListener;
	}

	/**
	 * Set the events to display on this month view
	 */
	public void setEvents(HashMap<CalendarDay, IntValues> events) {
		this.events = events;
	}

	/**
	 * Sets the selected date for this month view
	 */
	public void setSelectedDate(CalendarDay day) {
		selectedDate = day;
	}

	/**
	 * Set whether day outlines should be drawn
	 */
	public void setShouldDrawDayOutlines(boolean drawDayOutlines) {
		this.drawDayOutlines = drawDayOutlines;
	}

	/**
	 * Set whether events should be drawn
	 */
	public void setShouldDrawEvents(boolean drawEvents) {
		this.drawEvents = drawEvents;
	}

	/**
	 * Draw all of the days and events onto the view
	 */
	private void drawDays(Canvas canvas) {
		// Set the event drawing details
		final float eventRadius    = dayPadding / 2.0f * 0.35f;
		final float eventDiameter  = eventRadius * 2;
		final float eventSpacing   = 3.0f * eventRadius;
		// n dots span n*d + (n-1)*s, and this must fit width/7, so n <= (width/7 + s)/(d + s). For
		// example, width 700 gives (100 + 8.4)/14 = 7 dots.
		final int eventsDrawnMax   = (int) ((width / 7.0f + eventSpacing) / (eventDiameter + eventSpacing)); // Width of all events (max size) can't exceed the width, otherwise it's ugly

		// Iterate over all of the days in the month to draw them
		int weekIndex = leadingDays();
		// weekPosition is the text baseline of the current row, which sits dayPadding above the
		// row's bottom.
		float weekPosition = paddingTop + titleHeight + weekdayHeight + weekRowHeight - dayPadding; // The start position of drawing

		// Booleans
		boolean selected;
		boolean isToday;

		// Metrics
		final float cellWidth = width / 8.0f;   // Used to space out and align to the centre of the days
		final float cellHalfWidth = cellWidth / 2.0f;

		// Event specific metrics
		int eventDrawnCount;
		float eventDrawStart;
		float eventStart;

		// Iterate through all of the days
		for (int i = 0; i < daysInMonth;) {
			// Incremented first, so i runs from 1 to daysInMonth and doubles as the day number.
			i++;
			selected = false;
			isToday = false;

			// Get the current date to draw and the event it may have to draw
			CalendarDay date = new CalendarDay(i, month, year);
			IntValues dayEvent = null;
			if (events != null) {
				dayEvent = events.get(date);
			}

			// Centre of the day and the bounds of its cell
			float xOffset = weekIndex * cellWidth + cellWidth;
			float leftBound = xOffset - cellHalfWidth;
			float rightBound = leftBound + cellWidth;
			// The baseline plus dayPadding is the row's bottom edge, so subtracting the row height
			// gives the top.
			float topBound = dayPadding + weekPosition - weekRowHeight;
			float bottomBound = weekRowHeight + topBound;

			// Position and size of the selection circle
			float circleY = dayPadding + weekPosition - weekRowHeight / 2;
			float circleRadius = weekRowHeight / 2 * 0.85f;

			if (date.isSameDay(selectedDate)) {
				selected = true;
			}

			if (date.isSameDay(today)) {
				isToday = true;
			}

			Paint textPaint;
			if (selected) {
				textPaint = selectedDayPaint;
			} else {
				textPaint = dayPaint;
			}

			// The current day is always bold
			textPaint.setFakeBoldText(isToday);

			if (selected) {
				canvas.drawCircle(xOffset, circleY, circleRadius, selectedFillPaint);
			}

			canvas.drawText(String.valueOf(i), xOffset, weekPosition, textPaint);

			// If there are events and a matching event, draw them
			if (dayEvent != null) {
				int[] eventColours = dayEvent.getValues();
				if (drawEvents) {

					// Decide how many events to draw based on screen width. (Don't want to overlap over other days)
					eventDrawnCount = eventColours.length > eventsDrawnMax ? eventsDrawnMax : eventColours.length;

					// Figure out where the events will start from for a centered position, and where the first event will be drawn
					eventStart = (eventSpacing / 2) * (eventDrawnCount - 1);
					if (!selected) {
						eventDrawStart = weekPosition + eventDiameter;
					} else {
						eventDrawStart = circleY + circleRadius + eventDiameter;  // Need to make room for the selected circle
					}

					// Iterate over all the events and draw them (Within reason of space)
					for (int e = 0; e < eventDrawnCount; e++) {
						eventFillPaint.setColor(eventColours[e]);
						eventStrokePaint.setColor(ColorUtils.getStrokeColor(eventColours[e]));
						canvas.drawCircle(xOffset + (eventSpacing * e) - eventStart, eventDrawStart, eventRadius, eventFillPaint);
						canvas.drawCircle(xOffset + (eventSpacing * e) - eventStart, eventDrawStart, eventRadius, eventStrokePaint);
					}

				}

				// Draw the outline circle to finish off
				if (drawDayOutlines) {
					// An empty value list draws no outline.
					if (eventColours.length > 0) {
						canvas.drawCircle(xOffset, circleY, circleRadius, outlinePaint);
					}
				}
			}

			// Store the bounds
			dayBounds.put(i, new RectF(leftBound, topBound, rightBound, bottomBound));

			// Need to jump to the next line
			weekIndex++;
			if (weekIndex == 7) {
				weekPosition += weekRowHeight;
				weekIndex = 0;
			}
		}
	}

	/**
	 * Draws the abbreviated weekday names
	 */
	private void drawWeekdayNames(Canvas canvas) {
		int weekdayIndex;
		float weekdaysY = paddingTop + titleHeight + weekdayHeight - weekdayPadding;
		float weekdayWidth = width / 8.0f; // Seven day columns, with half a column of margin each side

		Calendar weekdays = Calendar.getInstance(Locale.getDefault());
		for (int i = 0; i < 7; i++) {
			// Values past Saturday rely on the lenient Calendar wrapping round. For example,
			// Monday (2) + 6 = 8 reads back as Sunday (1), which indexes shortWeekdayNames
			// directly.
			weekdayIndex = firstDayOfWeek + i;
			weekdays.set(Calendar.DAY_OF_WEEK, weekdayIndex);
			canvas.drawText(shortWeekdayNames[weekdays.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault()), (i * weekdayWidth) + weekdayWidth, weekdaysY, weekdayPaint);
		}
	}

	/**
	 * Draws the calendar title
	 */
	private void drawTitle(Canvas canvas) {
		float titleX = width / 2;
		float titleY = paddingTop + (titleHeight - titlePadding); // Minus the padding so text that touches the bottom can have padding
		// monthNames is indexed by the Calendar.MONTH value, 0 to 11.
		String monthName = monthNames[calendar.get(Calendar.MONTH)].toUpperCase(Locale.getDefault());
		canvas.drawText(monthName + " " + year + "", titleX, titleY, titlePaint);
	}

	/**
	 * Returns the number of leading days for the first row of this month
	 */
	private int leadingDays() {
		int weekdayIndex = startWeekday;
		// For example, a month starting Sunday (1) in a Monday-first week (2) gives 1 + 7 - 2 = 6
		// leading blanks.
		if (weekdayIndex < firstDayOfWeek) {
			weekdayIndex += 7;
		}

		return weekdayIndex - firstDayOfWeek;
	}

	/**
	 * Returns the day at the point the user touched, -1 otherwise
	 */
	private int getDayAt(float x, float y) {
		for (int i = 0; i < dayBounds.size(); i++) {
			if (dayBounds.valueAt(i).contains(x, y)) {
				return dayBounds.keyAt(i);
			}
		}

		return -1;
	}

	/**
	 * Measures the text and returns it's height
	 */
	private int measureTextHeight(String text, Paint paint) {
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.height();
	}

	/**
	 * Measures the height of the weekday row
	 */
	private int measureWeekdayHeight() {
		return measureTextHeight("Monday", weekdayPaint) + (2 * weekdayPadding);
	}

	/**
	 * Measures the height of the day cell
	 */
	private int measureDayCellHeight() {
		return measureTextHeight("31", dayPaint) + (2 * dayPadding);
	}

	/**
	 * Measures the height of the title
	 */
	private int measureTitleHeight() {
		return measureTextHeight("January", titlePaint) + (2 * titlePadding);
	}

	/**
	 * Measures the number of weeks to determine how many rows we need
	 */
	private int measureWeekCount() {
		// Add the leading days to the total days
		int daysInCountSpace = leadingDays() + daysInMonth;
		// This is ceiling division. For example, 6 leading days + 31 days = 37, giving 5 full
		// weeks + 1 = 6 rows.
		return (daysInCountSpace / 7) + ((daysInCountSpace % 7) > 0 ? 1 : 0); // Add one to give the remainder a space
	}

	/**
	 * Gets the first day of the month, e.g. First July
	 */
	private Calendar getFirstDayOfMonth() {
		// Only the date fields are set, so the time of day stays the current time.
		Calendar monthDay = Calendar.getInstance(Locale.getDefault());
		monthDay.set(Calendar.DAY_OF_MONTH, 1);
		monthDay.set(Calendar.MONTH, month);
		monthDay.set(Calendar.YEAR, year);
		return monthDay;
	}

	/**
	 * Gets today as a calendar day object
	 */
	private CalendarDay getTodayDate() {
		// Taken on every setMonth, so a reused view picks up a new day on its next bind.
		return new CalendarDay(Calendar.getInstance(Locale.getDefault()));
	}

}
