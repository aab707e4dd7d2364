/*
 * Raw Mapper that casts each input to HomeScreenSetLimit.Type and returns
 * SetLimitDialogFragment.typeLabelFor's label for it; any other input throws ClassCastException.
 */
package app.ralrelor;

import com.github.talderia.galtavo.model.HomeScreenSetLimit;
import com.github.talderia.galtavo.util.Mapper;

public final class LimitTypeConverter implements Mapper {
    public final SetLimitDialogFragment fragment;

    public LimitTypeConverter(SetLimitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object map(Object obj) {
        return SetLimitDialogFragment.typeLabelFor(fragment, (HomeScreenSetLimit.Type) obj);
    }
}
