package com.github.talderia.galtavo.feature.routine;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RoutineSectionExercise;

import app.routine.CardClickListener;
import app.routine.CardItemClickListener;
import app.routine.CardItemTouchListener;
import app.routine.ExerciseCardClickListener;
import app.routine.MenuItemClickListener;

/**
 * One exercise row of a routine section card: the workout group colour, the exercise name and how
 * its sets are filled in. In edit mode the row shows a remove button and a menu (options, move up,
 * move down). Its actions go to the card that holds it.
 */
public class RoutineSectionCardItemView extends LinearLayout {

    private RoutineSectionCardView card;
    private RoutineSectionExercise exercise;

    private View colourView;
    private TextView nameView;
    private TextView setsView;
    private View removeButton;
    private View menuButton;

    public RoutineSectionCardItemView(Context context) {
        super(context);
    }

    public RoutineSectionCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The remove button asks the card to confirm the removal. */
    public static void onCardClick(RoutineSectionCardItemView itemView, View view) {
        itemView.card.confirmRemoveExercise(itemView.exercise);
    }

    /** The menu button opens the row's popup menu. */
    public static void handleClick(RoutineSectionCardItemView itemView, View view) {
        PopupMenu popup = new PopupMenu(itemView.getContext(), view);
        popup.inflate(R.menu.menu_routine_section_exercise);
        popup.setOnMenuItemClickListener(new MenuItemClickListener(itemView));
        popup.show();
    }

    /** A touch on the row closes the keyboard left open by the add-section field; the touch goes on. */
    public static boolean onCardTouch(RoutineSectionCardItemView itemView, View view, MotionEvent event) {
        return RoutineSectionCardView.handleTouch(itemView.card, view, event);
    }

    public static boolean handleMenuItemClick(RoutineSectionCardItemView itemView, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_routine_exercise_options) {
            itemView.card.showExerciseOptions(itemView.exercise);
        } else if (id == R.id.action_routine_exercise_move_up) {
            itemView.card.moveExercise(itemView.exercise, -1);
        } else if (id == R.id.action_routine_exercise_move_down) {
            itemView.card.moveExercise(itemView.exercise, 1);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colourView = findViewById(R.id.routine_section_exercise_colour);
        nameView = findViewById(R.id.routine_section_exercise_name);
        setsView = findViewById(R.id.routine_section_exercise_sets);
        removeButton = findViewById(R.id.routine_section_exercise_remove);
        menuButton = findViewById(R.id.routine_section_exercise_menu);
    }

    /**
     * Shows the exercise and wires the row to the card.
     */
    public void bind(RoutineSectionCardView card, RoutineSectionExercise exercise, boolean editMode) {
        this.card = card;
        this.exercise = exercise;
        colourView.setBackgroundColor(exercise.getWorkoutGroupId() > 0 ? exercise.getWorkoutGroupColour() : 0);
        nameView.setText(exercise.getExerciseName());
        CharSequence setsText = getSetsText(exercise);
        setsView.setText(setsText);
        setsView.setVisibility(setsText == null ? View.GONE : View.VISIBLE);

        setOnClickListener(new ExerciseCardClickListener(card, exercise));
        setOnTouchListener(new CardItemTouchListener(this));
        removeButton.setOnClickListener(new CardClickListener(this));
        menuButton.setOnClickListener(new CardItemClickListener(this));
        setEditModeEnabled(editMode);
    }

    public void setEditModeEnabled(boolean enabled) {
        removeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public RoutineSectionExercise getExercise() {
        return exercise;
    }

    private CharSequence getSetsText(RoutineSectionExercise item) {
        Resources res = getResources();
        switch (item.getPopulateSetsType()) {
            case PREDEFINED_SETS:
                return res.getQuantityString(R.plurals.number_of_sets, item.getSetCount(), item.getSetCount());
            case COPY_PREVIOUS_WORKOUT:
                return res.getString(R.string.previously_logged_sets);
            default:
                return null;
        }
    }
}
