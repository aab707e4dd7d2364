/*
 * Draws a scrollable table with a fixed top header strip, a fixed left header strip and a grid of
 * weight cells, and reports taps through TapListener. setHeaderRowLabels and setHeaderColumnLabels
 * set columnCount and rowCount, and cellItems is indexed [column][row]. Drags move scrollOffset
 * along one axis chosen per gesture, clamped between the min origin and 0. Flings run through an
 * OverScroller, whose position computeScroll copies back into scrollOffset. Each draw computes the
 * visible column and row ranges and draws only those headers and cells, each clipped to its
 * rectangle, and highlights a pressed cell or top header through selectedCell.
 */
package com.github.talderia.galtavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.github.talderia.galtavo.model.RepMaxGridItem;
import com.github.talderia.galtavo.util.MathUtil;
import com.github.talderia.galtavo.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class RepMaxGridView extends View {

	/**
	 * detectedAxis is chosen at the first scroll of a gesture; lockedAxis copies it only when a
	 * fling starts, so the lock outlasts the finger lifting.
	 */
	private enum ScrollAxis {
		NONE, HORIZONTAL, VERTICAL
	}

	/**
	 * onColumnHeaderTap gets a columnLabels index from the left strip, onRowHeaderTap gets a
	 * rowLabels index from the top strip, and onCellTap gets the cellItems indexes [x][y].
	 */
	public static interface TapListener {
		void onColumnHeaderTap(int column);

		void onRowHeaderTap(int row);

		void onCellTap(int x, int y);
	}

	/**
	 * Lets a caller override only the callbacks it needs; onShowPress uses it to record a
	 * selection without notifying tapListener.
	 */
	public static class NoOpTapListener implements TapListener {
		@Override
		public void onColumnHeaderTap(int column) {
		}

		@Override
		public void onRowHeaderTap(int row) {
		}

		@Override
		public void onCellTap(int x, int y) {
		}
	}

	private static final String TAG = RepMaxGridView.class.getSimpleName();

	// -------------------------------------------------
	// Constants
	// -------------------------------------------------

	// Dimensions (dp)
	private static final int HEADER_HEIGHT_DP = 64;
	private static final int HEADER_WIDTH_DP = 64;
	private static final int HEADER_PADDING_DP = 8;
	private static final int COLUMN_LABEL_TEXT_SIZE_DP = 14;
	private static final int ROW_LABEL_TEXT_SIZE_DP = 14;
	private static final int CELL_HEIGHT_DP = 48;
	private static final int CELL_WIDTH_DP = 120;
	private static final int CELL_PADDING_X_DP = 8;
	private static final int WEIGHT_TEXT_SIZE_DP = 14;
	private static final int UNIT_TEXT_SIZE_DP = 12;
	private static final int CELL_SPACING_DP = 2;

	// Colors (ARGB  0xAARRGGBB)
	private static final int COLOR_WHITE = 0xFFFFFFFF;
	private static final int COLOR_HEADER_BACKGROUND = 0xFFF3F3F3;
	private static final int COLOR_TEXT_DARK = 0xFF333333;
	private static final int COLOR_TEXT_STRONG = 0xFF333333;
	private static final int COLOR_GRID_LINE = 0xFFDDDDDD;
	private static final int COLOR_TEXT_MUTED = 0xFF555555;
	private static final int COLOR_TEXT_SECONDARY = 0xFF777777;
	private static final int COLOR_TEXT_FAINT = 0xFFCCCCCC;
	private static final int COLOR_HIGHLIGHT = 0xFFEEEEEE;
	private static final int COLOR_HEADER_HIGHLIGHT = 0xFFDDDDDD;

	// -------------------------------------------------
	// State
	// -------------------------------------------------

	private int cellPaddingX;
	private int cellSpacing;
	private int rowLabelTextSize;
	private int columnLabelTextSize;
	private int weightTextSize;
	private int unitTextSize;
	/**
	 * Must hold at least columnCount by rowCount entries, because drawCells reads every visible
	 * index without bounds checks. A null entry draws as a faint placeholder with no unit.
	 */
	private RepMaxGridItem[][] cellItems = new RepMaxGridItem[0][0];
	private Paint gridPaint;
	private TextPaint weightPaint;
	private TextPaint unitPaint;

	/**
	 * columnCount comes from the top-strip labels and rowCount from the left-strip labels.
	 */
	private int columnCount;
	private int rowCount;
	private String unitLabel;
	private b.e.m.f gestureDetector;

	/**
	 * drawGridLines draws column or row lines only while the matching flag is true.
	 */
	private boolean drawColumnGrid = false;

	private boolean drawRowGrid = false;

	/**
	 * A horizontal move must exceed this distance before shouldAcceptTouch can hand the gesture
	 * back to the parent at an edge.
	 */
	private int touchSlop;

	private ScrollAxis lockedAxis = ScrollAxis.NONE;
	private ScrollAxis detectedAxis = ScrollAxis.NONE;

	// -------------------------------------------------
	// Scrolling / flinging
	// -------------------------------------------------

	private PointF scrollOffset = new PointF();
	private OverScroller scroller;

	// -------------------------------------------------
	// Touch
	// -------------------------------------------------

	private PointF downPoint = new PointF();
	private PointF downOffset = new PointF();

	// -------------------------------------------------
	// Grid structure
	// -------------------------------------------------

	private int headerHeight;
	private int headerWidth;
	private int cellHeight;
	private int cellWidth;
	private int headerPadding;
	private int labelWrapWidth;
	private int labelMaxHeight;

	// -------------------------------------------------
	// Rectangles (layout geometry)
	// -------------------------------------------------

	private Rect cornerRect = new Rect();
	private Rect rowHeaderRect = new Rect();
	private Rect columnHeaderRect = new Rect();
	private Rect contentRect = new Rect();

	// -------------------------------------------------
	// Paint & text
	// -------------------------------------------------

	private Paint headerPaint;
	private TextPaint columnLabelPaint;
	private TextPaint rowLabelPaint;
	private Rect textBounds = new Rect();

	// -------------------------------------------------
	// Labels
	// -------------------------------------------------

	private List<String> rowLabels = new ArrayList<String>();
	private List<String> columnLabels = new ArrayList<String>();
	/**
	 * Lazily filled cache with one slot per rowLabels entry, recreated empty by
	 * setHeaderRowLabels.
	 */
	private StaticLayout[] rowLabelLayouts;

	// -------------------------------------------------
	// Interaction
	// -------------------------------------------------

	private TapListener tapListener;
	/**
	 * x is the column index; y is the row index, or -1 for a top header. null means nothing is
	 * highlighted.
	 */
	private Point selectedCell;
	private Paint highlightPaint;
	private Paint columnHighlightPaint;

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		// Turns touch coordinates into indexes by subtracting the strip origin and scroll offset
		// and dividing by the cell size, then chooses the callback by which rectangle holds the
		// point. Example: x = 400 with rowHeaderRect.left 64, scrollOffset.x -100 and cellWidth
		// 120 gives (400 - 64 + 100) / 120 = 3. The upper bound checks drop taps past the last row
		// or column.
		private void dispatchTap(MotionEvent e, TapListener listener) {
			int x = (int) e.getX();
			int y = (int) e.getY();

			int row = (x - rowHeaderRect.left - (int) scrollOffset.x) / cellWidth;
			int col = (y - rowHeaderRect.bottom - (int) scrollOffset.y) / cellHeight;

			if (columnHeaderRect.contains(x, y)) {
				if (col < rowCount) {
					listener.onColumnHeaderTap(col);
				}
			}
			else if (rowHeaderRect.contains(x, y)) {
				if (row < columnCount) {
					listener.onRowHeaderTap(row);
				}
			}
			else if (contentRect.contains(x, y)) {
				if (row < columnCount && col < rowCount) {
					listener.onCellTap(row, col);
				}
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Immediately stop any inertial fling animation
			scroller.forceFinished(true);

			// Start a new scroll interaction and reset axis locking
			resetScrollAxis();

			b.e.m.b0.l0(RepMaxGridView.this);

			return true;
		}

		// Records selectedCell through a listener that does not notify tapListener, so a pressed
		// top header or cell is highlighted before the tap completes. Presses on the left strip
		// leave selectedCell as it was.
		@Override
		public void onShowPress(MotionEvent e) {
			if (tapListener == null) {
				return;
			}

			// Track the selected cell until we know the tap is complete
			dispatchTap(e, new NoOpTapListener() {
				@Override
				public void onRowHeaderTap(int row) {
					selectedCell = new Point(row, -1);
				}

				@Override
				public void onCellTap(int x, int y) {
					selectedCell = new Point(x, y);
				}
			});

			b.e.m.b0.l0(RepMaxGridView.this);
		}

		// Calls onShowPress first so that a quick tap still sets the highlight before tapListener
		// is told. Without a listener it returns the default result.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (tapListener == null) {
				return super.onSingleTapUp(e);
			}

			onShowPress(e);

			dispatchTap(e, tapListener);

			return true;
		}

		// distanceX and distanceY are how far the content should move back, so they are
		// subtracted. Only the detected axis changes, the result is clamped, and any drag clears
		// the highlight.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Decide scroll axis once per gesture
			if (detectedAxis == ScrollAxis.NONE) {
				detectedAxis = Math.abs(distanceX) > Math.abs(distanceY) ? ScrollAxis.HORIZONTAL : ScrollAxis.VERTICAL;
			}

			float newX = scrollOffset.x;
			float newY = scrollOffset.y;
			if (detectedAxis == ScrollAxis.HORIZONTAL) {
				newX -= distanceX;
			}
			else {
				newY -= distanceY;
			}

			clampScrollOffset(newX, newY);

			clearHighlight();

			b.e.m.b0.l0(RepMaxGridView.this);

			return true;
		}

		// The fling bounds match clampScrollOffset, and velocity on the other axis is zeroed so
		// the fling stays on one axis. If no scroll came before the fling, lockedAxis stays NONE
		// and no fling starts.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Stop any existing fling before starting a new one
			scroller.forceFinished(true);

			// Promote detected axis only for actual fling
			lockedAxis = detectedAxis;

			// Only allow fling in the locked axis
			if (lockedAxis != ScrollAxis.NONE) {
				int startX = (int) scrollOffset.x;
				int startY = (int) scrollOffset.y;

				int velX = lockedAxis == ScrollAxis.HORIZONTAL ? (int) velocityX : 0;
				int velY = lockedAxis == ScrollAxis.VERTICAL ? (int) velocityY : 0;

				int minX = getMinOriginX();
				int maxX = 0;

				int minY = getMinOriginY();
				int maxY = 0;

				// Starting the fling
				scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY);

				clearHighlight();

				b.e.m.b0.l0(RepMaxGridView.this);
			}

			return true;
		}
	};

	// -------------------------------------------------
	// Constructors
	// -------------------------------------------------

	public RepMaxGridView(Context context) {
		this(context, null);
	}

	public RepMaxGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RepMaxGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	// -------------------------------------------------
	// Public API
	// -------------------------------------------------

	public void setCellItems(RepMaxGridItem[][] cells) {
		this.cellItems = cells;
	}

	/**
	 * Sets columnCount and discards cached label layouts. Call this before any draw that shows
	 * columns, because rowLabelLayouts is null until it runs.
	 */
	public void setHeaderRowLabels(List<String> labels) {
		if (labels == null) {
			throw new IllegalArgumentException("headerRowLabels must not be null");
		}
		this.rowLabels = labels;
		this.columnCount = labels.size();
		rowLabelLayouts = new StaticLayout[columnCount];
	}

	/**
	 * Sets rowCount; these labels are drawn down the left strip.
	 */
	public void setHeaderColumnLabels(List<String> labels) {
		if (labels == null) {
			throw new IllegalArgumentException("headerColumnLabels must not be null");
		}
		this.columnLabels = labels;
		this.rowCount = labels.size();
	}

	/**
	 * Returns to the top-left origin but does not stop a running fling, so computeScroll can
	 * overwrite it. No redraw is requested here.
	 */
	public void resetScrollOffset() {
		scrollOffset = new PointF();
	}

	public void setOnTapListener(TapListener tapListener) {
		this.tapListener = tapListener;

	}

	// -------------------------------------------------
	// Rendering
	// -------------------------------------------------

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (scroller.computeScrollOffset()) {
			scrollOffset.x = scroller.getCurrX();
			scrollOffset.y = scroller.getCurrY();

			b.e.m.b0.l0(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		CellRange columnRange = getVisibleColumns();
		CellRange rowRange = getVisibleRows();

		// Draw background and headers
		drawBackground(canvas);

		drawRowHeaders(canvas, columnRange);
		drawColumnHeaders(canvas, rowRange);

		// Draw visible content inside clipped regions
		drawCells(canvas, columnRange, rowRange);
		drawGridLines(canvas, columnRange, rowRange);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		cornerRect.set(0, 0, headerWidth, headerHeight);
		rowHeaderRect.set(cornerRect.right, cornerRect.top, getWidth(), cornerRect.bottom);
		columnHeaderRect.set(cornerRect.left, cornerRect.bottom, cornerRect.right, getHeight());
		contentRect.set(rowHeaderRect.left, rowHeaderRect.bottom, getWidth(), getHeight());
	}

	// -------------------------------------------------
	// Touch handling
	// -------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a touch is accepted, the parent may not intercept. A false result from
		// shouldAcceptTouch releases the parent and leaves the event unhandled.
		if (shouldAcceptTouch(event)) {
			// Tell parent view we want all the events
			getParent().requestDisallowInterceptTouchEvent(true);

			boolean handled = gestureDetector.a(event);

			boolean touchFinished = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;

			if (touchFinished) {
				// Clear the highlight only once the touch has been complete
				if (selectedCell != null) {
					clearHighlightDelayed();
				}

				// Only reset the scroll lock if no fling has been started
				if (lockedAxis == ScrollAxis.NONE) {
					resetScrollAxis();
				}
			}

			return handled || super.onTouchEvent(event);
		}
		else {
			getParent().requestDisallowInterceptTouchEvent(false);
			return false;
		}
	}

	// -------------------------------------------------
	// Private helpers
	// -------------------------------------------------

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Must run before any touch or draw, because the scroller, gestureDetector and all paints are
	 * created here.
	 */
	private void initialize(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		unitLabel = UnitUtil.getWeightUnitLabel();

		gestureDetector = new b.e.m.f(context, gestureListener);
		scroller = new OverScroller(context);

		// Header geometry
		headerHeight = dpToPx(HEADER_HEIGHT_DP);
		headerWidth = dpToPx(HEADER_WIDTH_DP);
		headerPadding = dpToPx(HEADER_PADDING_DP);

		// Cells
		cellWidth = dpToPx(CELL_WIDTH_DP);
		cellHeight = dpToPx(CELL_HEIGHT_DP);
		cellPaddingX = dpToPx(CELL_PADDING_X_DP);
		cellSpacing = dpToPx(CELL_SPACING_DP);

		// Text
		rowLabelTextSize = dpToPx(ROW_LABEL_TEXT_SIZE_DP);
		columnLabelTextSize = dpToPx(COLUMN_LABEL_TEXT_SIZE_DP);
		weightTextSize = dpToPx(WEIGHT_TEXT_SIZE_DP);
		unitTextSize = dpToPx(UNIT_TEXT_SIZE_DP);

		// Derived layout values
		labelWrapWidth = cellWidth - 2 * cellPaddingX;
		labelMaxHeight = headerHeight - 2 * headerPadding;

		// Paints
		headerPaint = new Paint();
		headerPaint.setStyle(Paint.Style.FILL);
		headerPaint.setColor(COLOR_HEADER_BACKGROUND);

		rowLabelPaint = new TextPaint();
		rowLabelPaint.setAntiAlias(true);
		rowLabelPaint.setTextSize(rowLabelTextSize);
		rowLabelPaint.setTextAlign(Paint.Align.CENTER);
		rowLabelPaint.setColor(COLOR_TEXT_STRONG);

		columnLabelPaint = new TextPaint();
		columnLabelPaint.setAntiAlias(true);
		columnLabelPaint.setTextSize(columnLabelTextSize);
		columnLabelPaint.setTextAlign(Paint.Align.CENTER);
		columnLabelPaint.setColor(COLOR_TEXT_STRONG);

		weightPaint = new TextPaint();
		weightPaint.setAntiAlias(true);
		weightPaint.setTextSize(weightTextSize);
		weightPaint.setTextAlign(Paint.Align.LEFT);
		weightPaint.setColor(COLOR_TEXT_MUTED);

		unitPaint = new TextPaint();
		unitPaint.setAntiAlias(true);
		unitPaint.setTextSize(unitTextSize);
		unitPaint.setTextAlign(Paint.Align.LEFT);
		unitPaint.setColor(COLOR_TEXT_SECONDARY);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(COLOR_GRID_LINE);
		gridPaint.setStrokeWidth(dpToPx(1));

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(COLOR_HIGHLIGHT);

		columnHighlightPaint = new Paint();
		columnHighlightPaint.setAntiAlias(true);
		columnHighlightPaint.setStyle(Paint.Style.FILL);
		columnHighlightPaint.setColor(COLOR_HEADER_HIGHLIGHT);
	}

	/**
	 * Fills all three header areas, then draws a line under the top strip across the full width, a
	 * line one stroke width in from the left edge, and a line at the corner's right edge down to
	 * the bottom.
	 */
	private void drawBackground(Canvas canvas) {
		canvas.drawRect(cornerRect, headerPaint);
		canvas.drawRect(rowHeaderRect, headerPaint);
		canvas.drawRect(columnHeaderRect, headerPaint);

		canvas.drawLine(cornerRect.left, cornerRect.bottom, contentRect.right, cornerRect.bottom, gridPaint);
		canvas.drawLine(cornerRect.left + gridPaint.getStrokeWidth(), cornerRect.top, cornerRect.left + +gridPaint.getStrokeWidth(), contentRect.bottom, gridPaint);
		canvas.drawLine(cornerRect.right, cornerRect.top, cornerRect.right, contentRect.bottom, gridPaint);
	}

	/**
	 * Draws columnLabels down the left strip, each on its scrolled row centre. Adding half the
	 * text height lowers the baseline so that the text sits roughly centred.
	 */
	private void drawColumnHeaders(Canvas canvas, CellRange rowRange) {
		canvas.save();
		canvas.clipRect(columnHeaderRect);

		for (int row = rowRange.start; row <= rowRange.end; row++) {
			String label = columnLabels.get(row);
			int centerX = columnHeaderRect.left + columnHeaderRect.centerX();
			int centerY = getRowCenterY(row) + measureTextHeight(label, columnLabelPaint) / 2;
			canvas.drawText(label, centerX, centerY, columnLabelPaint);
		}

		canvas.restore();

	}

	/**
	 * Each visible cell shows its weight and the unit label as one block centred in the cell, with
	 * the unit right-aligned to the end of the block. Example: weight 60 px, spacing 2 px, unit 18
	 * px and centerX 100 give an 80 px block, startX 60 and unitX 122.
	 */
	private void drawCells(Canvas canvas, CellRange visibleColumnRange, CellRange visibleRowRange) {
		canvas.save();
		canvas.clipRect(contentRect);

		for (int x = visibleColumnRange.start; x <= visibleColumnRange.end; x++) {
			for (int y = visibleRowRange.start; y <= visibleRowRange.end; y++) {
				RepMaxGridItem data = cellItems[x][y];
				String weightText = data != null ? data.getWeightString() : "_ _";
				String unitText = data != null ? unitLabel : "";

				int centerX = getColumnCenterX(x);
				int centerY = getRowCenterY(y);

				int textHeight = measureTextHeight(weightText, weightPaint);
				int weightWidth = (int) weightPaint.measureText(weightText);
				int unitWidth = (int) unitPaint.measureText(unitText);
				int totalWidth = weightWidth + cellSpacing + unitWidth;
				float startX = centerX - totalWidth / 2;
				float textY = centerY + textHeight / 2;

				int unitX = centerX + totalWidth / 2 - unitWidth;

				// A cell is drawn faint when its item is the same object as the one in the row
				// below, or when it is empty. Only the last cell of a run of repeated items keeps
				// normal colours.
				boolean fade = data != null && y < rowCount - 1 && data == cellItems[x][y + 1];
				boolean empty = data == null;
				fade = fade || empty;

				weightPaint.setColor(fade ? COLOR_TEXT_FAINT : COLOR_TEXT_MUTED);
				unitPaint.setColor(fade ? COLOR_TEXT_FAINT : COLOR_TEXT_SECONDARY);

				// The highlight is painted before the text so that the text stays on top.
				if (selectedCell != null && selectedCell.x == x && selectedCell.y == y) {
					canvas.drawRect(getCellRect(x, y), highlightPaint);
				}

				canvas.drawText(weightText, startX, textY, weightPaint);

				canvas.drawText(unitText, unitX, textY, unitPaint);
			}
		}

		canvas.restore();
	}

	/**
	 * Column lines sit at the right edge of each visible column and row lines at the top edge of
	 * each visible row, both shifted by scrollOffset.
	 */
	private void drawGridLines(Canvas canvas, CellRange visibleColumnRange, CellRange visibleRowRange) {
		if (drawColumnGrid) {
			canvas.save();
			canvas.clipRect(cornerRect.right, cornerRect.top, contentRect.right, contentRect.bottom);
			for (int col = visibleColumnRange.start; col <= visibleColumnRange.end; col++) {
				int x = rowHeaderRect.left + (int) scrollOffset.x + (col + 1) * cellWidth;
				canvas.drawLine(x, cornerRect.top, x, contentRect.bottom, gridPaint);
			}
			canvas.restore();
		}

		if (drawRowGrid) {
			canvas.save();
			canvas.clipRect(cornerRect.left, cornerRect.bottom, contentRect.right, contentRect.bottom);
			for (int row = visibleRowRange.start; row <= visibleRowRange.end; row++) {
				float y = rowHeaderRect.bottom + (int) scrollOffset.y + (row) * cellHeight;
				canvas.drawLine(cornerRect.left, y, contentRect.right, y, gridPaint);
			}
			canvas.restore();
		}
	}

	/**
	 * Each top label's cached layout is moved to its column centre and centred vertically in the
	 * strip. A selectedCell with y of -1 highlights that column's header before the text is drawn.
	 */
	private void drawRowHeaders(Canvas canvas, CellRange visibleColumnRange) {
		canvas.save();
		canvas.clipRect(rowHeaderRect);

		for (int col = visibleColumnRange.start; col <= visibleColumnRange.end; col++) {
			StaticLayout layout = getRowLabelLayout(col);

			int centerX = getColumnCenterX(col);
			int textHeight = layout.getHeight();
			int offsetY = rowHeaderRect.centerY() - textHeight / 2;

			if (selectedCell != null && selectedCell.x == col && selectedCell.y == -1) {
				canvas.drawRect(getRowHeaderRect(col), columnHighlightPaint);
			}

			canvas.save();
			canvas.translate(centerX, offsetY);
			layout.draw(canvas);
			canvas.restore();

		}

		canvas.restore();
	}

	private CellRange getVisibleRows() {
		return computeRange(contentRect.height(), cellHeight, rowCount, (int) scrollOffset.y);
	}

	private CellRange getVisibleColumns() {
		return computeRange(contentRect.width(), cellWidth, columnCount, (int) scrollOffset.x);
	}

	/**
	 * Returns an inclusive index range; scrollOffset / cellSize is integer division that truncates
	 * toward zero. Example: viewport 600, cell 120, offset -250 and 10 items give visibleCount 6,
	 * start 2 and end 8. With 0 items and no offset, end is -1 and the draw loops run zero times.
	 */
	public CellRange computeRange(int viewportSize, int cellSize, int itemCount, int scrollOffset) {
		int visibleCount = (int) Math.ceil(viewportSize / (float) cellSize) + 1;
		int start = (int) -Math.ceil(scrollOffset / cellSize);
		int end = Math.min(start + visibleCount, itemCount - 1);
		return new CellRange(start, end);
	}

	private class CellRange {

		int start;
		int end;

		public CellRange(int start, int end) {
			this.start = start;
			this.end = end;
		}

	}

	/**
	 * Returns false only for a move that is mostly horizontal, beyond touchSlop, in a gesture
	 * already detected as horizontal, and that started at the edge it pulls toward. That means the
	 * left edge for a rightward swipe and the far end for a leftward one.
	 */
	private boolean shouldAcceptTouch(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPoint = new PointF(e.getRawX(), e.getRawY());
				downOffset = new PointF(scrollOffset.x, scrollOffset.y);
				break;

			case MotionEvent.ACTION_MOVE:
				float deltaX = e.getRawX() - downPoint.x;
				float deltaY = e.getRawY() - downPoint.y;

				// Is it a horizontal swipe?
				if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > touchSlop) {
					// Is it swiping right?
					boolean swipeRight = deltaX > 0 && downOffset.x == 0;

					// Is it swiping left?
					boolean swipeLeft = deltaX < 0 && downOffset.x == getMinOriginX();

					// If we are scrolling horizontally and already at the left
					// or right edge then we don't want to accept the touch.
					if (detectedAxis == ScrollAxis.HORIZONTAL && (swipeRight || swipeLeft)) {
						return false;
					}
				}

				break;
		}

		return true;
	}

	private int getColumnCenterX(int row) {
		return rowHeaderRect.left + (row * cellWidth) + cellWidth / 2 + (int) scrollOffset.x;
	}

	private void clearHighlight() {
		selectedCell = null;
	}

	private void clearHighlightDelayed() {
		// The Runnable clears selectedCell, removing the highlight set in onShowPress;
		// onTouchEvent calls this only once the touch has ended.
		b.e.m.b0.a(this, new Runnable() {
			@Override
			public void run() {
				clearHighlight();

				b.e.m.b0.l0(RepMaxGridView.this);
			}
		}, 100L);
	}

	private StaticLayout getRowLabelLayout(int col) {
		StaticLayout layout = rowLabelLayouts[col];
		if (layout == null) {
			String text = rowLabels.get(col);
			layout = new StaticLayout(text, rowLabelPaint, labelWrapWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

			int maxLines = layout.getLineForVertical(labelMaxHeight);
			if (layout.getLineCount() > maxLines + 1) {
				int endIndex = layout.getLineEnd(maxLines);
				layout = new StaticLayout(text, 0, endIndex, rowLabelPaint, labelWrapWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
			}
			rowLabelLayouts[col] = layout;
		}
		return layout;
	}

	private void resetScrollAxis() {
		detectedAxis = lockedAxis = ScrollAxis.NONE;
	}

	/**
	 * Most negative allowed offset: how far the rows plus the header overflow the view, or 0 when
	 * they fit. Example: 12 rows of 48 px plus a 64 px header in a 500 px view overflow by 140,
	 * giving -140.
	 */
	private int getMinOriginY() {
		int contentHeight = rowCount * cellHeight + cornerRect.bottom - getHeight();
		return contentHeight > 0 ? -contentHeight : 0;
	}

	/**
	 * Same rule across the width, using columnCount, cellWidth and the corner width.
	 */
	private int getMinOriginX() {
		int contentWidth = columnCount * cellWidth + cornerRect.right - getWidth();
		return contentWidth > 0 ? -contentWidth : 0;
	}

	private int getRowCenterY(int col) {
		return cornerRect.bottom + col * cellHeight + cellHeight / 2 + (int) scrollOffset.y;
	}

	private Rect getRowHeaderRect(int col) {
		int left = rowHeaderRect.left + col * cellWidth + (int) scrollOffset.x;
		return new Rect(left, rowHeaderRect.top, left + cellWidth, rowHeaderRect.bottom);
	}

	private Rect getCellRect(int row, int col) {
		int left = rowHeaderRect.left + (int) scrollOffset.x + (row * cellWidth);
		int top = rowHeaderRect.bottom + (int) scrollOffset.y + (col * cellHeight);
		int right = left + cellWidth;
		int bottom = top + cellHeight;
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Keeps each coordinate between its min origin and 0, so dragging past an edge stops there.
	 */
	private void clampScrollOffset(float x, float y) {
		scrollOffset.x = MathUtil.clamp(x, getMinOriginX(), 0.0F);
		scrollOffset.y = MathUtil.clamp(y, getMinOriginY(), 0.0F);
	}

	/**
	 * Measures the ink bounds of the actual string, so heights differ with and without descenders.
	 * Each call overwrites the shared textBounds.
	 */
	private int measureTextHeight(String text, Paint paint) {
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.height();
	}
}
