/*
 * Shows a dialog that lists a routine's sections in a drag-and-drop list so their order can be
 * changed. Drops rearrange the adapter's list in memory only. The save button writes that order
 * through RoutineSectionDao, shows a toast and posts a RoutineReorderedEvent on the shared bus,
 * while cancel closes without writing. onCreate reads the routine id from the arguments,
 * onCreateView binds the list view, and onActivityCreated loads the sections, which needs both.
 */
package app.routine;

import androidx.fragment.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.event.RoutineReorderedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import app.db.RoutineSectionDao;

import java.util.List;

public class RoutineReorderFragment extends DialogFragment {
    private static final String KEY_ROUTINE_ID = "routine_id";

    private long routineId;
    private DragSortListView reorderListView;
    /**
     * Null until loadSections runs; the drop and save listeners check for that.
     */
    private RoutineSectionAdapter sectionAdapter;

    /**
     * The routine id travels in the arguments bundle; onCreate reads it back.
     */
    public static RoutineReorderFragment newInstance(long routineId) {
        final RoutineReorderFragment f = new RoutineReorderFragment();

        final Bundle args = new Bundle();
        args.putLong(KEY_ROUTINE_ID, routineId);
        f.setArguments(args);

        return f;
    }

    /**
     * Moves the dragged section from index from to index to, and ignores drops with out-of-range
     * indices. Example: with [A, B, C], a drop from 0 to 2 removes A, leaving [B, C], then inserts
     * it at 2, giving [B, C, A].
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (sectionAdapter == null) {
                return;
            }

            List<RoutineSection> sections = sectionAdapter.getItems();
            if (sections != null) {
                if (from >= 0 && to >= 0 && from < sections.size() && to < sections.size()) {
                    RoutineSection section = sections.get(from);
                    sections.remove(section);
                    sections.add(to, section);
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * An empty or missing list saves nothing and sends no event, but dismiss() still runs.
     */
    private View.OnClickListener addButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sectionAdapter != null) {
                List<RoutineSection> sections = sectionAdapter.getItems();
                if (sections != null && !sections.isEmpty()) {
                    // Save the new order to the database
                    RoutineSectionDao dao = new RoutineSectionDao(getActivity());
                    dao.reorderSections(sections);

                    ToastUtils.showToast(getActivity(), R.string.toast_routine_reorder_saved);

                    // Notify any event subscribers
                    final RoutineReorderedEvent event = new RoutineReorderedEvent(sections);
                    InstanceHolder.getInstance().post(event);
                }
            }
            dismiss();
        }
    };

    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_routine_reorder, container, false);
        bindList(v);
        bindButtons(v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            routineId = args.getLong(KEY_ROUTINE_ID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so reorderListView is already bound when loadSections sets the
        // adapter.
        super.onActivityCreated(savedInstanceState);

        updateTitle();
        loadSections();
    }

    private void bindList(View v) {
        reorderListView = ViewUtils.findById(v, R.id.routine_reorder_list);
        reorderListView.setEmptyView(v.findViewById(R.id.routine_reorder_list_empty));
        // The drop listener is registered before any adapter exists, so an early drop hits the
        // null-adapter guard.
        reorderListView.setDropListener(dropListener);
    }

    private void bindButtons(View v) {
        v.findViewById(R.id.routine_reorder_add_button).setOnClickListener(addButtonClickListener);
        v.findViewById(R.id.routine_reorder_cancel_button).setOnClickListener(cancelButtonClickListener);
    }

    /**
     * The first call creates and attaches the adapter. Later calls replace its items and refresh,
     * keeping the same adapter that the listeners read from.
     */
    private void loadSections() {
        RoutineSectionDao dao = new RoutineSectionDao(getActivity());
        List<RoutineSection> sections = dao.getByRoutine(routineId);

        if (sectionAdapter == null) {
            sectionAdapter = new RoutineSectionAdapter(getActivity(), sections);
            reorderListView.setAdapter(sectionAdapter);
        } else {
            sectionAdapter.setItems(sections);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getDialog() is null when the fragment is not shown as a dialog, so the title is set only
     * when a dialog exists.
     */
    private void updateTitle() {
        if (getDialog() != null) {
            getDialog().setTitle(R.string.dialog_routine_reorder_title);
        }
    }
}
