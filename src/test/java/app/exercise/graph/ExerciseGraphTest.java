/*
 * Checks the values the training-log graph plots, using real exercises and logs saved through the
 * DAOs into a freshly reset database. Each test saves its data, opens the graph screen through its
 * intent and builder, and then calls the fragment's fetchSeries and createPoints directly to read
 * the y values for a graph type id and series index. A numbered graph type picks the metric, and
 * the series index picks the compared exercise in builder order. The last test covers the compare
 * dialog, whose rows take their colours from GraphFragment.COLORS.
 */
package app.exercise.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.ui.GraphFragment;
import app.ui.GraphFragment.GraphSeriesInput;
import app.store.DatabaseHelper;

import chart.line.DataPoint;

import com.github.talderia.galtavo.R;

import com.github.talderia.galtavo.feature.exercise.graph.ExerciseGraphActivity;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import ui.binding.CircleRowBinding;

@RunWith(RobolectricTestRunner.class)
public class ExerciseGraphTest {

    private Context context;
    private TrainingLogDao dao;

    @Before
    public void setUp() {
        // Running AsyncTasks inline on the calling thread makes database loads finish before the
        // next statement, so assertions never see half-loaded data.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        // Resetting the database gives each test a store holding only what it saves itself.
        DatabaseHelper.reset(context);
        dao = new TrainingLogDao(context);
    }

    @Test
    public void weightGraphsPlotOnePointPerWorkout() {
        Exercise bench = exercise("Bench press", ExerciseType.WEIGHT_AND_REPS);
        // Two sets on one date form one workout, so 2024-03-01 must collapse into a single point
        // on each per-workout graph.
        lift(bench, "2024-03-01", 100, 5);
        lift(bench, "2024-03-01", 80, 8);
        lift(bench, "2024-03-05", 110, 3);
        TrainingLogGraphFragment graph = open(bench);

        // On 2024-03-01 the heavier of the 100 kg and 80 kg sets wins, giving 100; the lone 110 kg
        // set gives the second point.
        assertArrayEquals(new double[]{100, 110}, points(graph, 1, 0), 0.001); // max weight
        // The 8 comes from the 80 kg x 8 set, not from the heavier 100 kg x 5 set, so reps and
        // weight are maximised independently.
        assertArrayEquals(new double[]{8, 3}, points(graph, 4, 0), 0.001); // max reps
        // Volume is weight times reps for one set: 80 x 8 = 640 beats 100 x 5 = 500, and 110 x 3 =
        // 330.
        assertArrayEquals(new double[]{640, 330}, points(graph, 13, 0), 0.001); // best set volume
        assertEquals(2, points(graph, 11, 0).length); // rep maxes: a series per rep count draws
    }

    @Test
    public void repMaxesOverAPeriodKeepOnlySetsThatBeatEarlierBests() {
        Exercise bench = exercise("Bench press", ExerciseType.WEIGHT_AND_REPS);
        lift(bench, "2024-03-01", 100, 5);
        lift(bench, "2024-03-05", 90, 5);
        lift(bench, "2024-03-06", 110, 3);
        TrainingLogGraphFragment graph = open(bench);

        // 90 kg x 5 beats no earlier best, so only 110 kg x 3 is a record inside the period.
        List<GraphSeriesInput<TrainingLog>> series = graph.fetchSeries(context, 11, DateUtils.parseIsoDate("2024-03-03"), null);
        // The period starts on 2024-03-03 and has no end, yet the 2024-03-01 best still counts as
        // the earlier record that later sets must beat.
        assertEquals(1, series.size());
        assertEquals(1, series.get(0).items.size());
        // The single record left is the 110 kg set from 2024-03-06.
        assertEquals(110, series.get(0).items.get(0).getMetricWeight(), 0.001);
    }

    @Test
    public void cardioGraphsPlotDurationSpeedAndPace() {
        Exercise run = exercise("Run", ExerciseType.DISTANCE_AND_TIME);
        TrainingLog log = new TrainingLog(run.getId(), ExerciseType.DISTANCE_AND_TIME.getId(), "2024-03-01");
        log.setDistance(5);
        log.setDistanceUnitId(DistanceUnit.KILOMETRES.getId());
        log.setDurationSeconds(1500);
        dao.saveLog(log);
        TrainingLogGraphFragment graph = open(run);

        // 1500 seconds is 25 minutes.
        assertArrayEquals(new double[]{25}, points(graph, 6, 0), 0.001); // minutes
        // 5 km in 25 minutes is 5 / (25/60) = 12 km/h.
        assertArrayEquals(new double[]{12}, points(graph, 7, 0), 0.001); // km/h
        // The pace is 25 minutes / 5 km = 5 minutes per km.
        assertArrayEquals(new double[]{5}, points(graph, 12, 0), 0.001); // min/km

        // Binding the first item of graph type 8 writes its formatted value into the fragment's
        // text_value view.
        graph.bindSelectedItem(8, graph.fetchSeries(context, 8, null, null).get(0).items.get(0));
        assertEquals("5.0 km  (1 sets)", ((TextView) graph.requireView().findViewById(R.id.text_value)).getText().toString());
    }

