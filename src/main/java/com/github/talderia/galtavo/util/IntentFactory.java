/*
 * Builds Intents for the app's screens, the rest timer service and system actions such as creating
 * documents, picking files, sharing and viewing URLs. Most methods attach their parameters as
 * string-keyed extras that the target must read back under the same keys. A few delegate to static
 * createIntent methods on the target activities. Share and file-chooser intents are wrapped in a
 * system chooser. Only openUrl starts anything itself; every other method returns an Intent for
 * the caller to use.
 */
package com.github.talderia.galtavo.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.talderia.galtavo.feature.analysis.AnalysisActivity;
import com.github.talderia.galtavo.feature.autobackup.AutomaticBackupActivity;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.feature.exercise.graph.ExerciseGraphActivity;
import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.feature.exercise.overview.ExerciseOverviewActivity;
import com.github.talderia.galtavo.feature.exercise.stats.ExerciseStatsActivity;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.home.MainActivity;
import com.github.talderia.galtavo.feature.measurement.MeasurementActivity;
import com.github.talderia.galtavo.feature.measurement.list.MeasurementListActivity;
import com.github.talderia.galtavo.feature.resttimer.RestTimerService;
import com.github.talderia.galtavo.feature.settings.CalculatePersonalRecordsActivity;
import com.github.talderia.galtavo.feature.settings.SettingsActivity;

import app.exercise.graph.TrainingLogGraphFragment;

import java.io.File;

public class IntentFactory {

    /**
     * The flag travels under the key "confirmation_required", so the activity must read that key,
     * not one named after the parameter.
     */
    public static Intent createCalculateRecordsIntent(Context context, boolean forceRecalculation) {
        Intent intent = new Intent(context, CalculatePersonalRecordsActivity.class);
        intent.putExtra("confirmation_required", forceRecalculation);
        return intent;
    }

    public static Intent createAnalysisIntent(Context context) {
        return new Intent(context, AnalysisActivity.class);
    }

    /**
     * Same as createAutomaticBackupIntent with automaticBackup set to false.
     */
    public static Intent createBackupIntent(Context context) {
        return createAutomaticBackupIntent(context, false);
    }

    public static Intent createAutomaticBackupIntent(Context context, boolean automaticBackup) {
        return AutomaticBackupActivity.createIntent(context, automaticBackup);
    }

    public static Intent createCalendarIntent(Context context) {
        return new Intent(context, CalendarActivity.class);
    }

    public static Intent createCalendarIntentWithOptions(Context context, CalendarActivity.CalendarOptions calendarOptions) {
        return CalendarActivity.createIntent(context, calendarOptions);
    }

    /**
     * ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE asks the system picker for a new writable
     * document; EXTRA_TITLE only suggests the initial file name.
     */
    public static Intent createDocumentIntent(String filename, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TITLE, filename);
        return intent;
    }

    /**
     * The builder's bundle is merged first and the title added after, so a bundle entry keyed
     * "exercise_graph_title" would be replaced by the title.
     */
    public static Intent createExerciseGraphIntent(Context context,
                                                   String actionBarTitle,
                                                   TrainingLogGraphFragment.TrainingLogGraphBuilder queryBuilder) {
        Intent intent = new Intent(context, ExerciseGraphActivity.class);
        intent.putExtras(queryBuilder.toBundle());
        intent.putExtra("exercise_graph_title", actionBarTitle);
        return intent;
    }

    public static Intent createExerciseListIntent(Context context) {
        return new Intent(context, ExerciseListActivity.class);
    }

    public static Intent createExerciseOverviewIntent(Context context, long exerciseId) {
        Intent intent = new Intent(context, ExerciseOverviewActivity.class);
        intent.putExtra("exercise_id", exerciseId);
        return intent;
    }

    public static Intent createExerciseStatsIntent(Context context, long exerciseId) {
        return ExerciseStatsActivity.createIntent(context, exerciseId);
    }

    /**
     * CATEGORY_OPENABLE limits the results to content that can be opened as a stream, and the
     * chooser shows the given title.
     */
    public static Intent createFileChooserIntent(String title, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(intent, title);
    }

    /**
     * Passes a null date, so no "date" extra is added.
     */
    public static Intent createHomeIntent(Context context, boolean flagClearTop) {
        return createMainIntent(context, null, flagClearTop);
    }

    /**
     * The date is added only when non-null. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * MainActivity in the task and finishes the activities above it instead of stacking a new one.
     */
    public static Intent createMainIntent(Context context, String date, boolean flagClearTop) {
        Intent intent = new Intent(context, MainActivity.class);

        if (date != null) {
            intent.putExtra("date", date);
        }
        if (flagClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }

    public static Intent createMeasurementIntent(Context context) {
        return new Intent(context, MeasurementActivity.class);
    }

    public static Intent createMeasurementListIntent(Context context) {
        return new Intent(context, MeasurementListActivity.class);
    }

    /**
     * Targets a Service, so it must be started as a service, not with startActivity; both values
     * go in as long extras.
     */
    public static Intent createRestTimerIntent(Context context,
                                               long exerciseId,
                                               long durationSeconds) {
        Intent intent = new Intent(context, RestTimerService.class);
        intent.putExtra("exercise_id", exerciseId);
        intent.putExtra("duration_seconds", durationSeconds);
        return intent;
    }

    public static Intent createSettingsIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * FileUris turns the file into a Uri, which is set both as data and as EXTRA_STREAM. The
     * read-permission flag lets the receiving app open that Uri.
     */
    public static Intent createShareFileIntent(Context context, String title, File file, String mimeType) {
        Uri uri = FileUris.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri, mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return Intent.createChooser(intent, title);
    }

    /**
     * Shares plain text with an empty subject through a chooser titled chooserTitle.
     */
    public static Intent createShareTextIntent(String text, String chooserTitle) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(emailIntent, chooserTitle);
    }

    /**
     * Calls the full variant with all three option flags false.
     */
    public static Intent createTrainingLogIntent(Context context, long exerciseId) {
        return createTrainingLogIntentWithOptions(context, exerciseId, false, false, false);
    }

    /**
     * Each flag is always written, so the receiver sees an explicit false rather than a missing
     * extra.
     */
    public static Intent createTrainingLogIntentWithOptions(Context context,
                                                            long exerciseId,
                                                            boolean fromNavDrawer,
                                                            boolean promptAddToGroup,
                                                            boolean fromGroupAutoJump) {
        Intent intent = new Intent(context, TrainingLogActivity.class);
        intent.putExtra("exercise_id", exerciseId);
        intent.putExtra("from_nav_drawer", fromNavDrawer);
        intent.putExtra("prompt_add_to_group", promptAddToGroup);
        intent.putExtra("group_auto_jumped", fromGroupAutoJump);
        return intent;
    }

    /**
     * Uri.parse does not validate the string; a malformed URL only fails when an activity tries to
     * handle it.
     */
    public static Intent createViewUrlIntent(String url) {
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Returns false instead of throwing when no installed activity can handle the view intent,
     * such as a URL with an unsupported scheme.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            context.startActivity(createViewUrlIntent(url));
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }

}
