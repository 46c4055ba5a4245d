/*
 * Runs the pad's REST jobs under Robolectric through the app's use cases, view models and
 * ApiClient.apiService, against a RestaurantServer started for each test. Most tests log in first
 * so AppSettings.accessToken carries a token. They then call a use case and check the result in
 * three places: the table as the server now holds it, the use case's replay caches, and the toast
 * text. The OkHttp client, its TokenExpiryInterceptor, AppSettings and UpdateState live on across
 * tests. So setUp clears the token and the interceptor flag, and tearDown waits out the
 * interceptor's guard before stopping the server and Koin.
 */
package com.drataza.pad.network

import android.app.Activity
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import app.glide.AppSettings
import com.drataza.pad.LoginActivity
import com.drataza.pad.TestSupport
import com.drataza.pad.TestSupport.toastText
import com.drataza.pad.TestSupport.waitFor
import com.drataza.pad.data.UpdateState
import com.drataza.pad.domain.HastenMealUseCase
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.req.LoginReq
import com.drataza.pad.ui.QueryTableActivity
import com.drataza.pad.ui.SettingViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import server.RestaurantServer
import java.io.File

/** Each job of the pad through the app's own use cases and ApiService against the restaurant server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiJobsTest {
    /**
     * Assigned in setUp and stopped in tearDown.
     */
    private lateinit var server: RestaurantServer
    /**
     * A getter, so it reads the current Robolectric application on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        server = TestSupport.startServer()
        TestSupport.online()
        // No test starts logged in; tests that need a token call login().
        AppSettings.accessToken = ""
        // the client outlives a test; a test that ended within 1.5 s of a redirect leaves this set
        NetworkClients.okHttpClient.interceptors.filterIsInstance<TokenExpiryInterceptor>().single().tokenExpired = false
    }

    @After fun tearDown() {
        TestSupport.idle(1600) // lets TokenExpiryInterceptor's 1.5 s guard lapse
        server.stop()
        stopKoin()
    }

    /** Logs in and keeps the token, as LoginActivity does. */
    private fun login(user: String = "admin") = runBlocking {
        // The !! fails the test at once if the server refuses the login.
        AppSettings.accessToken = ApiClient.apiService.login(LoginReq(user, "123456", "pad")).data!!.accessToken
    }

    /** The table as the server now has it. */
    private fun table(id: String) = runBlocking { ApiClient.apiService.getTableList().data!!.first { it.id == id } }

    /**
     * getUserTable publishes into userTableFlow; single() on the replay cache fails if it holds no
     * value or more than one.
     */
    private fun userTableIds(useCase: TableUseCase) = runBlocking {
        useCase.getUserTable()
        useCase.userTableFlow.replayCache.single().map { it.id }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one started
     * activity; null when none was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test fun loginWithABadPasswordGivesTheServersMessageAndWithTheRightOneAToken() = runBlocking {
        val refused = ApiClient.apiService.login(LoginReq("admin", "654321", "pad"))
        // A refused login still returns a response, with isSuccessful false and the server's
        // message in msg.
        assertEquals(false to "用户名或密码错误", refused.isSuccessful to refused.msg) // LoginActivity toasts msg
        val ok = ApiClient.apiService.login(LoginReq("admin", "123456", "pad"))
        assertEquals("管理员", ok.data!!.realName)
        AppSettings.accessToken = ok.data!!.accessToken
        assertTrue(ApiClient.apiService.getUserTable().success) // the kept token is sent and accepted
    }

    /**
     * The server rejects this token. The asserts show the result: LoginActivity is started and the
     * stored token is cleared. idle() lets the posted work run first.
     */
    @Test fun aTokenTheServerRejectsLeadsBackToTheLoginScreen() {
        AppSettings.accessToken = "expired"
        runBlocking { TableUseCase().getUserTable() }
        TestSupport.idle()
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertEquals("", AppSettings.accessToken)
    }

    /**
     * Loading the config fills AppSettings.systemConfig and the use case's flows. With zones off,
     * userTableFlow holds the pad's tables 101 to 108, and the hasten log holds the seeded A03
     * entry.
     */
    @Test fun systemConfigLoadsThePadsTablesOrTheZonesAndTheHastenList() = runBlocking {
        login()
        val useCase = TableUseCase()
        assertTrue(useCase.findSysConfigByTenantId() is ApiSuccess)
        assertEquals("海鲜", AppSettings.systemConfig.custom1)
        assertEquals((101..108).map { "$it" }, useCase.userTableFlow.replayCache.single().map { it.id })
        assertEquals(listOf("A03"), useCase.hastenMealLogFlow.replayCache.single()!!.hastenMealLogList.map { it.tableName })

        // Turns zones on through the same config update call, then clears the zone so loading must
        // pick one.
        ApiClient.apiService.updateAlertTime(mapOf("isOpenZone" to "开"))
        AppSettings.selectZone = ""
        useCase.findSysConfigByTenantId()
        assertEquals(listOf("大厅", "包厢", "露台"), useCase.zoneListFlow.replayCache.single())
        assertEquals("全部", AppSettings.selectZone)
        // With the default zone chosen, tableListFlow holds all 10 tables; picking one zone and
        // reloading narrows it to that zone's three.
        assertEquals(10, useCase.tableListFlow.replayCache.single().size)
        AppSettings.selectZone = "包厢"
        useCase.loadTableByZone()
        assertEquals(listOf("牡丹厅", "芙蓉厅", "兰花厅"), useCase.tableListFlow.replayCache.single().map { it.guestTableName })
    }

    /**
     * Table 101's status goes 1 after start, 6 after pause, back to 1 after proceed and 2 after
     * finish. A second finish is refused because the table is no longer in a meal, and the
     * server's reason is appended to the toast.
     */
    @Test fun startPauseProceedAndFinishAMeal() = runBlocking {
        login()
        val useCase = TableUseCase()
        assertTrue(useCase.startMeal("起菜", "101"))
        assertEquals("起菜成功", toastText())
        assertEquals("1", table("101").status)
        assertTrue(useCase.pause("暂停", "101"))
        assertEquals("6", table("101").status)
        assertTrue(useCase.proceed("恢复", "101"))
        assertEquals("恢复成功", toastText())
        assertEquals("1", table("101").status)
        assertTrue(useCase.finishMeal("菜齐", "101"))
        assertEquals("菜齐成功", toastText())
        assertEquals("2", table("101").status)
        assertFalse(useCase.finishMeal("菜齐", "101"))
        assertEquals("菜齐失败:A01 未在用餐", toastText())
    }

    @Test fun customActionsFollowTheirSwitches() = runBlocking {
        login()
        val useCase = TableUseCase()
        assertTrue(useCase.customMeal("110", "自定义2"))
        // A custom action sets status 5 and fills the matching short-name field.
        assertEquals("5" to "面", table("110").let { it.status to it.customTwoShort })
        assertFalse(useCase.customMeal("110", "自定义4")) // switched off in the seed
        assertEquals("自定义4失败:果盘 未开启", toastText())
    }

    @Test fun peopleCountChangeTableAndHastenWholeTable() = runBlocking {
        login()
        val useCase = TableUseCase()
        assertTrue(useCase.setTablePeopleNum("设置人数", "5", "102"))
        assertEquals("设置人数成功", toastText())
        assertEquals("5", table("102").peopleNum)

        // targetTableList gives the tables 102 may move to. The move carries the people count to
        // 101 and leaves 102 at status 0.
        assertEquals(listOf("101", "108", "110"), useCase.targetTableList("102")!!.map { it.id })
        assertTrue(useCase.changeTable("转台", "102", "101"))
        assertEquals("转台成功", toastText())
        assertEquals("5", table("101").peopleNum)
        assertEquals("0", table("102").status)

        assertTrue(useCase.hastenMealByTable("催菜", "101"))
        assertEquals("催", table("101").tableHasten)
    }

    @Test fun selectAndSortThePadsTables() = runBlocking {
        login()
        // setUserTable replaces the pad's tables with these three, in this order.
        assertTrue(HastenMealUseCase().setUserTable(listOf("103", "109", "110")))
        assertEquals("选定成功!", toastText())
        val useCase = TableUseCase()
        assertEquals(listOf("103", "109", "110"), userTableIds(useCase))
        // Sending the reversed list stores that order, which reading the tables back confirms.
        assertTrue(useCase.updateUserTableSort(useCase.userTableFlow.replayCache.single().reversed()))
        assertEquals(listOf("110", "109", "103"), userTableIds(useCase))
    }

    @Test fun hastenDishesThenServeThemAndTheHastenLogFollows() = runBlocking {
        login()
        val hasten = HastenMealUseCase()
        // The new log entry for A02 comes before the seeded A03 entry.
        assertTrue(hasten.hastenMeal(HastenMealReq("102", mutableListOf("麻婆豆腐"))))
        assertEquals("催菜成功", toastText())
        val useCase = TableUseCase()
        useCase.hastenMealList()
        val log = useCase.hastenMealLogFlow.replayCache.single()!!.hastenMealLogList
        assertEquals(listOf("A02" to listOf("麻婆豆腐"), "A03" to listOf("清蒸鲈鱼", "红烧肉")),
            log.map { it.tableName to it.dishNameList })

        // The record starts unsent; setFinish by its dishId marks it served, and with no hastened
        // dish left A02 leaves the log.
        val record = hasten.hastenDishByTableId("102")!!.single { it.dishName == "麻婆豆腐" }
        assertFalse(record.isSendDish())
        assertTrue(hasten.setFinish(record.dishId!!))
        assertEquals("上桌成功", toastText())
        useCase.hastenMealList()
        assertEquals(listOf("A03"), useCase.hastenMealLogFlow.replayCache.single()!!.hastenMealLogList.map { it.tableName })
    }

    @Test fun dishListsOfTheMenuAndOfATable() = runBlocking {
        login()
        // The counts and names come from the server's seed menu and orders.
        assertEquals(12, SettingUseCase().getDishList()!!.size)
        val hasten = HastenMealUseCase()
        assertEquals("宫保鸡丁", hasten.getDishList()!!.first().dishName)
        assertEquals(listOf("宫保鸡丁", "麻婆豆腐", "扬州炒饭"), hasten.getOrderDishList("102")!!.map { it.dishName })
        assertEquals("退菜", hasten.getDishListByTable("103")!!.single { it.dishName == "小笼包" }.orderType)
    }

    /**
     * Not wrapped in runBlocking, so the activity's loads run on their own and the test polls with
     * waitFor.
     */
    @Test fun queryTablesAndAddATable() {
        login()
        val activity = Robolectric.buildActivity(QueryTableActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.drataza.pad.R.id.recycler_view)
        waitFor { list.adapter!!.itemCount == 10 }
        // The new table shows up last in the server's table list.
        activity.doAddTable("新桌", "11", "0")
        waitFor { toastText() == "添加成功!" }
        assertEquals("新桌", runBlocking { ApiClient.apiService.tableList() }.data!!.last().guestTableName)
    }

    @Test fun queryMembersAndResetAPassword() = runBlocking {
        login()
        // Adds a user with its own password; after the reset, logging in as that user with 123456
        // succeeds.
        ApiClient.apiService.addPerson(mapOf("username" to "lisi", "password" to "888888"))
        val lisi = ApiClient.apiService.getUserList().data!!.single { it.username == "lisi" }
        assertTrue(ApiClient.apiService.resetUserPassword(mapOf("userId" to lisi.id)).success) // as QueryMemberActivity
        assertTrue(ApiClient.apiService.login(LoginReq("lisi", "123456", "pad")).success)
    }

    @Test fun versionCheckOffersTheServersNewerVersion() = runBlocking {
        login()
        // Turns forced update on, then reloads the config so the check sees it.
        ApiClient.apiService.updateAlertTime(mapOf("forcedUpdate" to "1"))
        TableUseCase().findSysConfigByTenantId()
        // UpdateState is shared across tests, so any pending offer is consumed before and after
        // the check.
        UpdateState.consume()
        // The version code passed in is below the server's latest, so an offer must appear.
        UpdateState.checkForUpdate(SettingUseCase(), 2000000)
        waitFor { UpdateState.pending.value != null }
        assertEquals("2.0.1", UpdateState.pending.value!!.apkVersion)
        UpdateState.consume()
    }

    @Test fun apkDownloadResumesFromThePartOnDiskAndKeepsAWholeFile() {
        val version = runBlocking { SettingUseCase().getPadLastVersion()!! }
        // Downloads the whole file once through the shared client to get the bytes to compare
        // with; its size must match apkSize.
        val full = NetworkClients.okHttpClient.newCall(Request.Builder().url(version.apkPath).build()).execute()
            .use { it.body!!.bytes() }
        assertEquals(version.apkSize.toInt(), full.size)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        // The same place the view model writes to: the external files dir when storage is mounted,
        // else filesDir.
        val file = File(if (mounted) activity.getExternalFilesDir(null) else activity.filesDir, "1/download/${version.apkName}")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(1000)) // a partial download: kept, so only the rest is fetched
        val model = SettingViewModel().apply { url = version.apkPath }
        model.startDownload(activity)
        waitFor { model.liveDataHolder.progress.value == 100 }
        // The expected file is 1000 zero bytes followed by the server file from offset 1000. So
        // the kept part was not rewritten and only the rest was fetched.
        val whole = ByteArray(1000) + full.copyOfRange(1000, full.size)
        assertArrayEquals(whole, file.readBytes())
        // filePath points at the finished file.
        assertEquals(file.absolutePath, model.filePath)

        val again = SettingViewModel().apply { url = version.apkPath }
        again.startDownload(activity) // the file is whole: the server refuses a range past its end (416)
        waitFor { again.liveDataHolder.progress.value == 100 }
        assertArrayEquals(whole, file.readBytes())

        val missing = SettingViewModel().apply { url = version.apkPath.replace(version.apkName, "missing.apk") }
        missing.startDownload(activity) // an error status (404) brings no file: nothing is written, the download fails
        waitFor { missing.liveDataHolder.error.value != null }
        // The error text carries the HTTP status, and no file is created for the missing name.
        assertEquals("下载失败:404", missing.liveDataHolder.error.value)
        assertFalse(File(file.parentFile, "missing.apk").exists())
    }

    @Test fun logOutRevokesTheTokenAndOpensTheLoginScreen() {
        login()
        val token = AppSettings.accessToken
        // doExitLogin revokes the token on the server, clears it locally and starts LoginActivity.
        SettingViewModel().doExitLogin()
        // peekNextStartedActivity doesn't consume the intent, so nextStarted() can still read it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertEquals("", AppSettings.accessToken)
        // Putting the old token back shows it was revoked on the server. The suspend Retrofit call
        // throws HttpException with 401 instead of returning a body.
        AppSettings.accessToken = token
        val e = runCatching { runBlocking { ApiClient.apiService.getUserTable() } }.exceptionOrNull()
        assertEquals(401, (e as HttpException).code())
    }
}
