/*
 * Exercises SettingActivity's menu tiles against the test server: the column-count dialog,
 * choosing tables in SelectTableActivity, the dish popup, the hasten-display switch, the settings
 * popups, checking for and installing an update, and logging out. Each test logs in, opens the
 * screen and waits until loading is done and all six tiles are shown, then clicks a tile by its
 * label. Static settings flows and FileProvider's static root cache outlive a test in the same
 * JVM, so they are saved, reset or cleared around every test. Server state is read back through
 * the API or, where no call exposes it, by reflection.
 */
package com.drataza.pad.screens

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.glide.AppSettings
import com.drataza.pad.LoginActivity
import com.drataza.pad.R
import com.drataza.pad.TestSupport
import com.drataza.pad.TestSupport.click
import com.drataza.pad.TestSupport.texts
import com.drataza.pad.TestSupport.toastText
import com.drataza.pad.TestSupport.waitFor
import com.drataza.pad.network.ApiClient
import com.drataza.pad.pop.AddMemberPop
import com.drataza.pad.pop.SetAlertSwitchPop
import com.drataza.pad.pop.SetAlertTimePop
import com.drataza.pad.pop.SetCustomButtonPop
import com.drataza.pad.pop.SetHalfwayAlertTimePop
import com.drataza.pad.pop.SetTimeoutPop
import com.drataza.pad.ui.SelectTableActivity
import com.drataza.pad.ui.SettingActivity
import com.drataza.pad.util.FlowBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingScreenTest {
    private val server = TestSupport.startServer()
    private lateinit var screen: SettingActivity
    /**
     * Holds the column count found at setUp, which tearDown puts back.
     */
    private var columns = 0

    @Before fun setUp() {
        Screens.login()
        columns = AppSettings.columnCountFlow.value
        forgetFileRoots()
    }

    /** FileProvider keeps the roots it resolved in a static cache: drop those of another test's data dir. */
    private fun forgetFileRoots() =
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

    @After fun tearDown() {
        // The settings flows outlive a test in the JVM: leave them as the next test expects them.
        AppSettings.columnCountFlow.value = columns
        AppSettings.hastenMealToggle.value = true
        forgetFileRoots()
        server.stop()
        stopKoin()
    }

    private fun open() {
        screen = Screens.start(SettingActivity::class.java)
        // Six tiles and no loading message mean the first load has finished.
        waitFor { screen.viewModel.loadingMessage.value == null && menu().childCount == 6 }
    }

    private fun menu() = screen.findViewById<RecyclerView>(R.id.recycler_menu)

    /**
     * Finds the tile by its label and clicks it.
     */
    private fun tile(name: String) = click(Screens.row(menu(), name))

    @Test fun columnCountDialogStoresTheChoice() {
        open()
        tile("设置列数")
        val list = Screens.dialog().listView
        assertEquals("8", list.adapter.getItem(2))
        // Clicks index 2, labelled "8", as a user would.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2L)
        TestSupport.idle()
        assertEquals(8, AppSettings.columnCountFlow.value)
        assertEquals(8, AppSettings.setColumn)
        assertFalse(Screens.dialog().isShowing)
        tile("设置列数")
        // The stored choice is shown checked when the dialog opens again.
        assertEquals(2, Screens.dialog().listView.checkedItemPosition)
    }

    @Test fun selectTablesMovesBothWaysAndSavesOnTheServer() {
        open()
        var refreshed: Any? = null
        // Registered with the screen as owner, so the callback lives as long as SettingActivity
        // does.
        FlowBus.getBus("refresh_table").register(screen) { refreshed = it }
        tile("选定桌位")
        // The start may be recorded on the application or on the activity, so both are checked.
        val intent = shadowOf(Screens.app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        assertEquals(SelectTableActivity::class.java.name, intent.component!!.className)
        val select = Screens.start(SelectTableActivity::class.java, intent)
        val all = select.findViewById<RecyclerView>(R.id.rv_all_table)
        val chosen = select.findViewById<RecyclerView>(R.id.rv_selected_table)
        waitFor { Screens.rows(all).size == 2 }
        assertEquals(listOf("露台1", "露台2"), Screens.rowTexts(all))
        // The user starts with 8 chosen tables and 2 others.
        assertEquals(8, Screens.rows(chosen).size)
        Screens.move(all, "露台2", chosen) { "露台2" in it }
        Screens.move(chosen, "A01", all) { "A01" in it }
        // Moved rows are appended to the end of the list they go to.
        assertEquals(listOf("露台1", "A01"), Screens.rowTexts(all))
        assertEquals("露台2", Screens.rowTexts(chosen).last())
        click(select.findViewById(R.id.tv_confim))
        waitFor { select.isFinishing }
        // Confirming posts an empty string on refresh_table so the settings screen reloads.
        assertEquals("", refreshed)
        val ids = runBlocking { ApiClient.apiService.getUserTable() }.data!!.map { it.id }
        // The server now holds the 8 chosen ids in this order.
        assertEquals(listOf("102", "103", "104", "105", "106", "107", "108", "110"), ids)
    }

    @Test fun selectTablesFailureKeepsTheScreenOpen() {
        // Started without open(), since only the select screen is needed.
        val select = Screens.start(SelectTableActivity::class.java)
        waitFor { Screens.rows(select.findViewById(R.id.rv_all_table)).size == 2 }
        // Stopping the server makes the save fail.
        server.stop()
        click(select.findViewById(R.id.tv_confim))
        waitFor { toastText().orEmpty().startsWith("选定失败:") }
        assertFalse(select.isFinishing)
        // The loading popup is dismissed even when the save fails.
        assertNull(select.loadingPopup)
    }

    @Test fun viewDishesShowsTheMenuInAPopup() {
        open()
        tile("查看菜品")
        val shown = texts(Screens.popupWith(screen, "菜品"))
        assertEquals("菜品", shown.first())
        // The title comes first, followed by the 12 dishes.
        assertEquals(13, shown.size)
        assertTrue("宫保鸡丁" in shown && "水果拼盘" in shown)
    }

    @Test fun hastenDisplaySwitchIsKept() {
        open()
        tile("催菜展示")
        val switch = Screens.popup(screen)!!.findViewById<CompoundButton>(R.id.hastenMealSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        TestSupport.idle()
        // Toggling the switch saves at once and closes the popup.
        assertNull(Screens.popup(screen))
        assertFalse(AppSettings.hastenMealToggle.value)
        tile("催菜展示")
        assertFalse(Screens.popup(screen)!!.findViewById<CompoundButton>(R.id.hastenMealSwitch).isChecked)
    }

    @Test fun settingsPopupsSaveWhatIsConfirmedOnTheServer() {
        open()
        // This local lambda hides the server field inside this test; it fetches the stored config
        // through the API.
        val server = { runBlocking { ApiClient.apiService.findSysConfigByTenantId() }.data!! }
        // Loads the server's config into AppSettings before the popups are shown.
        AppSettings.systemConfig = server()
        try {
            // The popups are shown with XPopup directly instead of through the tiles, and all are
            // confirmed without waiting in between.
            fun <T : BasePopupView> show(pop: T): T = pop.also { XPopup.Builder(screen).asCustom(it).show() }
            val pops = listOf(
                show(SetTimeoutPop(screen)).apply { binding.etBigTimeout.setText("60"); click(binding.btnConfirm) },
                show(SetCustomButtonPop(screen)).apply { binding.etCustom5.setText("打包"); click(binding.btnConfirm) },
                show(SetAlertTimePop(screen)).apply { binding.etBigAlert2.setText("50"); click(binding.btnConfirm) },
                show(SetAlertSwitchPop(screen)).apply { binding.rgBigAlert2.check(R.id.rb_big_alert2_open); click(binding.btnConfirm) },
                show(SetHalfwayAlertTimePop(screen)).apply { binding.etBigHalfwayAlert2.setText("该加菜了"); click(binding.btnConfirm) },
                show(AddMemberPop(screen)).apply {
                    binding.etUsername.setText("lisi"); binding.etPassword.setText("888888"); click(binding.btnConfirm)
                },
            )
            // The saves finish in the background, so the server's config is polled until all five
            // values arrive.
            waitFor { server().run { listOf(overtime2, custom5, alerted2_2, alerted2Switch_2, alerted2Content_2) } == listOf("60", "打包", "50", "开", "该加菜了") }
            assertTrue(pops.none { it.isShow })
            AppSettings.systemConfig.run { assertEquals(listOf("60", "打包", "50", "开", "该加菜了"), listOf(overtime2, custom5, alerted2_2, alerted2Switch_2, alerted2Content_2)) }
            waitFor { runBlocking { ApiClient.apiService.getUserList() }.data!!.any { it.username == "lisi" } }
        } finally {
            // Clears the cached config so the next test does not start from this test's values.
            AppSettings._systemConfig = null
        }
    }

    /** 检查更新, then 更新 in the new-version dialog; returns the progress texts shown and the install intent. */
    private fun update(): Pair<List<String>, Intent> {
        tile("检查更新")
        waitFor { Screens.dialogShown() }
        assertTrue(texts(Screens.dialog().window!!.decorView).contains("您有一个新版本需要更新,版本号:2.0.1"))
        val progress = mutableListOf<String>()
        // On each progress change, records the 进度 texts the popup shows at that moment.
        screen.viewModel.liveDataHolder.progress.observe(screen) {
            progress += texts(Screens.popup(screen)!!).filter { it.startsWith("进度:") }
        }
        Screens.press(DialogInterface.BUTTON_POSITIVE)
        // peek leaves the intent in place, and nextStartedActivity then takes it.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        return progress to shadowOf(screen).nextStartedActivity
    }

    @Test fun checkForUpdateDownloadsAndInstalls() {
        open()
        val badge = Screens.row(menu(), "检查更新").findViewById<View>(R.id.view_cir)
        // The dot on the tile is shown when the server has a newer version.
        assertEquals(View.VISIBLE, badge.visibility)
        val (progress, install) = update()
        assertEquals("进度:100%", progress.last())
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded file must hold all 300_001 bytes the server sent.
        assertEquals(300_001L, File(screen.viewModel.filePath).length())
        // The progress popup is gone once the install starts.
        assertNull(Screens.popup(screen))
    }

    @Test fun updatingAgainAfterAFinishedDownloadKeepsTheWholeApk() {
        open()
        update()
        update()
        // A second download after a finished one must leave the file at full size, neither cut
        // short nor doubled.
        assertEquals(300_001L, File(screen.viewModel.filePath).length())
    }

    @Test fun noUpdateWhenTheServerHasNoNewerVersion() {
        // With this version set, the server has nothing newer, so the dot is hidden and no dialog
        // opens.
        server.state().setLastVersion("2000000", "2.0.0")
        open()
        assertEquals(View.GONE, Screens.row(menu(), "检查更新").findViewById<View>(R.id.view_cir).visibility)
        tile("检查更新")
        waitFor { toastText() == "当前已是最新版本!" }
        server.stop()
        tile("检查更新")
        // With the server stopped, the check fails with a toast and no dialog.
        waitFor { toastText().orEmpty().startsWith("获取版本信息失败") }
        assertFalse(Screens.dialogShown())
    }

    private fun logOut() {
        tile("退出登录")
        Screens.press(DialogInterface.BUTTON_POSITIVE)
        waitFor { shadowOf(Screens.app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(Screens.app).nextStartedActivity.component!!.className)
        // Logging out clears the token to an empty string.
        assertEquals("", AppSettings.accessToken)
    }

    @Test fun logOutReturnsToLoginAndRevokesTheToken() {
        open()
        // sessions is private to the server state, so it is read by reflection to see whether the
        // token is still known.
        val sessions = server.state().javaClass.getDeclaredField("sessions").apply { isAccessible = true }
        val token = AppSettings.accessToken
        assertTrue(token in (sessions.get(server.state()) as Map<*, *>))
        logOut()
        assertFalse(token in (sessions.get(server.state()) as Map<*, *>))
    }

    @Test fun logOutWithoutTheServerStillReturnsToLogin() {
        open()
        server.stop()
        // Logging out still clears the token and goes to LoginActivity when the server cannot be
        // reached.
        logOut()
    }
}
