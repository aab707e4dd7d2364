package com.github.talderia.galtavo.feature.exercise.graph;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.github.talderia.galtavo.R;

import app.exercise.graph.TrainingLogGraphFragment;

/**
 * A full-screen graph of one or more exercises. The extras are those of
 * TrainingLogGraphFragment.TrainingLogGraphBuilder.toBundle(), plus the title under
 * "exercise_graph_title".
 */
public class ExerciseGraphActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_graph);

        String title = getIntent().getStringExtra("exercise_graph_title");
        if (title != null) {
            setTitle(title);
        }

        // On recreation the fragment manager restores the graph itself.
        if (savedInstanceState == null) {
            TrainingLogGraphFragment fragment = new TrainingLogGraphFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.exercise_graph_container, fragment)
                    .commit();
        }
    }
}
