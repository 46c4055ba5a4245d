/*
 * Packs a table's id and name into a Bundle and starts HastenMealDetailActivity through
 * ActivityUtils. The key strings must stay in step with what that activity reads, or it gets null
 * extras.
 */
package navigation

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.drataza.pad.ui.HastenMealDetailActivity

/**
 * Opens the screens of one table from places that hold no Context (the top activity starts them).
 */
object TableNavigator {
    /** The hasten detail screen of a table, with the extras HastenMealDetailActivity reads. */
    fun openHastenMealDetail(tableId: String, tableName: String) {
        val bundle = Bundle().apply {
            putString("tableId", tableId)
            putString("tableName", tableName)
        }
        ActivityUtils.startActivity(bundle, HastenMealDetailActivity::class.java)
    }

    /** The "催菜" action of a table card: the same hasten screen for that table. */
    fun openTableDetail(tableId: String, tableName: String) {
        openHastenMealDetail(tableId, tableName)
    }
}
