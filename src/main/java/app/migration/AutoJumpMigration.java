package app.migration;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.util.AppSettings;

/**
 * Version 17 to 18: auto jump and rest timer auto start became settings of each workout group.
 * Every existing group takes over the former app-wide preferences.
 */
public final class AutoJumpMigration {

    private AutoJumpMigration() {
    }

    @SuppressWarnings("deprecation")
    public static void migrate(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("auto_jump_enabled", AppSettings.isGroupExerciseAutoJump() ? 1 : 0);
        values.put("rest_timer_auto_start_enabled", AppSettings.isRestTimerAutoStart() ? 1 : 0);
        db.update("LannoZa", values, null, null);
    }
}
