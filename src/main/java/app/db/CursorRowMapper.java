/*
 * Adapts a Cursor to an ExerciseGoals.ExerciseGoal by handing each cursor, with the goal held
 * since construction, to TrainingLogDao.mapCalendarItem2.
 */
package app.db;

import android.database.Cursor;

import com.github.talderia.galtavo.util.Mapper;

public final class CursorRowMapper implements Mapper<Cursor, ExerciseGoals.ExerciseGoal> {
    public final ExerciseGoals.ExerciseGoal mapper;

    public CursorRowMapper(ExerciseGoals.ExerciseGoal mapper) {
        this.mapper = mapper;
    }

    @Override
    public final ExerciseGoals.ExerciseGoal map(Cursor cursor) {
        return TrainingLogDao.mapCalendarItem2(this.mapper, cursor);
    }
}
