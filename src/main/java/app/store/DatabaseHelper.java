/*
 * Opens the app's SQLite database and builds or migrates its schema. A fresh database goes through
 * onCreate, which creates every table inside one transaction. An existing one goes through
 * onUpgrade into upgradeFrom, which starts at the stored version and runs each numbered step in
 * turn; each step moves a local counter forward so the next step fires. Several steps also read
 * the starting oldVersion, so they skip ALTERs on tables that are only created earlier in the same
 * run. One shared helper is handed out by getInstance and replaced by reset, both under one static
 * lock.
 */
package app.store;

import app.migration.AutoJumpMigration;
import app.migration.DistanceMigration;
import app.migration.MeasurementMigration;
import app.migration.PopulateSetsMigration;

import app.db.BarbellDao;
import app.db.CategoryDao;
import app.db.CommentDao;
import app.db.BodyWeightDao;
import app.db.ExerciseDao;
import app.db.ExerciseGraphFavouriteDao;
import app.db.GoalDao;
import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.db.MeasurementUnitDao;
import app.db.PlateDao;
import app.db.RepMaxGridFavouriteDao;
import app.db.RoutineDao;
import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.db.RoutineSectionExerciseSetDao;
import app.db.TrainingLogDao;
import app.db.WorkoutCommentDao;
import app.db.WorkoutGroupDao;
import app.db.WorkoutGroupExerciseDao;
import app.db.WorkoutTimeDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.talderia.galtavo.model.ExerciseType;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Tells the upgrade steps whether the upgrade came from installing a newer app or from
     * restoring a database; only the measurement migration in upgradeStep14 receives it.
     */
    public enum UpgradeSource {
        ApplicationUpdate,
        DatabaseRestore
    }

    /**
     * Guards creation and replacement of the shared helper in getInstance and reset.
     */
    private static final Object lock = new Object();
    /**
     * volatile so that the unlocked first check in getInstance sees a fully built helper that
     * another thread has published.
     */
    private static volatile DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // Version 22 must stay one past the last step of upgradeFrom, which goes from 21 to 22.
        // SQLiteOpenHelper compares it with the stored user_version to choose between onCreate and
        // onUpgrade, so raising it needs a matching new branch in upgradeFrom.
        super(context, "database.db", null, 22);
    }

    /**
     * Creates the routine tables for databases older than version 2, which did not have them yet.
     */
    private void applyBaseSchema(SQLiteDatabase db) {
        RoutineDao.createTable(db);
        RoutineSectionDao.createTable(db);
        RoutineSectionExerciseDao.createTable(db);
    }

    private void upgradeExerciseTypes(SQLiteDatabase db) {
        // Existing exercises get type id 0 from the column default; only the cardio rows inserted
        // below set a real type.
        db.execSQL("ALTER TABLE exercise ADD COLUMN exercise_type_id INTEGER NOT NULL DEFAULT 0;");
        ContentValues v = new ContentValues();
        v.put("name", "Cardio");
        // The row id returned for the new Cardio category becomes the category_id of the eight
        // exercises below, so this insert must run before them.
        long categoryId = db.insert("Category", null, v);
        db.execSQL(buildExerciseInsert("Cycling", categoryId));
        db.execSQL(buildExerciseInsert("Walking", categoryId));
        db.execSQL(buildExerciseInsert("Rowing Machine", categoryId));
        db.execSQL(buildExerciseInsert("Stationary Bike", categoryId));
        db.execSQL(buildExerciseInsert("Swimming", categoryId));
        db.execSQL(buildExerciseInsert("Running (Treadmill)", categoryId));
        db.execSQL(buildExerciseInsert("Running (Outdoor)", categoryId));
        db.execSQL(buildExerciseInsert("Elliptical Trainer", categoryId));
        db.execSQL("ALTER TABLE training_log ADD COLUMN unit INTEGER NOT NULL DEFAULT 0;");
    }

    private void upgradeStep3(SQLiteDatabase db) {
        CommentDao.createTable(db);
    }

    private void addExerciseNotes(SQLiteDatabase db, int oldVersion) {
        db.execSQL("ALTER TABLE exercise ADD COLUMN notes TEXT;");
        // With oldVersion 0 or 1, RoutineSectionExercise is created by applyBaseSchema earlier in
        // this same run and is not altered here. The test uses the starting oldVersion, not the
        // running step counter.
        if (oldVersion > 1) {
            db.execSQL("ALTER TABLE RoutineSectionExercise ADD COLUMN sort_order INTEGER NOT NULL DEFAULT 0;");
        }
    }

    private void upgradeStep5(SQLiteDatabase db, int oldVersion) {
        RoutineSectionExerciseSetDao.createTable(db);
        db.execSQL("ALTER TABLE training_log ADD COLUMN routine_section_exercise_set_id INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE training_log ADD COLUMN timer_auto_start INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE exercise ADD COLUMN weight_increment INTEGER;");
        // Same rule as in addExerciseNotes: Routine already existed before this run only when
        // oldVersion is above 1.
        if (oldVersion > 1) {
            db.execSQL("ALTER TABLE Routine ADD COLUMN notes TEXT;");
        }
    }

    private void upgradeStep6(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE training_log ADD COLUMN is_personal_record INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE training_log ADD COLUMN is_personal_record_first INTEGER NOT NULL DEFAULT 0;");
        BodyWeightDao.createTable(db);
    }

    private void upgradeStep7(SQLiteDatabase db) {
        WorkoutGroupDao.createGroupTable(db);
        WorkoutGroupExerciseDao.createTable(db);
    }

    private void upgradeStep8(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE training_log ADD COLUMN is_complete INTEGER NOT NULL DEFAULT 0;");
        ExerciseGraphFavouriteDao.createTable(db);
        GoalDao.createGoalTable(db);
    }

    private void addExerciseDefaults(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE exercise ADD COLUMN default_graph_id INTEGER;");
        db.execSQL("ALTER TABLE exercise ADD COLUMN default_rest_time INTEGER;");
    }

    /**
     * Builds a literal INSERT that marks the exercise as ExerciseType.DISTANCE_AND_TIME, placing
     * the name between single quotes exactly as given.
     */
    private String buildExerciseInsert(String name, long categoryId) {
        return "INSERT INTO exercise (name, category_id, exercise_type_id) VALUES ('" + name + "', " + categoryId + ", " + ExerciseType.DISTANCE_AND_TIME.getId() + ");";
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building a helper. Only the application context is stored, so the helper does
     * not keep the caller's own context.
     */
    public static DatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseHelper(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared helper unconditionally. Code that already holds the old instance keeps
     * using it, and later getInstance calls return the new one.
     */
    public static void reset(Context ctx) {
        synchronized (lock) {
            instance = new DatabaseHelper(ctx.getApplicationContext());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any createTable throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back every table created so far, so no half-built schema is left.
        db.beginTransaction();
        try {
            CategoryDao.createTable(db);
            ExerciseDao.createTable(db);
            TrainingLogDao.createTable(db);
            RoutineDao.createTable(db);
            RoutineSectionDao.createTable(db);
            RoutineSectionExerciseDao.createTable(db);
            RoutineSectionExerciseSetDao.createTable(db);
            CommentDao.createTable(db);
            BodyWeightDao.createTable(db);
            WorkoutGroupDao.createGroupTable(db);
            WorkoutGroupExerciseDao.createTable(db);
            ExerciseGraphFavouriteDao.createTable(db);
            GoalDao.createGoalTable(db);
            BarbellDao.createTable(db);
            PlateDao.createPlateTable(db);
            WorkoutCommentDao.createTable(db);
            app.db.MeasurementUnitDao.createTable(db);
            MeasurementDao.createTable(db);
            MeasurementRecordDao.createMeasurementTable(db);
            RepMaxGridFavouriteDao.createTable(db);
            WorkoutTimeDao.createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeFrom(db, oldVersion, newVersion, UpgradeSource.ApplicationUpdate);
    }

    // Runs every schema step from the old version up to the current one in sequence.
    public void upgradeFrom(SQLiteDatabase db, int oldVersion, int newVersion, UpgradeSource source) {
        // version is the running step counter, while oldVersion keeps the starting value for the
        // steps that need it. Example: starting at 14, the chain runs upgradeStep14 and then each
        // step from 15 through 21 in order, ending at 22. Starting at 21, only addFavouriteFlag
        // runs. A value of 22 or more matches no branch.
        int version = oldVersion;
        // Any value below 2, including 0 and 1, is first brought to 2 by creating the routine
        // tables and then falls through every later step.
        if (version < 2) {
            applyBaseSchema(db);
            version = 2;
        }
        if (version == 2) {
            upgradeExerciseTypes(db);
            version = 3;
        }
        if (version == 3) {
            upgradeStep3(db);
            version = 4;
        }
        if (version == 4) {
            addExerciseNotes(db, oldVersion);
            version = 5;
        }
        if (version == 5) {
            upgradeStep5(db, oldVersion);
            version = 6;
        }
        if (version == 6) {
            upgradeStep6(db);
            version = 7;
        }
        if (version == 7) {
            upgradeStep7(db);
            version = 8;
        }
        if (version == 8) {
            upgradeStep8(db);
            version = 9;
        }
        if (version == 9) {
            addExerciseDefaults(db);
            version = 10;
        }
        if (version == 10) {
            addFavouriteDefault(db, oldVersion);
            version = 11;
        }
        if (version == 11) {
            addColourAndSortOrder(db);
            version = 12;
        }
        if (version == 12) {
            upgradeStep12(db);
            version = 13;
        }
        if (version == 13) {
            upgradeStep13(db);
            version = 14;
        }
        if (version == 14) {
            // The upgrade source is forwarded only at this step.
            upgradeStep14(db, source);
            version = 15;
        }
        if (version == 15) {
            addDistanceFields(db, oldVersion);
            version = 16;
        }
        if (version == 16) {
            addPopulateSetsType(db, oldVersion);
            version = 17;
        }
        if (version == 17) {
            addAutoJumpFields(db, oldVersion);
            version = 18;
        }
        if (version == 18) {
            addGoalStartDate(db, oldVersion);
            version = 19;
        }
        if (version == 19) {
            upgradeStep19(db);
            version = 20;
        }
        if (version == 20) {
            addWeightUnitId(db);
            version = 21;
        }
        if (version == 21) {
            addFavouriteFlag(db);
        }
    }

    public void addFavouriteDefault(SQLiteDatabase db, int oldVersion) {
        // ExerciseGraphFavourite is created by upgradeStep8 (8 to 9). When oldVersion is below 9,
        // that table is created earlier in this run and is not altered here.
        if (oldVersion >= 9) {
            db.execSQL("ALTER TABLE ExerciseGraphFavourite ADD COLUMN is_default INTEGER NOT NULL DEFAULT 0;");
        }
    }

    public void addColourAndSortOrder(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE training_log ADD COLUMN is_pending_update INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE Category ADD COLUMN colour INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE Category ADD COLUMN sort_order INTEGER NOT NULL DEFAULT 0;");
        // Every Category _id is read and the cursor closed before any update runs, so reading and
        // writing never overlap on the table.
        List ids = new ArrayList();
        Cursor c = db.rawQuery("SELECT * FROM Category ORDER BY _id ASC", null);
        if (c != null) {
            while (c.moveToNext()) {
                int idx = c.getColumnIndex("_id");
                if (idx > -1) {
                    ids.add(Long.valueOf(c.getLong(idx)));
                }
            }
            c.close();
        }
        // Colours are handed out in ascending _id order, cycling through legacyColours. With 3
        // colours and 5 categories, the categories get the colours at index 0, 1, 2, 0, 1.
        // sort_order stays at its default of 0.
        int[] colours = CategoryDao.legacyColours;
        for (int i = 0; i < ids.size(); i++) {
            long id = ((Long) ids.get(i)).longValue();
            int colour = colours[i % colours.length];
            ContentValues values = new ContentValues();
            values.put("colour", Integer.valueOf(colour));
            db.update("Category", values, "_id=" + id, null);
        }
    }

    public void upgradeStep12(SQLiteDatabase db) {
        BarbellDao.createTable(db);
        PlateDao.createPlateTable(db);
    }

    public void upgradeStep13(SQLiteDatabase db) {
        WorkoutCommentDao.createTable(db);
        // A failure in deduplication is printed and swallowed, so the upgrade still goes on to
        // step 14 with the new comment table in place.
        try {
            WorkoutCommentDao.deduplicateComments(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upgradeStep14(SQLiteDatabase db, UpgradeSource upgradeSource) {
        app.db.MeasurementUnitDao.createTable(db);
        MeasurementDao.createTable(db);
        MeasurementRecordDao.createMeasurementTable(db);
        RepMaxGridFavouriteDao.createTable(db);
        // If the migration throws, the four tables created above remain and the upgrade continues.
        // The UpgradeSource lets the migration tell a restore apart from an app update.
        try {
            MeasurementMigration.migrate(db, upgradeSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDistanceFields(SQLiteDatabase db, int oldVersion) {
        db.execSQL("ALTER TABLE training_log ADD COLUMN distance INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE training_log ADD COLUMN duration_seconds INTEGER NOT NULL DEFAULT 0;");
        // Goal exists only from version 9, and RoutineSectionExerciseSet only from version 6. For
        // older databases those tables are created earlier in this run and skip these ALTERs. The
        // training_log columns are added with no version test.
        if (oldVersion >= 9) {
            db.execSQL("ALTER TABLE Goal ADD COLUMN distance INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE Goal ADD COLUMN duration_seconds INTEGER NOT NULL DEFAULT 0;");
        }
        if (oldVersion >= 6) {
            db.execSQL("ALTER TABLE RoutineSectionExerciseSet ADD COLUMN distance INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE RoutineSectionExerciseSet ADD COLUMN duration_seconds INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE RoutineSectionExerciseSet ADD COLUMN unit INTEGER NOT NULL DEFAULT 0;");
        }
        try {
            DistanceMigration.migrate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPopulateSetsType(SQLiteDatabase db, int oldVersion) {
        // RoutineSectionExercise comes from the base schema. Both the new column and the migration
        // apply only when that table existed before this run began.
        if (oldVersion >= 2) {
            db.execSQL("ALTER TABLE RoutineSectionExercise ADD COLUMN populate_sets_type INTEGER NOT NULL DEFAULT 0;");
            try {
                PopulateSetsMigration.migrate(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LannoZa is created by upgradeStep7 (7 to 8). Existing groups default to auto jump on,
     * with value 1.
     */
    public void addAutoJumpFields(SQLiteDatabase db, int oldVersion) {
        // The ALTERs and the migration run only when the table existed before this run began; a
        // table created by step 7 during this same pass is left as created.
        if (oldVersion >= 8) {
            db.execSQL("ALTER TABLE LannoZa ADD COLUMN auto_jump_enabled INTEGER NOT NULL DEFAULT 1;");
            db.execSQL("ALTER TABLE LannoZa ADD COLUMN rest_timer_auto_start_enabled INTEGER NOT NULL DEFAULT 0;");
            try {
                AutoJumpMigration.migrate(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addGoalStartDate(SQLiteDatabase db, int oldVersion) {
        // Goal is created by upgradeStep8, so it is altered only when it already existed at
        // version 9 or later.
        if (oldVersion >= 9) {
            db.execSQL("ALTER TABLE Goal ADD COLUMN start_date TEXT;");
        }
    }

    public void upgradeStep19(SQLiteDatabase db) {
        WorkoutTimeDao.createTable(db);
    }

    public void addWeightUnitId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE exercise ADD COLUMN weight_unit_id INTEGER NOT NULL DEFAULT 0;");
    }

    public void addFavouriteFlag(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE exercise ADD COLUMN is_favourite INTEGER NOT NULL DEFAULT 0;");
    }

    public void setUserVersion(SQLiteDatabase db, int version) {
        db.execSQL("PRAGMA user_version = " + version);
    }
}
