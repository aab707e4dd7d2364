package com.github.talderia.galtavo.util;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Any fragment already registered under the tag is looked up and handed to the same
     * transaction before the new dialog is shown. Both changes therefore apply in one commit,
     * since show(ft, tag) commits the transaction.
     */
    public static void showDialogFragment(FragmentManager fm, DialogFragment fragment, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }

        fragment.show(ft, tag);
    }

    public static void dismissDialogFragment(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        // Does nothing when the tag is absent or names a fragment that is not a DialogFragment.
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    public static <T> T findFragment(FragmentManager fragmentManager, String tag) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // uses the result, not here. Returns null when the tag is absent.
        return (T) fragmentManager.findFragmentByTag(tag);
    }

    public static Bundle requireArguments(Fragment fragment) {
        return Preconditions.checkNotNull(fragment.getArguments(), "args was null");
    }

    /**
     * Return the ViewPager's registered fragment by tag.
     *
     * Note: this can only be successfully invoked after the adapter's fragments have been loaded.
     *
     * @param fragmentManager to access fragment from
     * @param viewId of ViewPager
     * @param position of registered fragment
     * @param <T> type of fragment
     * @return the registered fragment
     */
    public static <T extends Fragment> T findViewPagerFragment(FragmentManager fragmentManager,
                                                               int viewId, int position) {
        // Example: view id 5 at position 0 gives "android:switcher:5:0". The result is null when
        // nothing is registered under that tag.
        String tag = "android:switcher:" + viewId + ":" + position;
        T fragment = null;
        try {
            fragment = (T) fragmentManager.findFragmentByTag(tag);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
