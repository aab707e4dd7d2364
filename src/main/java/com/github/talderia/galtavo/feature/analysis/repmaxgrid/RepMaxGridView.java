/*
 * Draws a grid that scrolls in both directions and turns touches into scrolling and tap callbacks.
 * The grid has a fixed top-left corner, a column header strip along the top, a row header strip
 * down the left and a content area of cells. The scroll offset lives in origin, bounded by a
 * negative minimum derived from content and view size and by zero. Every draw position and
 * tap-to-index conversion adds origin to the region rects laid out in onSizeChanged. A gesture
 * detector locks each drag to one axis, flings an OverScroller whose position computeScroll copies
 * back into origin, and turns taps into press highlights and listener calls. Callers set labels
 * and cell items, then call refresh to re-bound the offset and redraw.
 */
package com.github.talderia.galtavo.feature.analysis.repmaxgrid;

import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RepMaxGridItem;
import com.github.talderia.galtavo.util.MathUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Every region rect starts empty, so hit testing and drawing only line up once onSizeChanged has
 * run.
 */
public class RepMaxGridView extends View {

    /**
     * Indices passed here come from handleTap, which only calls back when they are below
     * columnCount or rowCount.
     */
    public interface OnTapListener {

        void onColumnHeaderTap(int column);

        void onRowHeaderTap(int row);

        void onCellTap(int column, int row);

    }

    /**
     * Leaves onColumnHeaderTap and onCellTap abstract. onShowPress relies on this empty row header
     * method so that row header presses never set a highlight.
     */
    public static abstract class SimpleOnTapListener implements OnTapListener {

        @Override
        public void onRowHeaderTap(int row) {
        }
    }

    /**
     * A tap listener in the terms of the rep max grid, whose exercises are the view's columns:
     * a column header tap is the exercise's (row's) tap. onCellTap receives the exercise index
     * first, then the rep count index.
     */
    public static abstract class OnTapAdapter extends SimpleOnTapListener {

        public abstract void onRowTap(int row);

        @Override
        public void onColumnHeaderTap(int column) {
            onRowTap(column);
        }
    }

    /**
     * Axis a drag is locked to. It stays NONE until the first onScroll of a gesture picks one.
     */
    private enum ScrollDirection {
        NONE,
        HORIZONTAL,
        VERTICAL,
    }

    /**
     * Inclusive index span of cells to draw. The draw loops run while index <= end, so an end
     * below start draws nothing.
     */
    private class Range {

        int start;
        int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    private Paint backgroundPaint;
    private TextPaint columnTextPaint;
    private TextPaint rowTextPaint;
    private TextPaint cellTextPaint;
    private TextPaint unitTextPaint;
    private Paint gridPaint;
    private Paint selectionPaint;
    private Paint highlightPaint;

    private int headerHeight;
    private int columnTextSize;
    private int headerPaddingX;
    private int headerPaddingY;
    private int headerTextWidth;
    private int headerTextHeight;

    private int rowHeaderWidth;
    private int rowTextSize;

    private int columnCount;
    private int cellHeight;
    private int cellWidth;
    private int cellTextSize;
    private int unitTextSize;
    private int unitSpacing;

    private int rowCount;

    private int cellTextColor;
    private int unitTextColor;
    private int selectedTextColor;

    /**
     * Indexed [column][row]. drawCells reads every visible pair, so the array must cover each
     * column and row index that can come into view.
     */
    private RepMaxGridItem[][] cellItems = new RepMaxGridItem[0][0];

    private List<String> columnLabels = new ArrayList<>();
    private List<String> rowLabels = new ArrayList<>();

    /**
     * Pixel offset added to every cell position. Zero shows the first column and row, and more
     * negative values move further right and down through the content.
     */
    private PointF origin = new PointF();
    /**
     * Holds (column, row) for a pressed cell, (column, -1) for a pressed column header, or null
     * when nothing is pressed.
     */
    private Point pressedCell;

    /**
     * Region rects are set in onSizeChanged and shared by drawing and hit testing. textBounds is
     * scratch space overwritten by each textHeight call.
     */
    private Rect cornerRect = new Rect();
    private Rect columnHeaderRect = new Rect();
    private Rect rowHeaderRect = new Rect();
    private Rect contentRect = new Rect();
    private Rect textBounds = new Rect();

    private GestureDetectorCompat scaleHelper;
    private OverScroller scroller;

    private OnTapListener tapListener;

