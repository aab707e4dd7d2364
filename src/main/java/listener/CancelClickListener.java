package listener;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.analysis.repmaxgrid.RepMaxGridFragment;

/**
 * Hands the cancelling of the rep max grid's first-use hint to its fragment.
 */
public final class CancelClickListener implements DialogInterface.OnCancelListener {

    private final RepMaxGridFragment fragment;

    public CancelClickListener(RepMaxGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RepMaxGridFragment.forwardCancel(fragment, dialog);
    }
}
