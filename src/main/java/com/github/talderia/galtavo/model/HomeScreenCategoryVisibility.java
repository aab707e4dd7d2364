package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.R;

/**
 * How much of each exercise's category the home screen shows, stored by id in the settings.
 */
public enum HomeScreenCategoryVisibility {
    None(0, R.string.home_screen_category_none),
    Name(1, R.string.home_screen_category_name),
    NameAndColour(2, R.string.home_screen_category_name_and_colour);

    private final int id;
    private final int titleStringResId;

    HomeScreenCategoryVisibility(int id, int titleStringResId) {
        this.id = id;
        this.titleStringResId = titleStringResId;
    }

    public int getId() {
        return id;
    }

    public int getTitleStringResId() {
        return titleStringResId;
    }

    /** The visibility with this id; an unknown id gives None. */
    public static HomeScreenCategoryVisibility from(int id) {
        for (HomeScreenCategoryVisibility visibility : values()) {
            if (visibility.id == id) {
                return visibility;
            }
        }
        return None;
    }
}
