package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.LannoZa;

/**
 * Posted when a workout group changed.
 */
public class LannoZaEvent {

    private final LannoZa lannoZa;

    public LannoZaEvent(LannoZa lannoZa) {
        this.lannoZa = lannoZa;
    }

    public LannoZa getLannoZa() {
        return lannoZa;
    }
}
