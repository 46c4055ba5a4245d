/*
 * Drives the hasten screens against the test server. HastenMealDetailActivity shows table 103's
 * dishes and records, searches all dishes, hastens one dish or a custom name and marks records
 * served. ChasingDishesActivity moves dishes into a chosen list and hastens them together. Every
 * test logs in as admin, starts a screen with intent extras and waits for its lists to fill, then
 * acts through clicks and dialogs. It checks both the rows shown and the records the server holds,
 * read back through records().
 */
package com.drataza.pad.screens

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drataza.pad.R
import com.drataza.pad.TestSupport
import com.drataza.pad.TestSupport.click
import com.drataza.pad.TestSupport.toastText
import com.drataza.pad.TestSupport.waitFor
import com.drataza.pad.network.ApiClient
import com.drataza.pad.ui.ChasingDishesActivity
import com.drataza.pad.ui.HastenMealDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class HastenScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = TestSupport.startServer()
    private lateinit var detail: HastenMealDetailActivity

    @Before fun setUp() = Screens.login()

    @After fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** The hasten records of table 103 on the server: dish name to served. */
    private fun records() = runBlocking { ApiClient.apiService.hastenDishByTableId("103") }.data!!.map { it.dishName to it.sendDish }

    /**
     * Looks up views in detail, so openDetail or a direct start must have set it first.
     */
    private fun rv(id: Int) = detail.findViewById<RecyclerView>(id)

    private fun openDetail() {
        detail = Screens.start(HastenMealDetailActivity::class.java, "tableId" to "103", "tableName" to "A03")
        // Table 103 starts with 4 dishes and 2 hasten records. Waiting for both keeps later row
        // lookups from running ahead of the load.
        waitFor { Screens.rows(rv(R.id.dishes_recycler)).size == 4 && Screens.rows(rv(R.id.record_recycler)).size == 2 }
    }

    /** Switches to 全部菜品, which loads all dishes. */
    private fun allDishesTab() {
        // Tab index 1 is the all-dishes tab. Its 12 rows come from a separate load, hence the
        // wait.
        detail.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitFor { Screens.rows(rv(R.id.all_dishes_recycler)).size == 12 }
    }

    @Test fun tableDishesAndHastenOneDish() {
        openDetail()
        assertEquals(listOf("清蒸鲈鱼", "红烧肉", "白灼虾", "小笼包（退）"), Screens.rowTexts(rv(R.id.dishes_recycler)))
        val before = ShadowToast.shownToastCount()
        // The row's btn_reset button hastens that single dish.
        click(Screens.row(rv(R.id.dishes_recycler), "白灼虾").findViewById(R.id.btn_reset))
        waitFor { Screens.rows(rv(R.id.record_recycler)).size == 3 }
        // The use case's "催菜成功" comes from the IO thread, so the two toasts come in either order.
        assertTrue("催菜成功!" in TestSupport.toastsSince(before))
        // The new record is appended last and starts out not served.
        assertEquals("白灼虾" to false, records().last())
    }

    @Test fun allDishesSearchByNameOrShortSpelling() {
        openDetail()
        allDishesTab()
        val search = detail.findViewById<EditText>(R.id.et_search_all)
        search.setText("qzly")
        // Each setText filters the list again. A short spelling leaves one dish, a single
        // character leaves the three names that hold it, and an empty query brings back all 12.
        waitFor { Screens.rowTexts(rv(R.id.all_dishes_recycler)) == listOf("清蒸鲈鱼") }
        search.setText("肉")
        waitFor { Screens.rowTexts(rv(R.id.all_dishes_recycler)) == listOf("红烧肉", "鱼香肉丝", "西湖牛肉羹") }
        search.setText("")
        waitFor { Screens.rows(rv(R.id.all_dishes_recycler)).size == 12 }
    }

    @Test fun customHastenByNameRefusesAnEmptyName() {
        openDetail()
        click(detail.findViewById(R.id.btn_custom_hasten))
        // With the name left empty the input is refused in the app, so the server still holds 2
        // records.
        Screens.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("菜品名称不能为空", toastText())
        assertEquals(2, records().size)
        click(detail.findViewById(R.id.btn_custom_hasten))
        val dialog = Screens.dialog()
        // The dialog title carries the tableName extra, A03.
        assertTrue("自定义催菜（A03）" in TestSupport.texts(dialog.window!!.decorView))
        dialog.window!!.decorView.editText()!!.setText("米饭")
        Screens.press(DialogInterface.BUTTON_POSITIVE)
        waitFor { records().size == 3 }
        assertEquals("米饭" to false, records().last())
    }

    @Test fun markARecordServed() {
        openDetail()
        assertEquals(listOf("清蒸鲈鱼", "红烧肉"), Screens.rowTexts(rv(R.id.record_recycler)))
        // Clicking a record row asks for confirmation in a dialog that names the dish.
        click(Screens.row(rv(R.id.record_recycler), "红烧肉"))
        assertTrue("红烧肉" in TestSupport.texts(Screens.dialog().window!!.decorView))
        Screens.press(DialogInterface.BUTTON_POSITIVE)
        // Only the clicked record changes on the server; the first one stays not served.
        waitFor { records().last() == ("红烧肉" to true) }
        waitFor { "已上桌" in TestSupport.texts(Screens.row(rv(R.id.record_recycler), "红烧肉")) }
        assertEquals("清蒸鲈鱼" to false, records().first())
    }

    @Test fun chasingDishesMovedAndHastened() {
        // This screen reads the table from a table_id extra, not from tableId.
        val chasing = Screens.start(ChasingDishesActivity::class.java, "table_id" to "103")
        val all = chasing.findViewById<RecyclerView>(R.id.rv_all_table)
        val chosen = chasing.findViewById<RecyclerView>(R.id.rv_selected_table)
        waitFor { Screens.rows(all).size == 4 }
        Screens.move(all, "白灼虾", chosen) { it == listOf("白灼虾") }
        Screens.move(all, "红烧肉", chosen) { it == listOf("白灼虾", "红烧肉") }
        // Moving 白灼虾 back leaves only 红烧肉 chosen, so confirming hastens that one dish.
        Screens.move(chosen, "白灼虾", all) { "白灼虾" in it }
        assertEquals(listOf("红烧肉"), Screens.rowTexts(chosen))
        click(chasing.findViewById(R.id.tv_confim))
        waitFor { chasing.isFinishing }
        // 红烧肉 already had a record, so a second one is added after it.
        assertEquals(listOf("清蒸鲈鱼" to false, "红烧肉" to false, "红烧肉" to false), records())
    }

    @Test fun refusedHastensKeepTheScreenAndSayWhy() {
        val chasing = Screens.start(ChasingDishesActivity::class.java, "table_id" to "103")
        waitFor { Screens.rows(chasing.findViewById(R.id.rv_all_table)).size == 4 }
        click(chasing.findViewById(R.id.tv_confim))
        // Confirming with nothing chosen is refused, and the screen stays open.
        waitFor { toastText() == "催菜失败:请选择要催的菜品" }
        assertFalse(chasing.isFinishing)
        detail = Screens.start(HastenMealDetailActivity::class.java, "tableId" to "101", "tableName" to "A01")
        click(detail.findViewById(R.id.btn_custom_hasten))
        Screens.dialog().window!!.decorView.editText()!!.setText("米饭")
        Screens.press(DialogInterface.BUTTON_POSITIVE)
        // Table 101 is not dining, so the server refuses the hasten and its message follows the
        // failure prefix.
        waitFor { toastText() == "催菜失败:A01 未在用餐" }
        // The loading popup must be dismissed on failure as well as on success.
        assertNull(detail.loadingPopup)
    }

    /**
     * Searches depth-first in child order and returns the first EditText under this view, or null
     * when there is none.
     */
    private fun android.view.View.editText(): EditText? = this as? EditText
        ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
}
