/*
 * Hands the chosen ExerciseGraphFavouriteGroup to subscribers. The final field keeps the reference
 * passed in, unchecked and not copied.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.ExerciseGraphFavouriteGroup;

/**
 * Posted when a saved graph favourite was picked.
 */
public class ExerciseGraphFavouriteSelectedEvent {

    private final ExerciseGraphFavouriteGroup group;

    public ExerciseGraphFavouriteSelectedEvent(ExerciseGraphFavouriteGroup group) {
        this.group = group;
    }

    public ExerciseGraphFavouriteGroup getGroup() {
        return group;
    }
}
