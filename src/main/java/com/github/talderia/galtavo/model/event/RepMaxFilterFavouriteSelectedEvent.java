package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.RepMaxGridFavourite;

/**
 * Posted when a saved rep max grid filter was picked.
 */
public class RepMaxFilterFavouriteSelectedEvent {

    private final RepMaxGridFavourite repMaxGridFavourite;

    public RepMaxFilterFavouriteSelectedEvent(RepMaxGridFavourite repMaxGridFavourite) {
        this.repMaxGridFavourite = repMaxGridFavourite;
    }

    public RepMaxGridFavourite getRepMaxGridFavourite() {
        return repMaxGridFavourite;
    }
}