    private int touchSlop;
    /**
     * Raw screen position and origin captured at ACTION_DOWN. allowTouch uses them to measure the
     * drag and to tell whether the grid started at an edge.
     */
    private PointF downPoint = new PointF();
    private PointF originAtDown = new PointF();

    /**
     * scrollAxis is the axis chosen by the current drag. lockedAxis copies it when a fling starts,
     * so the lift handling in onTouchEvent leaves the axis alone until the next onDown.
     */
    private ScrollDirection scrollAxis = ScrollDirection.NONE;
    private ScrollDirection lockedAxis = ScrollDirection.NONE;

    private boolean showColumnGridLines = false;
    private boolean showRowGridLines = false;

    /**
     * Per-column cache of wrapped header text, built lazily by headerLayout. It is replaced only
     * when setHeaderRowLabels allocates a new array.
     */
    private StaticLayout[] headerLayouts;

    public RepMaxGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepMaxGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Colours come from the themed default style attribute
        final TypedArray attrArray = context.obtainStyledAttributes(
                null,
                R.styleable.RepMaxGridView,
                R.attr.repMaxGridViewStyle, 0
        );

        // Passing a null attribute set means only the theme's repMaxGridViewStyle supplies these
        // colours. A colour missing from it reads as 0, which is fully transparent.
        int backgroundColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridBackgroundColor, 0);
        int headerTextColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridHeaderTextColor, 0);
        int selectionColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridSelectionColor, 0);
        int gridColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridLineColor, 0);

        cellTextColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridCellTextColor, 0);
        unitTextColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridUnitTextColor, 0);
        selectedTextColor = attrArray.getColor(R.styleable.RepMaxGridView_repMaxGridImpliedTextColor, 0);

        attrArray.recycle();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // gestureListener is a field initializer, which runs before the constructor body, so it is
        // already set here even though it is declared further down.
        scaleHelper = new GestureDetectorCompat(context, gestureListener);
        scroller = new OverScroller(context);

        headerHeight = dpToPx(64);
        columnTextSize = dpToPx(14);
        headerPaddingX = dpToPx(8);
        headerPaddingY = dpToPx(8);

        rowHeaderWidth = dpToPx(64);
        rowTextSize = dpToPx(14);

        cellHeight = dpToPx(48);
        cellWidth = dpToPx(120);
        cellTextSize = dpToPx(14);
        unitTextSize = dpToPx(12);
        unitSpacing = dpToPx(2);

        // The header text box is the column box minus padding on each side. At density 2 that is
        // 240 - 2*16 = 208 px wide and 128 - 2*16 = 96 px tall.
        headerTextWidth = cellWidth - (headerPaddingX * 2);
        headerTextHeight = headerHeight - (headerPaddingY * 2);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        columnTextPaint = new TextPaint();
        columnTextPaint.setAntiAlias(true);
        columnTextPaint.setTextSize(columnTextSize);
        columnTextPaint.setTextAlign(Paint.Align.CENTER);
        columnTextPaint.setColor(headerTextColor);

        rowTextPaint = new TextPaint();
        rowTextPaint.setAntiAlias(true);
        rowTextPaint.setTextSize(rowTextSize);
        rowTextPaint.setTextAlign(Paint.Align.CENTER);
        rowTextPaint.setColor(headerTextColor);

        cellTextPaint = new TextPaint();
        cellTextPaint.setAntiAlias(true);
        cellTextPaint.setTextSize(cellTextSize);
        cellTextPaint.setTextAlign(Paint.Align.LEFT);
        cellTextPaint.setColor(cellTextColor);

        unitTextPaint = new TextPaint();
        unitTextPaint.setAntiAlias(true);
        unitTextPaint.setTextSize(unitTextSize);
        unitTextPaint.setTextAlign(Paint.Align.LEFT);
        unitTextPaint.setColor(unitTextColor);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(dpToPx(1));

        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(selectionColor);

        // Uses the same colour as selectionPaint. This one fills a pressed column header;
        // selectionPaint fills a pressed cell.
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(selectionColor);
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Converts a touch to indices by removing the header offset and the scroll, then dividing
        // by the cell size. With columnHeaderRect.left 160, origin.x -280, cellWidth 240 and x
        // 500, the column is (500 - 160 + 280) / 240 = 2. Corner taps lie in none of the three
        // rects and are ignored. The count checks drop taps past the last column or row.
        private void handleTap(MotionEvent event, OnTapListener l) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int columnOverlap = (int) origin.x;
            int rowOverlap = (int) origin.y;

            // Do subtraction to get current column/row index
            int tapColumn = (x - columnHeaderRect.left - columnOverlap) / cellWidth;
            int tapRow = (y - columnHeaderRect.bottom - rowOverlap) / cellHeight;

            // A row header tap uses only tapRow and a column header tap only tapColumn, since the
            // other coordinate lies inside the header.
            if (rowHeaderRect.contains(x, y) && tapRow < rowCount) {
                l.onRowHeaderTap(tapRow);
            } else if (columnHeaderRect.contains(x, y) && tapColumn < columnCount) {
                l.onColumnHeaderTap(tapColumn);
            } else if (contentRect.contains(x, y) && tapColumn < columnCount && tapRow < rowCount) {
                l.onCellTap(tapColumn, tapRow);
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            resetDirection();
            ViewCompat.postInvalidateOnAnimation(RepMaxGridView.this);

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scroller.forceFinished(true);
            lockedAxis = scrollAxis;
            if (lockedAxis != ScrollDirection.NONE) {
                int startX = (int) origin.x;
                int startY = (int) origin.y;
                int velX = lockedAxis == ScrollDirection.HORIZONTAL ? (int) velocityX : 0;
                int velY = lockedAxis == ScrollDirection.VERTICAL ? (int) velocityY : 0;

                int minX = getMinOriginX();
                int minY = getMinOriginY();

                scroller.fling(startX, startY, velX, velY, minX, 0, minY, 0);
                clearPressed();
                ViewCompat.postInvalidateOnAnimation(RepMaxGridView.this);
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollAxis == ScrollDirection.NONE) {
                scrollAxis = Math.abs(distanceX) > Math.abs(distanceY) ? ScrollDirection.HORIZONTAL : ScrollDirection.VERTICAL;
            }

            float originX = origin.x;
            float originY = origin.y;
            if (scrollAxis == ScrollDirection.HORIZONTAL) {
                originX = origin.x - distanceX;
            } else {
                originY = origin.y - distanceY;
            }

            setOrigin(originX, originY);
            clearPressed();
            ViewCompat.postInvalidateOnAnimation(RepMaxGridView.this);

            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (tapListener == null) {
                return;
            }
            handleTap(e, new SimpleOnTapListener() {

                @Override
                public void onColumnHeaderTap(int column) {
                    pressedCell = new Point(column, -1);
                }

                @Override
                public void onCellTap(int column, int row) {
                    pressedCell = new Point(column, row);
                }
            });
            ViewCompat.postInvalidateOnAnimation(RepMaxGridView.this);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (tapListener == null) {
                return super.onSingleTapUp(e);
            }

            onShowPress(e);
            handleTap(e, tapListener);
            return true;
        }
    };

    /**
     * Bounds each coordinate by the minimum origin for the current content and view size and by
     * zero, as passed to MathUtils.clampFloat.
     */
    private void setOrigin(float x, float y) {
        origin.x = MathUtils.clampFloat(x, getMinOriginX(), 0);
        origin.y = MathUtils.clampFloat(y, getMinOriginY(), 0);
    }

    /**
     * Jumps back to the first column and row without redrawing. The change shows on the next draw,
     * for example after refresh.
     */
    public void resetOrigin() {
        origin = new PointF();
    }

    /**
     * Returns the negative of how far the content, row header included, overflows the view width,
     * or 0 if it fits. Ten 240 px columns plus a 160 px header in a 1080 px view overflow by 1480,
     * giving -1480.
     */
    private int getMinOriginX() {
        int minOriginX = (columnCount * cellWidth) + rowHeaderRect.right - getWidth();
        if (minOriginX > 0) {
            minOriginX = -minOriginX;
        } else {
            minOriginX = 0;
        }

        return minOriginX;
    }

    /**
     * Applies the same rule vertically, with the header height taken from cornerRect.bottom.
     * Content shorter than the view gives 0, so there is no vertical scrolling.
     */
    private int getMinOriginY() {
        int minOriginY = (rowCount * cellHeight) + cornerRect.bottom - getHeight();
        if (minOriginY > 0) {
            minOriginY = -minOriginY;
        } else {
            minOriginY = 0;
        }

        return minOriginY;
    }

    private Range getVisibleColumns() {
        return computeRange(contentRect.width(), cellWidth, columnCount, (int) origin.x);
    }

    private Range getVisibleRows() {
        return computeRange(contentRect.height(), cellHeight, rowCount, (int) origin.y);
    }

    private void clearPressed() {
        pressedCell = null;
    }

    /**
     * Clears the highlight 100 ms later on the animation timeline, so a press stays visible
     * briefly after the finger lifts.
     */
    private void clearPressedDelayed() {
        ViewCompat.postOnAnimationDelayed(this, new Runnable() {
            @Override
            public void run() {
                clearPressed();
                ViewCompat.postInvalidateOnAnimation(RepMaxGridView.this);
            }
        }, 100);
    }

    /**
     * Scales by display density and truncates, so at density 2.625, 64 dp becomes 168 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Adds one cell beyond those needed to fill the length, so partly shown cells get drawn.
     * origin / cell is integer division truncating toward zero. For length 600, cell 240 and
     * origin -250 this gives start 1 and end min(4 + 1, total - 1). With total 0 the end is -1 and
     * nothing is drawn.
     */
    public Range computeRange(int length, int cell, int total, int origin) {
        // Indices of the visible cells, the end clamped to the last index
        int endPixel = (int) Math.ceil(length / (float) cell) + 1;
        int startOffset = - (int) Math.ceil(origin / cell);
        int endOffset = Math.min(endPixel + startOffset, total - 1);

        return new Range(startOffset, endOffset);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            origin.x = scroller.getCurrX();
            origin.y = scroller.getCurrY();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Range columnRange = getVisibleColumns();
        Range rowRange = getVisibleRows();

        drawBackground(canvas);
        drawColumnHeaders(canvas, columnRange);
        drawRowHeaders(canvas, rowRange);
        drawCells(canvas, columnRange, rowRange);
        drawGridLines(canvas, columnRange, rowRange);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Four regions
        cornerRect.set(0, 0, rowHeaderWidth, headerHeight);
        columnHeaderRect.set(cornerRect.right, cornerRect.top, getWidth(), cornerRect.bottom);
        rowHeaderRect.set(cornerRect.left, cornerRect.bottom, cornerRect.right, getHeight());
        contentRect.set(columnHeaderRect.left, columnHeaderRect.bottom, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowTouch(event)) {
            getParent().requestDisallowInterceptTouchEvent(true);

            boolean handled = scaleHelper.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (pressedCell != null) {
                    clearPressedDelayed();
                }
                if (lockedAxis == ScrollDirection.NONE) {
                    resetDirection();
                }
            }

            return handled || super.onTouchEvent(event);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

    /**
     * Hands a horizontal drag back to the parent when the grid began at an edge it cannot pass.
     * That means origin 0 while dragging right, or the minimum origin while dragging left. The
     * drag must be mostly horizontal, beyond touchSlop, and already locked horizontal by onScroll.
     * Raw coordinates keep the offset independent of the view's own position.
     */
    private boolean allowTouch(MotionEvent event) {
        boolean allow = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(event.getRawX(), event.getRawY());
                originAtDown = new PointF(origin.x, origin.y);
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getRawX() - downPoint.x;
                float offsetY = event.getRawY() - downPoint.y;

                if (Math.abs(offsetX) > Math.abs(offsetY) && Math.abs(offsetX) > touchSlop) {
                    boolean left = offsetX > 0 && originAtDown.x == 0;
                    boolean right = offsetX < 0 && originAtDown.x == getMinOriginX();
                    if (scrollAxis == ScrollDirection.HORIZONTAL && (left || right)) {
                        allow = false;
                    }
                }
        }

        return allow;
    }

    /**
     * Stores the array without redrawing; refresh applies it.
     */
    public void setCellItems(RepMaxGridItem[][] cellItems) {
        this.cellItems = cellItems;
    }

    /**
     * The labels given here become rowLabels, drawn down the left strip, and set rowCount. The
     * list itself is kept, not copied.
     */
    public void setHeaderColumnLabels(List<String> headerColumnLabels) {
        if (headerColumnLabels == null) {
            throw new IllegalArgumentException("headerColumnLabels must not be null");
        }

        this.rowLabels = headerColumnLabels;
        this.rowCount = headerColumnLabels.size();
    }

    /**
     * The labels given here become columnLabels along the top strip and set columnCount. A new,
     * empty layout cache of that size is also allocated.
     */
    public void setHeaderRowLabels(List<String> headerRowLabels) {
        if (headerRowLabels == null) {
            throw new IllegalArgumentException("headerRowLabels must not be null");
        }

        this.columnLabels = headerRowLabels;
        this.columnCount = headerRowLabels.size();

        headerLayouts = new StaticLayout[columnCount];
    }

    /**
     * Applies newly set labels and cells: drops any press and keeps the scroll position within
     * the new content, then redraws.
     */
    public void refresh() {
        clearPressed();
        setOrigin(origin.x, origin.y);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Null turns off both press highlights and tap callbacks, since onShowPress and onSingleTapUp
     * each check it.
     */
    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Fills only the corner and the two header strips; the content area is not filled. The left
     * border is shifted right by one stroke width so that the whole stroke lands inside the view.
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawRect(cornerRect, backgroundPaint);
        canvas.drawRect(columnHeaderRect, backgroundPaint);
        canvas.drawRect(rowHeaderRect, backgroundPaint);

        // Borders
        float cornerRectBottom = cornerRect.bottom;
        canvas.drawLine(cornerRect.left, cornerRectBottom, contentRect.right, cornerRectBottom, gridPaint);
        canvas.drawLine(cornerRect.left + gridPaint.getStrokeWidth(), cornerRect.top, cornerRect.left + gridPaint.getStrokeWidth(), contentRect.bottom, gridPaint);
        canvas.drawLine(cornerRect.right, cornerRect.top, cornerRect.right, contentRect.bottom, gridPaint);
    }

    /**
     * With left 160, origin.x -280, column 2 and cellWidth 240, this gives 160 - 280 + 480 + 120 =
     * 480.
     */
    private int columnCenterX(int columnIndex) {
        int columnStart = columnHeaderRect.left + (int) origin.x;
        return columnStart + (columnIndex * cellWidth) + (cellWidth / 2);
    }

    /**
     * Returns a header-height rect over one column at the current scroll, used to paint a pressed
     * column header.
     */
    private Rect columnRect(int columnIndex) {
        int columnStart = columnHeaderRect.left + (int) origin.x;
        int columnEnd = columnStart + cellWidth;

        return new Rect(
                (columnIndex * cellWidth) + columnStart,
                columnHeaderRect.top,
                (columnIndex * cellWidth) + columnEnd,
                columnHeaderRect.bottom);
    }

    /**
     * Rows start at cornerRect.bottom, the same edge as columnHeaderRect.bottom used by hit
     * testing and cellBounds.
     */
    private int rowCenterY(int rowIndex) {
        int rowStart = cornerRect.bottom + (int) origin.y;
        return rowStart + (rowIndex * cellHeight) + (cellHeight / 2);
    }

    private Rect cellBounds(int columnIndex, int rowIndex) {
        int columnStart = columnHeaderRect.left + (int) origin.x;
        int rowStart = columnHeaderRect.bottom + (int) origin.y;

        return new Rect(
                (columnIndex * cellWidth) + columnStart,
                (rowIndex * cellHeight) + rowStart,
                (columnIndex * cellWidth) + columnStart + cellWidth,
                (rowIndex * cellHeight) + rowStart + cellHeight);
    }

    /**
     * Measures the glyph bounds of this text, not the font's line height. A baseline at the centre
     * plus half this height therefore centres the visible glyphs.
     */
    private int textHeight(String text, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    /**
     * The paint's centre alignment centres each label horizontally in the strip.
     */
    private void drawRowHeaders(Canvas canvas, Range rowRange) {
        canvas.save();
        canvas.clipRect(rowHeaderRect);
        int i = rowRange.start;

        while (i <= rowRange.end) {
            String label = rowLabels.get(i);
            canvas.drawText(label, rowHeaderRect.left + rowHeaderRect.centerX(), rowCenterY(i) + textHeight(label, rowTextPaint) / 2, rowTextPaint);
            i++;
        }

        canvas.restore();
    }

    /**
     * Each header layout is placed with its origin at the column centre and its block centred
     * vertically in the strip. The pressed highlight is drawn first so the text sits over it. The
     * inner save/restore undoes each translate, and the outer one drops the clip.
     */
    private void drawColumnHeaders(Canvas canvas, Range columnRange) {
        canvas.save();
        canvas.clipRect(columnHeaderRect);

        int i = columnRange.start;
        while(i <= columnRange.end) {
            StaticLayout layout = headerLayout(i);

            int x = columnCenterX(i);
            int height = layout.getHeight();

            // Vertically centre within the column header rect
            int y = columnHeaderRect.centerY() - height / 2;

            if (pressedCell != null && pressedCell.x == i && pressedCell.y == -1) {
                canvas.drawRect(columnRect(i), highlightPaint);
            }

            canvas.save();
            canvas.translate(x, y);
            layout.draw(canvas);
            canvas.restore();

            i++;
        }

        canvas.restore();
    }

    private StaticLayout headerLayout(int index) {
        StaticLayout layout = headerLayouts[index];
        if (layout == null) {
            String label = columnLabels.get(index);
            layout = new StaticLayout(label, columnTextPaint, headerTextWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

            // Cut the label off after the last line that fits the header height
            if (layout.getLineCount() > layout.getLineForVertical(headerTextHeight) + 1) {
                layout = new StaticLayout(label, 0, layout.getLineEnd(layout.getLineForVertical(headerTextHeight)), columnTextPaint, headerTextWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            }

            headerLayouts[index] = layout;
        }

        return layout;
    }

    /**
     * Shows the weight and its unit as one group centred in the cell. With text width 100, spacing
     * 4 and unit width 40 around centre 480, the text starts at 408 and the unit at 512. A missing
     * item shows a placeholder with no unit.
     */
    private void drawCells(Canvas canvas, Range columnRange, Range rowRange) {
        canvas.save();
        canvas.clipRect(contentRect);

        int i = columnRange.start;
        while (i <= columnRange.end) {
            int j = rowRange.start;
            while (j <= rowRange.end) {
                RepMaxGridItem item = cellItems[i][j];

                String itemText = item != null ? item.getWeightString() : "_ _";
                String unitText = item != null ? item.getWeightUnitString() : "";

                int x = columnCenterX(i);
                int y = rowCenterY(j);
                int textHeight = textHeight(itemText, cellTextPaint);
                int textWidth = (int) cellTextPaint.measureText(itemText);
                int unitWidth = (int) unitTextPaint.measureText(unitText);

                int itemStartX = x - ((textWidth + unitSpacing + unitWidth) / 2);
                int itemY = y + textHeight / 2;
                int unitStartX = x + ((textWidth + unitSpacing + unitWidth) / 2) - unitWidth;

                // Whether the cell in the next row holds the same item
                boolean nextItemSame = j < rowCount - 1 && item != null && item == cellItems[i][j + 1];

                // Compares references, so only the very same object repeated in the next row
                // counts. j < rowCount - 1 keeps j + 1 in range. Empty cells and repeated cells
                // take the selected colour.
                boolean drawSelected = item == null || nextItemSame;

                // The paints are shared by all cells, so both colours are set for every cell and
                // no cell inherits the previous one's colour.
                cellTextPaint.setColor((drawSelected) ? selectedTextColor : cellTextColor);
                unitTextPaint.setColor((drawSelected) ? selectedTextColor : unitTextColor);

                if (pressedCell != null && pressedCell.x == i && pressedCell.y == j) {
                    canvas.drawRect(cellBounds(i, j), selectionPaint);
                }

                canvas.drawText(itemText, itemStartX, itemY, cellTextPaint);
                canvas.drawText(unitText, unitStartX, itemY, unitTextPaint);

                j += 1;
            }

            i += 1;
        }

        canvas.restore();
    }

    /**
     * Vertical lines sit on each visible column's right edge and run through the column header.
     * Horizontal lines sit on each visible row's top edge and run through the row header.
     */
    private void drawGridLines(Canvas canvas, Range columnRange, Range rowRange) {
        if (showColumnGridLines) {
            canvas.save();
            canvas.clipRect(cornerRect.right, cornerRect.top, contentRect.right, contentRect.bottom);

            int i = columnRange.start;

            while (i <= columnRange.end) {
                float x = columnHeaderRect.left + ((i + 1) * cellWidth) + (int) origin.x;

                float startY = cornerRect.top;
                float endY = contentRect.bottom;

                canvas.drawLine(x, startY, x, endY, gridPaint);

                i += 1;
            }

            canvas.restore();
        }

        if (showRowGridLines) {
            canvas.save();
            canvas.clipRect(cornerRect.left, cornerRect.bottom, contentRect.right, contentRect.bottom);

            for (int i = rowRange.start; i <= rowRange.end; i++) {
                float y = columnHeaderRect.bottom + (i * cellHeight) + (int) origin.y;

                float startX = cornerRect.left;
                float endX = contentRect.right;

                canvas.drawLine(startX, y, endX, y, gridPaint);
            }

            canvas.restore();
        }
    }

    /**
     * Called on each down, and on lift when no fling began, so the next drag chooses a fresh axis.
     */
    private void resetDirection() {
        scrollAxis = ScrollDirection.NONE;
        lockedAxis = ScrollDirection.NONE;
    }

}
