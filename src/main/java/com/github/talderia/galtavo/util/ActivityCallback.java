package com.github.talderia.galtavo.util;

/**
 * Gets the first say on a back press in a BackAwareActivity.
 */
public interface ActivityCallback {
    /**
     * @return true if the press was consumed and the activity should not go back
     */
    boolean onBackPressed();
}
