/*
 * Raw Mapper that casts its input to Integer and returns SetLimitDialogFragment.formatInteger of
 * it.
 */
package app.ralrelor;

import com.github.talderia.galtavo.util.Mapper;

public final class LimitTypeMapper implements Mapper {
    @Override
    public final Object map(Object obj) {
        return SetLimitDialogFragment.formatInteger((Integer) obj);
    }
}
