package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.fragment.app.ListFragment;

import com.github.talderia.galtavo.util.AppLog;

/**
 * A base Fragment class for saving list view scroll state on activity recreation. Any ListFragment
 * containing a long list that we allow the user to scroll through should extend this Fragment.
 */
public abstract class BaseListFragment extends ListFragment {

    /**
     * A value of -1 means no position is saved. Anything above -1 is waiting to be restored.
     */
    protected int listPosition = -1;
    protected int listTop;

    /**
     * Reset the scroll position state.
     */
    private void resetScrollState() {
        listPosition = -1;
        listTop = 0;
    }

    /**
     * Get the current scroll position top offset.
     */
    private int getListTopOffset() {
        // This is the top of the first attached child, which is negative when it is partly
        // scrolled off. For example, scrolling 30px into the first row gives -30. It is 0 when
        // there are no children.
        int topOffset = 0;

        ViewGroup listView = getListView();
        if (listView != null && listView.getChildCount() > 0) {
            View firstItem = listView.getChildAt(0);
            if (firstItem != null) {
                topOffset = firstItem.getTop();
            }
        }

        return topOffset;
    }

    /**
     * Check if we have the list view and adapter available for the on screen list.
     *
     * @return True if the list already has an adapter
     */
    private boolean hasAdapter() {
        return getView() != null && getListView() != null && getListView().getAdapter() != null;
    }

    /**
     * Check if we currently have a list view.
     */
    private boolean hasListView() {
        return getView() != null && getListView() != null;
    }

    /**
     * Check if there is a saved scroll position for the list.
     *
     * @return True if we have saved the scroll position
     */
    private boolean hasSavedPosition() {
        return listPosition > -1;
    }

    /**
     * Restore the scroll position if there is one stored.
     *
     * @param savedInstanceState saved instance state
     */
    private void restoreScrollState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key falls back to -1, so restoring that bundle restores nothing.
            listPosition = savedInstanceState.getInt("list_position", -1);
            listTop = savedInstanceState.getInt("list_top");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoreScrollState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // If this throws IllegalStateException, nothing is saved and the message is only logged. A
        // later restore then finds no position.
        try {
            final int position = getListView().getFirstVisiblePosition();
            final int top = getListTopOffset();
            outState.putInt("list_position", position);
            outState.putInt("list_top", top);
        } catch (IllegalStateException e) {
            AppLog.logDebug("BaseListFragment state not saved: " + e.getMessage());
        }
    }

    @Override
    public void setListAdapter(ListAdapter listAdapter) {
        // This is read before the change so that restoration runs only when the first adapter is
        // set, not when one is replaced.
        boolean hadAdapter = hasAdapter();

        super.setListAdapter(listAdapter);

        if (hasSavedPosition() && hasListView() && !hadAdapter) {
            // Post the position restoration so it runs after the adapter change.
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getListView().setSelectionFromTop(listPosition, listTop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The position is cleared whether or not restoring succeeded, so it is applied
                    // at most once.
                    resetScrollState();
                }
            });
        }
    }
}
