/*
 * Tests two query screens against the test server: editing a table through QueryTableActivity's
 * popup, and resetting a member's password from QueryMemberActivity. Each test logs in as admin,
 * waits for the list to load and acts on a row's btn_reset button. It then reads the result back
 * from the server, not only from the screen.
 */
package com.drataza.pad.screens

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.drataza.pad.R
import com.drataza.pad.TestSupport
import com.drataza.pad.TestSupport.click
import com.drataza.pad.TestSupport.texts
import com.drataza.pad.TestSupport.toastText
import com.drataza.pad.TestSupport.waitFor
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.req.LoginReq
import com.drataza.pad.ui.QueryMemberActivity
import com.drataza.pad.ui.QueryTableActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class QueryScreensTest {
    private val server = TestSupport.startServer()

    @Before fun setUp() = Screens.login()

    @After fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * Pairs each table number with its name, in the server's order.
     */
    private fun serverTables() = runBlocking { ApiClient.apiService.tableList() }.data!!.map { it.guestTableNum to it.guestTableName }

    @Test fun editATableInThePopup() {
        val screen = Screens.start(QueryTableActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { Screens.rows(list).size == 10 }
        // Each row's texts start with the table number, then the name.
        assertEquals(listOf("1", "A01"), texts(Screens.rows(list).first()).take(2))
        click(Screens.row(list, "牡丹厅").findViewById(R.id.btn_reset))
        val pop = Screens.popup(screen)!!
        val num = pop.findViewById<EditText>(R.id.et_table_num)
        val name = pop.findViewById<EditText>(R.id.et_table_name)
        assertEquals("6" to "牡丹厅", num.text.toString() to name.text.toString())
        // A name made of a single space is refused just like an empty one.
        name.setText(" ")
        click(pop.findViewById(R.id.btn_confirm))
        assertEquals("请输入桌位名称", toastText())
        name.setText("牡丹大厅")
        num.setText("")
        click(pop.findViewById(R.id.btn_confirm))
        assertEquals("请输入桌位号", toastText())
        // Refused input keeps the popup open.
        assertTrue(pop.isShow)
        num.setText("6")
        click(pop.findViewById(R.id.btn_confirm))
        assertFalse(pop.isShow)
        waitFor { toastText() == "添加成功!" }
        val tables = serverTables()
        // The count stays the same and the name changes at index 5, which shows the table was
        // edited in place even though the toast says 添加成功.
        assertEquals(10, tables.size)
        assertEquals("6" to "牡丹大厅", tables[5])
    }

    @Test fun resetAMemberPassword() {
        // Reads the server's private users map by reflection and changes the stored password of
        // the user under key "2", so the reset can be seen.
        val users = server.state().javaClass.getDeclaredField("users").apply { isAccessible = true }.get(server.state()) as Map<*, *>
        val zhangsan = users["2"]!!
        zhangsan.javaClass.getDeclaredField("password").apply { isAccessible = true }.set(zhangsan, "changed")
        fun login() = runBlocking { ApiClient.apiService.login(LoginReq("zhangsan", "123456", "pad-test")) }.success

        val screen = Screens.start(QueryMemberActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { Screens.rows(list).size == 2 }
        assertEquals(listOf("admin", "管理员"), texts(Screens.rows(list)[0]).take(2))
        // With the password changed, the usual 123456 is refused until the reset.
        assertFalse(login())
        click(Screens.row(list, "zhangsan").findViewById(R.id.btn_reset))
        waitFor { toastText() == "操作成功" }
        assertTrue(login())
    }
}
