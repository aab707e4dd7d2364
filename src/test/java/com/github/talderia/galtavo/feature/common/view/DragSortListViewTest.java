/*
 * Drives a DragSortListView with synthetic touch events and checks the (from, to) pairs its drop
 * listener reports. The list is a measured 400×400 view of four 50px rows. createList can add a
 * non-selectable header row and a 40px handle view at the right edge of each row, and touch sends
 * single down, move or up events. Every drop is added to the drops list, which each test starts
 * with empty because JUnit makes a new test instance per test method.
 */
package com.github.talderia.galtavo.feature.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

    private static final int ROW = 50;
    /**
     * Each entry is {from, to} exactly as passed to the drop listener, in call order.
     */
    private final List<int[]> drops = new ArrayList<>();

    /** A laid-out list of four 50px rows, with a drag handle at the right of each row if asked. */
    private DragSortListView createList(final boolean withHandles, boolean withHeader) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity);
        if (withHeader) {
            View header = new View(activity);
            // The header takes the first 50px, so rows start at y = 50 and list positions run one
            // above adapter positions.
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
            list.addHeaderView(header, null, false);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("A", "B", "C", "D")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                TextView text = new TextView(parent.getContext());
                text.setText(getItem(position));
                // The text gets weight 1 and fills what the handle leaves, so with handles the
                // text spans x 0–360 and the handle x 360–400.
                row.addView(text, new LinearLayout.LayoutParams(0, ROW, 1f));
                if (withHandles) {
                    View handle = new View(parent.getContext());
                    // The handle is recognised by this id; rows built without it have no handle to
                    // grab.
                    handle.setId(R.id.drag_handle);
                    row.addView(handle, new LinearLayout.LayoutParams(40, ROW));
                }
                return row;
            }
        });
        list.setDropListener((from, to) -> drops.add(new int[] { from, to }));
        activity.setContentView(list);
        // Explicit measure and layout give the rows real bounds, so touch coordinates map onto
        // rows without waiting for a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        return list;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant with no meta state; recycle returns the
        // event to MotionEvent's pool once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingARowByItsHandleReportsTheMoveInAdapterPositions() {
        DragSortListView list = createList(true, true);

        // Row "A" is below the 50px header; it is dropped on row "C".
        touch(list, MotionEvent.ACTION_DOWN, 380, 75);
        touch(list, MotionEvent.ACTION_MOVE, 380, 120);
        touch(list, MotionEvent.ACTION_UP, 380, 175);

        // y = 75 lies in row A (50–100) and x = 380 in its handle; y = 175 lies in row C
        // (150–200), so the listener gets adapter positions 0 and 2, not list positions 1 and 3.
        assertEquals(1, drops.size());
        assertEquals(0, drops.get(0)[0]);
        assertEquals(2, drops.get(0)[1]);
    }

    @Test
    public void aDropBelowTheLastRowMovesToTheEndAndTouchesOutsideTheHandleOrWithDragOffDoNothing() {
        DragSortListView list = createList(true, false);

        // x = 100 is on the text, not the handle, so the gesture never becomes a drag and nothing
        // is reported.
        touch(list, MotionEvent.ACTION_DOWN, 100, 25);
        touch(list, MotionEvent.ACTION_UP, 100, 175);
        assertTrue(drops.isEmpty());

        list.setDragEnabled(false);
        // With drag turned off, even a touch on the handle reports nothing.
        touch(list, MotionEvent.ACTION_DOWN, 380, 25);
        touch(list, MotionEvent.ACTION_UP, 380, 175);
        assertTrue(drops.isEmpty());

        list.setDragEnabled(true);
        touch(list, MotionEvent.ACTION_DOWN, 380, 75);
        // Row B (position 1) spans y 50–100; y = 390 is below row D's bottom at 200, and the drop
        // goes to the last position, 3.
        touch(list, MotionEvent.ACTION_UP, 380, 390);
        assertEquals(1, drops.size());
        assertEquals(1, drops.get(0)[0]);
        assertEquals(3, drops.get(0)[1]);
    }

    @Test
    public void rowsWithoutAHandleAreDraggedAfterALongPress() {
        DragSortListView list = createList(false, false);

        // Without handles, the touch at y = 175 in row D (position 3) is held on the paused main
        // looper past the long-press timeout, with a 500ms margin, which starts the drag; ending
        // at y = 25 in row A gives (3, 0).
        touch(list, MotionEvent.ACTION_DOWN, 100, 175);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        touch(list, MotionEvent.ACTION_MOVE, 100, 40);
        touch(list, MotionEvent.ACTION_UP, 100, 25);

        assertEquals(1, drops.size());
        assertEquals(3, drops.get(0)[0]);
        assertEquals(0, drops.get(0)[1]);
    }
}
