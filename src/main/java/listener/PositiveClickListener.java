package listener;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.analysis.repmaxgrid.RepMaxGridFragment;

/**
 * Hands the positive button of the rep max grid's first-use hint to its fragment.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {

    private final RepMaxGridFragment fragment;

    public PositiveClickListener(RepMaxGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RepMaxGridFragment.forwardPositiveClick(fragment, dialog, which);
    }
}
