package com.github.talderia.galtavo.feature.exercise.stats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.TabbedPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.db.ExerciseDao;
import app.exercise.graph.TrainingLogGraphFragment;
import feature.personalrecord.PersonalRecordFragment;

/**
 * The statistics screen of one exercise: its pages in a view pager with tabs. It joins the former
 * cardio and resistance statistics screens, which differed only in their pages.
 */
public class ExerciseStatsActivity extends FragmentActivity {

    /**
     * Makes the fragment of each page. Each is called only when the pager first needs the page.
     */
    public static final class Loaders {
        private Loaders() {
        }

        /**
         * The exercise's statistics page.
         */
        public static Fragment loadStatsPage(Exercise exercise) {
            return ExerciseStatsFragment.newInstance(exercise.getId());
        }

        /**
         * The exercise's personal records page, with its options menu.
         */
        public static Fragment loadRecordsPage(Exercise exercise) {
            return PersonalRecordFragment.newInstance(exercise.getId(), true);
        }

        /**
         * The exercise's graph page, loaded when it is first shown.
         */
        public static Fragment loadGraphPage(Exercise exercise) {
            return new TrainingLogGraphFragment.TrainingLogGraphBuilder(exercise)
                    .setLazyLoad(true)
                    .build();
        }
    }

    private ViewPager pager;

    public static Intent createIntent(Context context, long exerciseId) {
        Intent intent = new Intent(context, ExerciseStatsActivity.class);
        intent.putExtra("exercise_id", exerciseId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_stats);

        long exerciseId = getIntent().getLongExtra("exercise_id", -1);
        // getById throws when the row is gone, so getByIds checks first.
        ExerciseDao exerciseDao = new ExerciseDao(this);
        Exercise exercise = exerciseDao.getByIds(exerciseId).isEmpty() ? null : exerciseDao.getById(exerciseId);
        if (exercise == null) {
            // The exercise was deleted or the extra is missing: nothing to show.
            finish();
            return;
        }
        setTitle(exercise.getName());

        pager = findViewById(R.id.pager);
        pager.setAdapter(new TabbedPagerAdapter(getSupportFragmentManager(), createPages(exercise)));
        // Neighbouring pages stay alive, so switching tabs does not reload them.
        pager.setOffscreenPageLimit(2);
    }

    /**
     * The pages shown for the exercise, in tab order.
     */
    protected List<TabbedPagerAdapter.Page> createPages(Exercise exercise) {
        List<TabbedPagerAdapter.Page> pages = new ArrayList<>();
        pages.add(new TabbedPagerAdapter.ProducerPage(getString(R.string.exercise_stats_tab_stats),
                new ExerciseStatsPageLoader(exercise)));
        pages.add(new TabbedPagerAdapter.ProducerPage(getString(R.string.exercise_stats_tab_records),
                new ExerciseRecordsPageLoader(exercise)));
        pages.add(new TabbedPagerAdapter.ProducerPage(getString(R.string.exercise_stats_tab_graph),
                new ExerciseGraphPageLoader(exercise)));
        return pages;
    }

    /**
     * Called by the records page after the exercise's sets changed: the caller is told that the
     * exercise's data changed.
     */
    public void onPersonalRecordsUpdated() {
        setResult(RESULT_OK);
    }
}
