/*
 * Shows a workout's comment and its time range with duration in one inflated block. It hides each
 * part that has no data, and hides the whole view when neither part has any. initViews runs in the
 * constructor, and bindWorkoutInfo can then be called repeatedly to rebind.
 */
package app.training.view;

import workout.timer.DurationFormatter;
import workout.timer.TimeRangeFormatter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.WorkoutTime;

public class WorkoutInfoView extends FrameLayout {

	private TextView commentView;
	private TextView dateView;
	private TextView timeView;

	private View timeRow;

	public WorkoutInfoView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// With this as the root, the layout is attached inside the FrameLayout, so rootView is
		// this view and the lookups search the inflated children.
		View rootView = View.inflate(context, R.layout.layout_workout_info, this);
		commentView = rootView.findViewById(R.id.workout_comment);
		timeRow = rootView.findViewById(R.id.workout_time_row);
		dateView = rootView.findViewById(R.id.workout_time_date);
		timeView = rootView.findViewById(R.id.workout_time_time);
	}

	public void bindWorkoutInfo(WorkoutComment commentEntity, WorkoutTime time) {
		// A null comment entity, or one with empty text, counts as no comment; a null time hides
		// the time row. For example, an empty comment with a null time hides both parts and sets
		// the view GONE.
		boolean hasComment = commentEntity != null && !TextUtils.isEmpty(commentEntity.getComment());
		boolean hasTime = time != null;
		boolean any = hasComment || hasTime;

		if (hasComment) {
			commentView.setText(commentEntity.getComment());
			commentView.setVisibility(VISIBLE);
		} else {
			commentView.setVisibility(GONE);
		}

		if (hasTime) {
			// The date line shows the time range and the time line the short duration, both taken
			// from the same WorkoutTime.
			CharSequence dateText = TimeRangeFormatter.formatTimeRange(getContext(), time);
			CharSequence timeText = DurationFormatter.formatWorkoutDuration(time,
				DurationFormatter.DurationStyle.SHORT);
			dateView.setText(dateText);
			timeView.setText(timeText);
			timeRow.setVisibility(VISIBLE);
		} else {
			timeRow.setVisibility(GONE);
		}

		if (any) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

}
