package com.github.talderia.galtavo.feature.common.view.dragsortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.talderia.galtavo.R;

/**
 * A ListView whose rows the user can drag to a new place. A drag starts when a row is touched on
 * its drag handle (a child view with the id drag_handle), or, in rows without a handle, when the
 * row is long-pressed. The dragged row follows the finger; on release the DropListener is told the
 * move, in positions of the adapter given to setAdapter (header rows not counted). The list itself
 * does not reorder anything: the listener updates the adapter.
 */
public class DragSortListView extends ListView {

    /**
     * Told where a dragged row was dropped.
     */
    public interface DropListener {
        /**
         * @param from the adapter position the row was dragged from
         * @param to the adapter position it was dropped at
         */
        void drop(int from, int to);
    }

    private final Paint floatPaint = new Paint();
    private final Rect handleRect = new Rect();
    private DropListener dropListener;
    private ListAdapter inputAdapter;
    private boolean dragEnabled = true;

    private float lastX;
    private float lastY;
    /** The list position of the dragged row, or -1 when no drag is under way. */
    private int dragPosition = -1;
    private View draggedView;
    private Bitmap floatBitmap;
    private float floatY;
    private float touchOffset;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (canDrag() && isItemPosition(position) && findHandle(view) == null) {
                    startDrag(position);
                    return true;
                }
                return false;
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        if (!dragEnabled) {
            stopDrag();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * @return the adapter given to setAdapter, without the header and footer wrapper
     */
    public ListAdapter getInputAdapter() {
        return inputAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inputAdapter = adapter;
        super.setAdapter(adapter);
    }

    private boolean canDrag() {
        return dragEnabled && dropListener != null && inputAdapter != null;
    }

    private boolean isItemPosition(int position) {
        int first = getHeaderViewsCount();
        return position >= first && position < first + inputAdapter.getCount();
    }

    private static View findHandle(View row) {
        View handle = row.findViewById(R.id.drag_handle);
        return handle != null && handle.getVisibility() == VISIBLE ? handle : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && canDrag()) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION && isItemPosition(position)) {
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = row == null ? null : findHandle(row);
                if (handle != null) {
                    handle.getDrawingRect(handleRect);
                    offsetDescendantRectToMyCoords(handle, handleRect);
                    if (handleRect.contains((int) event.getX(), (int) event.getY())) {
                        startDrag(position);
                        return true;
                    }
                }
            }
        }
        return dragPosition != -1 || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == -1) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return;
        }

        // The list's own press and long-press handling of this gesture ends here.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, lastX, lastY, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        dragPosition = position;
        draggedView = row;
        floatY = lastY;
        touchOffset = lastY - row.getTop();
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(floatBitmap));
        }
        row.setAlpha(0.3f);
        invalidate();
    }

    private void finishDrag(float y) {
        int from = dragPosition - getHeaderViewsCount();
        int to = dropPosition(y) - getHeaderViewsCount();
        DropListener listener = dropListener;
        stopDrag();
        if (listener != null && from != to) {
            listener.drop(from, to);
        }
    }

    /**
     * The list position of the item row under y. Above the first row or below the last (or over a
     * header or footer) it is the first or last item.
     */
    private int dropPosition(float y) {
        int firstItem = getHeaderViewsCount();
        int lastItem = firstItem + inputAdapter.getCount() - 1;
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            View firstChild = getChildAt(0);
            return (firstChild != null && y < firstChild.getTop()) ? firstItem : lastItem;
        }
        return Math.max(firstItem, Math.min(lastItem, position));
    }

    private void stopDrag() {
        if (draggedView != null) {
            draggedView.setAlpha(1f);
        }
        draggedView = null;
        dragPosition = -1;
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragPosition != -1 && floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatY - touchOffset, floatPaint);
        }
    }
}
