/*
 * Renders a mixed list of RoutineSection headers and RoutineSectionExercise rows in a ListView,
 * with a separate layout for each kind. getItemViewType picks the row kind from the item's class,
 * and getView dispatches to the matching builder. Each builder reuses convertView only when the
 * holder in its tag reports the same view type; otherwise it inflates a fresh row and tags it with
 * a new holder. Exercise rows show the workout group colour, the name and a sets line, which is
 * hidden when there is no text for it.
 */
package app.routine;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ListBaseAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class RoutineSectionListAdapter extends ListBaseAdapter<Object> {

    /**
     * These values must stay between 0 and getViewTypeCount() minus one, because ListView uses
     * them as indices into its recycler.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_EXERCISE = 1;

    private static abstract class BaseViewHolder {

        int viewType;
    }

    private static class SectionViewHolder extends BaseViewHolder {

        final TextView nameView;

        public SectionViewHolder(View view) {
            nameView = ViewUtils.findViewById(view, R.id.section_name);
        }
    }

    private static class ExerciseViewHolder extends BaseViewHolder {

        final View colourView;
        final TextView nameView;
        final TextView setsView;

        public ExerciseViewHolder(View view) {
            colourView = ViewUtils.findViewById(view, R.id.exercise_colour);
            nameView = ViewUtils.findViewById(view, R.id.exercise_name);
            setsView = ViewUtils.findViewById(view, R.id.exercise_sets);
        }
    }

    public RoutineSectionListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    private View getSectionView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        SectionViewHolder sectionViewHolder;
        // A null convertView, or one built for the other kind, fails this test, so a section
        // layout is inflated instead of casting a mismatched holder.
        if (!isViewType(itemView, TYPE_SECTION)) {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_section, parent, false);
            sectionViewHolder = new SectionViewHolder(itemView);
            itemView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder) itemView.getTag();
        }

        // Fill data
        RoutineSection routineSection = (RoutineSection) getItem(position);
        sectionViewHolder.nameView.setText(routineSection.getName());

        return itemView;
    }

    private View getExerciseView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ExerciseViewHolder exerciseViewHolder;
        if (!isViewType(itemView, TYPE_EXERCISE)) {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_routine_section_exercise, parent, false);
            exerciseViewHolder = new ExerciseViewHolder(itemView);
            itemView.setTag(exerciseViewHolder);
        } else {
            exerciseViewHolder = (ExerciseViewHolder) itemView.getTag();
        }

        // Fill data
        RoutineSectionExercise item = (RoutineSectionExercise) getItem(position);
        exerciseViewHolder.colourView.setBackgroundColor(item.getWorkoutGroupColour());
        exerciseViewHolder.nameView.setText(item.getExerciseName());
        CharSequence setsText = getSetsText(item);
        exerciseViewHolder.setsView.setText(setsText);
        // getSetsText returns null for NONE and for unknown types; TextUtils.isEmpty treats null
        // and empty text the same, so the sets line is then GONE and takes no space.
        exerciseViewHolder.setsView.setVisibility(TextUtils.isEmpty(setsText) ? View.GONE : View.VISIBLE);

        return itemView;
    }

    private CharSequence getSetsText(RoutineSectionExercise item) {
        // For PREDEFINED_SETS, setCount is passed twice: once to pick the plural form and once as
        // the format argument. A count of 3 selects the form for 3 and fills 3 into it.
        switch (item.getPopulateSetsType()) {
            case NONE:
                return null;

            case PREDEFINED_SETS:
                int setCount = item.getSetCount();
                int resId = R.plurals.number_of_sets;
                Resources res = context.getResources();
                return res.getQuantityString(resId, setCount, setCount);

            case COPY_PREVIOUS_WORKOUT:
                return context.getResources().getString(R.string.previously_logged_sets);

            default:
                return null;
        }
    }


    private boolean isViewType(View view, int type) {
        // Every inflated row must carry a BaseViewHolder tag; a row tagged with any other type
        // would throw ClassCastException here.
        return view != null && ((BaseViewHolder) view.getTag()).viewType == type;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a RoutineSection is rendered as an exercise row and is cast to
        // RoutineSectionExercise in getExerciseView.
        return getItem(position) instanceof RoutineSection ? TYPE_SECTION : TYPE_EXERCISE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SECTION) {
            return getSectionView(position, convertView, parent);
        }
        return getExerciseView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here TYPE_SECTION
        // and TYPE_EXERCISE.
        return 2;
    }
}
