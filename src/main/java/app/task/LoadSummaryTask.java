package app.task;

import android.content.Context;

import app.db.MeasurementRecordDao;
import app.db.StatisticsRepository;
import app.db.WorkoutCommentDao;
import app.db.WorkoutTimeDao;

import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.util.AppSettings;

import java.util.Collections;
import java.util.List;

/**
 * Loads everything one workout day shows: the sets grouped by exercise, the workout comment, the
 * workout time and, when the settings show them in the log, the day's measurements.
 */
public class LoadSummaryTask extends BackgroundTask<LoadSummaryTask.SummaryResult> {

    private final String date;

    public LoadSummaryTask(Context context, String date, ResultCallback<SummaryResult> callback) {
        super(context, callback);
        this.date = date;
    }

    @Override
    protected SummaryResult computeResult() {
        SummaryResult result = new SummaryResult();
        result.summaries = new StatisticsRepository(appContext).getSummariesForDate(date);
        result.comment = new WorkoutCommentDao(appContext).getByDate(date).orNull();
        result.workoutTime = new WorkoutTimeDao(appContext).findByDate(date).orNull();
        result.measurements = AppSettings.isMeasurementTrackerShowInWorkoutLog()
                ? new MeasurementRecordDao(appContext).getRecordsOnDate(date)
                : Collections.<MeasurementRecord>emptyList();
        return result;
    }

    /**
     * One day's data; comment and workoutTime are null when the day has none.
     */
    public static class SummaryResult {
        public List<TrainingLogSummary> summaries;
        public WorkoutComment comment;
        public WorkoutTime workoutTime;
        public List<MeasurementRecord> measurements;

        public boolean hasComment() {
            return comment != null;
        }

        public boolean hasWorkoutTime() {
            return workoutTime != null;
        }
    }
}