    @Test
    public void comparedExercisesGetOneSeriesEach() {
        Exercise bench = exercise("Bench press", ExerciseType.WEIGHT_AND_REPS);
        Exercise squat = exercise("Squat", ExerciseType.WEIGHT_AND_REPS);
        lift(bench, "2024-03-01", 100, 5);
        lift(squat, "2024-03-02", 140, 5);
        lift(squat, "2024-03-04", 150, 3);
        TrainingLogGraphFragment graph = open(bench, squat);

        List<GraphSeriesInput<TrainingLog>> series = graph.fetchSeries(context, 1, null, null);
        assertEquals(2, series.size());
        // Series follow the order the exercises were passed to the builder, so the second exercise
        // gives the second series, which is titled with its name.
        assertEquals("Squat", series.get(1).title);
        // Series 1 plots only the squat's two workouts, so one exercise's logs never leak into
        // another's series.
        assertArrayEquals(new double[]{140, 150}, points(graph, 1, 1), 0.001);
    }

    @Test
    public void compareDialogListsEachExerciseInItsColourAndRemovesOne() {
        ArrayList<Exercise> exercises = new ArrayList<>(List.of(
                exercise("Bench press", ExerciseType.WEIGHT_AND_REPS), exercise("Squat", ExerciseType.WEIGHT_AND_REPS)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExerciseCompareFragment dialog = ExerciseCompareFragment.newInstance(exercises);
        dialog.show(activity.getSupportFragmentManager(), "compare");
        // Idling the main looper lets the dialog's show transaction run and its view get built.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rows = dialog.requireView().findViewById(R.id.exerciseCompare_itemContainer);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            CircleRowBinding row = CircleRowBinding.bind(rows.getChildAt(i));
            assertEquals(exercises.get(i).getName(), row.label.getText().toString());
            // Row i gets the colour at index i of GraphFragment.COLORS, the same order the graph
            // uses for its series.
            assertEquals(GraphFragment.COLORS[i], row.circle.getColour());
        }
        // Clicking a row's image removes that exercise, and the rows after it move up.
        CircleRowBinding.bind(rows.getChildAt(0)).image.performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("Squat", CircleRowBinding.bind(rows.getChildAt(0)).label.getText().toString());
    }

    /**
     * Saves through ExerciseDao and returns the stored item, so later logs can point at its
     * database id.
     */
    private Exercise exercise(String name, ExerciseType type) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(type.getId());
        exercise.setWeightUnitId(1); // metric
        return new ExerciseDao(context).saveExercise(exercise).getItem();
    }

    /**
     * Saves one set per call; calls with the same date add sets to the same workout.
     */
    private void lift(Exercise exercise, String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(exercise.getId(), ExerciseType.WEIGHT_AND_REPS.getId(), date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        dao.saveLog(log);
    }

    /**
     * Opens the graph screen through its intent, carrying a builder for the given exercises, then
     * idles so the fragment is attached before it is taken from the fragment manager.
     */
    private TrainingLogGraphFragment open(Exercise... exercises) {
        ExerciseGraphActivity activity = Robolectric.buildActivity(ExerciseGraphActivity.class,
                IntentFactory.createExerciseGraphIntent(context, "Graph",
                        new TrainingLogGraphFragment.TrainingLogGraphBuilder(exercises))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This relies on the graph fragment being the first one the activity adds.
        return (TrainingLogGraphFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The y values the graph type plots for the series at the index, over all dates. */
    private double[] points(TrainingLogGraphFragment graph, int graphTypeId, int seriesIndex) {
        List<GraphSeriesInput<TrainingLog>> series = graph.fetchSeries(context, graphTypeId, null, null);
        // Points are built from the chosen series' items over all dates, because fetchSeries is
        // given no start or end.
        List<DataPoint> points = graph.createPoints(graphTypeId, series.get(seriesIndex).items);
        double[] values = new double[points.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = points.get(i).y;
        }
        return values;
    }
}
