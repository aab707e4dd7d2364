/*
 * Sets the checked state of one menu item found by resource id; when the menu or item is missing
 * it logs an error and returns false.
 */
package com.github.talderia.galtavo.util;

import android.view.Menu;
import android.view.MenuItem;

public class MenuUtils {

    public static boolean setMenuItemChecked(Menu menu, int menuItemResId, boolean checked) {
        if (menu == null) {
            AppLog.logError("menu was null");
            return false;
        }

        MenuItem menuItem = menu.findItem(menuItemResId);
        if (menuItem == null) {
            AppLog.logError("menuItem was null");
            return false;
        }

        menuItem.setChecked(checked);
        return true;
    }

}
