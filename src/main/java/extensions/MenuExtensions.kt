/*
 * Passes this menu, the item id and the flag to MenuUtils.setMenuItemChecked.
 */
package extensions

import android.view.Menu

import com.github.talderia.galtavo.util.MenuUtils

fun Menu.setItemVisibility(itemId: Int, visible: Boolean) {
    MenuUtils.setMenuItemChecked(this, itemId, visible)
}
