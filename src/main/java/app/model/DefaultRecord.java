package app.model;

/**
 * Adds nothing; all behavior comes from DrawerItemAdapter.
 */
public final class DefaultRecord extends DrawerItemAdapter {
}
