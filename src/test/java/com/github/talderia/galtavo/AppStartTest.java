/*
 * Checks that Robolectric starts the app with App as its application, that App.getAppContext
 * returns that instance, and that launching MainActivity with a "date" extra makes that day
 * App.getCurrentDate.
 */
package com.github.talderia.galtavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import app.store.DatabaseHelper;

import com.github.talderia.galtavo.feature.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifestAndOpensTheLauncherOnTheGivenDay() {
        // The cast succeeds only if the manifest names App as the application class.
        App app = (App) RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertSame(app, App.getAppContext());

        // The date is passed as an ISO string and is expected back unchanged.
        Intent intent = new Intent(app, MainActivity.class).putExtra("date", "2024-03-05");
        try (ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            assertEquals("2024-03-05", App.getCurrentDate());
        }
    }
}
