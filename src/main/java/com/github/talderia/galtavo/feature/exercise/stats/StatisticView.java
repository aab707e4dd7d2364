package com.github.talderia.galtavo.feature.exercise.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

/**
 * One cell of the exercise statistics grid: a statistic's label, its value and, below, the date
 * the value was reached. Clicking the cell runs the statistic's listener.
 */
public class StatisticView extends LinearLayout {

    /**
     * How a cell without a date hides the date line: INVISIBLE keeps its height, so the cell lines
     * up with cells of the same row that show one; GONE drops it.
     */
    public enum EmptyHintMode {
        INVISIBLE, GONE
    }

    private TextView labelView;
    private TextView valueView;
    private TextView hintView;

    public StatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = findViewById(R.id.statistic_label);
        valueView = findViewById(R.id.statistic_value);
        hintView = findViewById(R.id.statistic_hint);
    }

    public void bind(BaseExerciseStatsFragment.StatisticItem item, EmptyHintMode emptyMode) {
        labelView.setText(item.label);
        valueView.setText(item.value);
        hintView.setText(item.date);
        if (TextUtils.isEmpty(item.date)) {
            hintView.setVisibility(emptyMode == EmptyHintMode.GONE ? View.GONE : View.INVISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
        setOnClickListener(item.listener);
        setClickable(item.listener != null);
    }
}
