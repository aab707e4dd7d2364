package feature.personalrecord;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

import app.db.TrainingLogDao;

/**
 * The history of one personal record: every set, oldest first, that beat the earlier best for the
 * given rep count, within an optional date range (ISO dates, both ends included).
 */
public class PersonalRecordHistoryDialog extends DialogFragment {

    private static final String KEY_EXERCISE_ID = "exercise_id";
    private static final String KEY_REPS = "reps";
    private static final String KEY_ESTIMATED = "estimated";
    private static final String KEY_START = "start_date";
    private static final String KEY_END = "end_date";

    /**
     * @param reps      the rep count of the record (the row's nRM)
     * @param estimated rank sets by estimated one rep max instead of by weight
     * @param startIso  first day of the range, or null for no lower bound
     * @param endIso    last day of the range, or null for no upper bound
     */
    public static PersonalRecordHistoryDialog newInstance(long exerciseId, int reps, boolean estimated,
                                                          String startIso, String endIso) {
        Bundle args = new Bundle();
        args.putLong(KEY_EXERCISE_ID, exerciseId);
        args.putInt(KEY_REPS, reps);
        args.putBoolean(KEY_ESTIMATED, estimated);
        args.putString(KEY_START, startIso);
        args.putString(KEY_END, endIso);
        PersonalRecordHistoryDialog dialog = new PersonalRecordHistoryDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The sets that set a new best for the rep count, in the given (date, id) order. A set counts
     * for the rep count when it has at least that many reps; it is kept when it is strictly better
     * than the best before it. Sets outside the range are neither kept nor compared.
     */
    public static List<TrainingLog> recordHistory(List<TrainingLog> logs, int reps, boolean estimated,
                                                  String startIso, String endIso) {
        List<TrainingLog> history = new ArrayList<>();
        double best = 0;
        for (TrainingLog log : logs) {
            String date = log.getDate();
            if (log.getReps() < reps || (startIso != null && date.compareTo(startIso) < 0)
                    || (endIso != null && date.compareTo(endIso) > 0)) {
                continue;
            }
            double value = estimated ? log.getOneRepMax(log.getWeightUnit()) : log.getMetricWeight();
            if (value > best) {
                best = value;
                history.add(log);
            }
        }
        return history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int reps = args.getInt(KEY_REPS);
        List<TrainingLog> logs = new TrainingLogDao(requireContext())
                .queryLogsForExercise(args.getLong(KEY_EXERCISE_ID));
        List<TrainingLog> history = recordHistory(logs, reps, args.getBoolean(KEY_ESTIMATED),
                args.getString(KEY_START), args.getString(KEY_END));

        List<CharSequence> rows = new ArrayList<>();
        SpannableBuilder formatter = new SpannableBuilder(requireContext());
        for (TrainingLog log : history) {
            rows.add(new SpannableStringBuilder(DateUtils.formatLongDate(DateUtils.parseIsoDate(log.getDate())))
                    .append("  ")
                    .append(formatter.formatLog(log)));
        }

        View view = inflater.inflate(R.layout.dialog_personal_record_history, container, false);
        ListView list = view.findViewById(R.id.personal_record_history_list);
        list.setEmptyView(view.findViewById(R.id.personal_record_history_empty));
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(getString(R.string.training_log_item_title, requireArguments().getInt(KEY_REPS)));
        }
    }
}
