/*
 * Lists training logs in a list adapter, showing a date header only above the first log of each
 * run of equal dates. The adapter compares each item with the one before it to decide the header,
 * and each view holder binds its log into a TrainingLogLayout whose header and details sections
 * also receive the fragment manager. Tapping the date header passes the bound log to the
 * OnLogSelectedListener.
 */
package app.exercise.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogLayout;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adapter showing training logs, with a date header above the first log of each date.
 */
public class TrainingLogAdapter extends ViewHolderAdapter<TrainingLog, TrainingLogAdapter.TrainingLogViewHolder>
{

	private final OnLogSelectedListener callback;
	private final FragmentManager fragmentManager;

	public interface OnLogSelectedListener
	{

		/**
		 * A log has been selected.
		 *
		 * @param log The {@link TrainingLog} that was selected.
		 */
		void onLogSelected(TrainingLog log);
	}

	public TrainingLogAdapter(
			Context context, FragmentManager fragmentManager, List<TrainingLog> entries, OnLogSelectedListener callback)
	{
		super(context, entries);
		this.fragmentManager = fragmentManager;
		this.callback = callback;
	}

	/**
	 * Only adjacent dates are compared, so each date's logs must be contiguous in the list; for
	 * example dates A, A, B, A give headers at positions 0, 2 and 3.
	 */
	private boolean isFirstOfDate(int position)
	{
		// Always show header for first position
		if (position == 0) {
			return true;
		}

		// position is at least 1 here, so position - 1 is a valid index.
		TrainingLog currentLog = getItem(position);
		TrainingLog previousLog = getItem(position - 1);

		// Show header if date differs for previous item
		return !(currentLog.getDate().equals(previousLog.getDate()));
	}

	@Override
	protected void bindViewHolder(int position, TrainingLogViewHolder viewHolder)
	{
		TrainingLog entry = getItem(position);
		viewHolder.bind(entry, isFirstOfDate(position));
	}

	@Override
	protected TrainingLogViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent)
	{
		View view = inflater.inflate(R.layout.row_exercise_history, parent, false);
		return new TrainingLogViewHolder(view, this.fragmentManager, this.callback);
	}

	public static class TrainingLogViewHolder extends ViewHolder
	{

		private final View dateHeader;
		private final TextView dateText;
		private final TrainingLogLayout logLayout;

		private final OnLogSelectedListener callback;
		private final FragmentManager fragmentManager;

		private TrainingLog log;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				onItemClicked();
			}
		};

		public TrainingLogViewHolder(View itemView, FragmentManager fragmentManager, OnLogSelectedListener callback)
		{
			super(itemView);

			this.fragmentManager = fragmentManager;

			this.callback = callback;

			this.dateHeader = itemView.findViewById(R.id.training_log_dialog_fragment_item_date_header);
			// Only the date header carries the click listener, so a tap on the header reports the
			// row's log to the callback.
			this.dateHeader.setOnClickListener(clickListener);
			this.dateText = (TextView) itemView.findViewById(R.id.training_log_dialog_fragment_item_date);
			this.logLayout = (TrainingLogLayout) itemView.findViewById(R.id.training_log_dialog_fragment_item_log);
		}

		private String formatDate(TrainingLog trainingLog)
		{
			String formattedDate;
			String datePattern;
			Calendar currentCal = Calendar.getInstance();
			Calendar logCal = DateUtils.parseIsoDate(trainingLog.getDate());
			// Only the year is compared with today's; a log from the current year drops the year
			// from its header, any other year keeps it.
			if (logCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
				datePattern = "EEEE, MMMM d";
			} else {
				datePattern = "EEEE, MMMM d yyyy";
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
			formattedDate = dateFormat.format(logCal.getTime());
			return formattedDate;
		}

		/**
		 * Does nothing until bind has stored a log or when no callback was supplied.
		 */
		private void onItemClicked()
		{
			if (this.log != null && this.callback != null) {
				this.callback.onLogSelected(this.log);
			}
		}

		public void bind(TrainingLog trainingLog, boolean showHeader)
		{
			// Stored so a later header click reports the log this recycled holder currently shows.
			this.log = trainingLog;

			// Bind log
			this.logLayout.setTrainingLog(this.log);

			// Bind the layout's sections with the fragment manager
			this.logLayout.header.bind(this.fragmentManager, trainingLog);
			this.logLayout.details.bind(this.fragmentManager, trainingLog);

			// Both branches set visibility because holders are reused, and a header left visible
			// from an earlier item would otherwise remain.
			if (showHeader) {
				// Set date
				this.dateText.setText(formatDate(this.log));
				this.dateHeader.setVisibility(View.VISIBLE);
			} else {
				// Hide header
				this.dateHeader.setVisibility(View.GONE);
			}
		}
	}
}
