package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.R;

/**
 * The app's colour theme, stored by id in the settings.
 */
public enum AppTheme {
    Light(0, R.string.theme_light),
    Dark(1, R.string.theme_dark);

    private final int id;
    private final int titleStringResId;

    AppTheme(int id, int titleStringResId) {
        this.id = id;
        this.titleStringResId = titleStringResId;
    }

    public int getId() {
        return id;
    }

    public int getTitleStringResId() {
        return titleStringResId;
    }

    /** The theme with this id; an unknown id gives Light. */
    public static AppTheme from(int id) {
        for (AppTheme theme : values()) {
            if (theme.id == id) {
                return theme;
            }
        }
        return Light;
    }
}
