/*
 * DrawerItemAdapter subclass that adds no behaviour; its constructor passes the context, drawer
 * items and workout-mode flag straight to the superclass.
 */
package app.model;

import android.content.Context;

import com.github.talderia.galtavo.model.TrainingLogDrawerItem;

import java.util.List;

import app.traininglog.DrawerItemAdapter;

public final class DefaultRecord extends DrawerItemAdapter {

    public DefaultRecord(Context context, List<TrainingLogDrawerItem> items, boolean isWorkoutMode) {
        super(context, items, isWorkoutMode);
    }
}
