package app.ui.dialog;

/**
 * Closing a Showcase that may not exist or no longer show.
 */
public final class ShowcaseUtils {

    private ShowcaseUtils() {
    }

    /**
     * @return true when the showcase was showing and is now closed
     */
    public static boolean dismiss(Showcase showcase, boolean animate) {
        if (showcase == null || !showcase.isShowing()) {
            return false;
        }
        showcase.hide(animate);
        return true;
    }
}
