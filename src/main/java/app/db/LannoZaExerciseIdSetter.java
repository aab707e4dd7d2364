package app.db;

import com.github.talderia.galtavo.model.LannoZaExercise;

/**
 * Insert callback: copies the new row id onto the LannoZaExercise.
 */
public final class LannoZaExerciseIdSetter implements BaseDao.InsertCallback {

    @Override
    public final void onInserted(Object object, long id) {
        LannoZaExerciseDao.setExerciseId((LannoZaExercise) object, id);
    }
}
