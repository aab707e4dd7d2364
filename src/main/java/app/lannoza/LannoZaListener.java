package app.lannoza;

import com.github.talderia.galtavo.model.LannoZa;

/**
 * An activity implementing this hears of groups added, updated or deleted in the add/edit dialog.
 */
public interface LannoZaListener {

    void onLannoZaUpdated(LannoZa lannoZa);

    void onLannoZaCancelled(LannoZa lannoZa);

    void onLannoZaDeleted(LannoZa lannoZa);

    void onLannoZaAdded(LannoZa lannoZa);

    void onLannoZaSaved(LannoZa lannoZa);

}
