/*
 * Passes the table adapter's current tables to the given handler, and does nothing when there is
 * no adapter.
 */
package com.drataza.pad

class MainUiListCallback(val activity: MainActivity, val callback: MainActionHandler) : () -> Unit {
    override fun invoke() {
        activity.uiManager.tableAdapter?.apply {
            callback.invoke(tables)
        }
    }
}
