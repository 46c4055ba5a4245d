/*
 * Robolectric tests of the main screen, run against a local RestaurantServer and a mosquitto
 * broker. Each test logs in through LoginActivity, then drives the grid, the popups and MQTT
 * pushes. Server data is read and changed through reflection on the server's private state, so the
 * field and method names used here must match it. Most checks go through waitFor, because HTTP and
 * MQTT work runs off the main thread while the main looper runs only when idled. setUp resets the
 * AppSettings caches that outlive a test; tearDown stops the activity, broker, server and Koin in
 * that order.
 */
package com.drataza.pad.main

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.glide.AppSettings
import com.drataza.pad.LoginActivity
import com.drataza.pad.MainActivity
import com.drataza.pad.R
import com.drataza.pad.TestSupport
import com.drataza.pad.TestSupport.idle
import com.drataza.pad.TestSupport.texts
import com.drataza.pad.TestSupport.waitFor
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.databinding.ItemMainTableBinding
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.pop.HomeTargetPop
import com.drataza.pad.pop.VersionUpdatePop
import com.drataza.pad.ui.HastenMealDetailActivity
import com.drataza.pad.ui.SettingActivity
import com.drataza.pad.ui.TableViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.RestaurantServer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

/** The main screen, started from a login against the server stand-in, with its MQTT broker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MainScreenTest {
    private lateinit var server: RestaurantServer
    private lateinit var broker: TestSupport.Broker
    private var main: ActivityController<MainActivity>? = null
    /**
     * The application's shadow, which records the activities started from it.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before fun setUp() {
        // Cached settings are cleared so each test reads config and user afresh from its own
        // login.
        AppSettings._systemConfig = null
        AppSettings._userInfo = null
        AppSettings.columnCountFlow.value = 5 // the column flow outlives a test
        server = TestSupport.startServer()
        broker = TestSupport.Broker()
        TestSupport.online()
    }

    @After fun tearDown() {
        // this app's MQTT client must not outlive the test (the next test's broker gets the same client id)
        main?.apply { get().syncService.mqttManager.shutdown() }?.pause()?.stop()?.destroy()
        broker.close()
        server.stop()
        stopKoin()
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through LoginActivity against the stand-in, then starts the main screen it asks for. */
    private fun login(user: String = "admin"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.etUsername.setText(user)
        login.binding.etPassword.setText("123456")
        TestSupport.click(login.binding.btnLogin)
        // The login starts MainActivity through an intent, so the test waits until that intent is
        // recorded and then builds the activity from it.
        waitFor { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup()
        val a = main!!.get()
        // Ready means at least one card is on screen and the sync service reports that MQTT is
        // connected.
        waitFor { cards(a).isNotEmpty() && a.syncService.isConnected() }
        return a
    }

    /**
     * [login], then waits until the grid holds the last list of the start-up loads: onCreate's, and the full sync's that
     * onResume starts when MQTT is not yet connected. A list that lands later replaces the grid's tables under the test.
     */
    private fun loginAndWaitForStartupLoads(): MainActivity {
        val lists = CopyOnWriteArrayList<List<HomeTableEntity>>()
        // Unconfined runs the collector right here until it first suspends, so it is subscribed
        // before login causes any load and counts every list.
        val counting = CoroutineScope(Dispatchers.Unconfined).launch { GlobalContext.get().get<TableUseCase>().userTableFlow.collect { lists += it } }
        val a = login()
        // A zero lastSyncTime means no full sync has run, so only onCreate's load is expected;
        // otherwise two loads are.
        val loads = if (a.homeViewModel.lastSyncTime == 0L) 1 else 2
        // Identity, not equality, ties the grid's first table to the latest list, so an equal
        // table from an earlier list does not count.
        waitFor { lists.size == loads && a.tableOperationManager.tables.first() === lists.last().first() }
        // Cancelled so the collector does not outlive the test.
        counting.cancel()
        return a
    }

    /** The visible table cards by table name. */
    private fun cards(a: MainActivity): Map<String, ItemMainTableBinding> {
        idle()
        val rv = a.binding.tableRecycler
        // The map keys are the table-number texts, so two cards with the same name would keep only
        // the last one.
        return (0 until rv.childCount).map { (rv.getChildViewHolder(rv.getChildAt(it)) as TableViewHolder).binding }
            .associateBy { it.tvTableNum.text.toString() }
    }

    private fun status(a: MainActivity, name: String) = cards(a)[name]!!.tvStatus.text.toString()

    private fun popups(a: MainActivity): List<View> {
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        // The first child of the content view is the screen's own layout; any later children are
        // popups added on top of it.
        return (0 until content.childCount).map { content.getChildAt(it) }.drop(1)
    }

    /** Clicks the clickable view that holds [text] under [root]. */
    private fun clickText(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no '$text' in ${texts(root)}")
        // Walks up from the text to the nearest ancestor with a click listener; if none has one,
        // the cast fails at the top of the tree.
        while (!v.hasOnClickListeners()) v = v.parent as View
        TestSupport.click(v)
    }

    /** A finger tap at (x, y) of [v], as the touch screen delivers it. */
    private fun tap(v: View, x: Float, y: Float) {
        // DOWN and UP share one start time, with UP 50 ms later, which is short enough to read as
        // a tap rather than a long press.
        val t = android.os.SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        // Matches the whole text exactly and returns the first hit in depth-first order, skipping
        // hidden branches.
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(o: Any, name: String): T {
        var c: Class<*>? = o.javaClass
        while (c != null) {
            // A missing field throws inside runCatching and the loop moves on to the superclass,
            // so inherited private fields are found too.
            runCatching { return c!!.getDeclaredField(name).apply { isAccessible = true }.get(o) as T }
            c = c.superclass
        }
        throw NoSuchFieldException(name)
    }

    /**
     * These helpers reach into the server's private maps by field name; tables and users are keyed
     * by ids such as "101" and "1".
     */
    private fun config(key: String, value: String) { field<MutableMap<String, String>>(server.state(), "config")[key] = value }
    private fun table(id: String): Any = field<Map<String, Any>>(server.state(), "tables")[id]!!
    private fun serverTable(id: String, name: String): String = field(table(id), name)
    private fun setServerTable(id: String, name: String, value: String) =
        table(id).javaClass.getDeclaredField(name).apply { isAccessible = true }.set(table(id), value)
    /**
     * The table ids of the user keyed "1", in the order the server stores them, which a drag
     * changes.
     */
    private fun userTables(): List<String> = field(field<Map<String, Any>>(server.state(), "users")["1"]!!, "tableIds")

    private fun publish(code: Int, data: String) =
        broker.publish("drataza/hotel/H001", """{"code":$code,"message":"m$code","data":$data}""")

    /**
     * Formats a time m minutes back in the pattern the pushes carry; for example, 3 gives a start
     * three minutes ago, so the timer shows 03:xx.
     */
    private fun minutesAgo(m: Long) = LocalDateTime.now().minusMinutes(m).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    // ---------------------------------------------------------------- the jobs

    @Test
    fun gridShowsTheLegendAndTheTablesColouredByStatusWithBadges() {
        val a = loginAndWaitForStartupLoads() // a list that lands later shows no time on A02 until the next tick
        assertEquals("示例餐厅 — 管理员", a.binding.tvTitle.text.toString())
        assertEquals(listOf("空闲", "等叫", "起菜", "超时", "海鲜", "面点", "甜品"), texts(a.binding.statusRecycler))
        assertEquals(emptyList<String>(), texts(a.binding.zoneRecycler))
        val c = cards(a)
        assertEquals(listOf("A01", "A02", "A03", "A04", "A05", "牡丹厅", "芙蓉厅", "兰花厅"), c.keys.toList())
        fun bg(name: String) = (c[name]!!.tvTableNum.background as ColorDrawable).color
        val idleColour = bg("A01")
        assertEquals("空闲", status(a, "A01"))
        // One second of looper time lets the per-second timer draw the running table's time.
        idle(1000)
        // The regex allows either 12 or 13 minutes, so a minute boundary passing during the test
        // does not fail it.
        assertTrue(status(a, "A02").matches(Regex("1[23]:\\d\\d")))
        assertEquals("暂停", status(a, "A04"))
        assertEquals("等叫", status(a, "芙蓉厅"))
        assertEquals(idleColour, bg("兰花厅"))
        // ColorDrawable colours are compared as ARGB ints; this one is opaque blue.
        assertEquals(0xFF0000FF.toInt(), bg("芙蓉厅"))
        assertNotEquals(bg("A02"), bg("A03"))
        assertEquals(0xFFFF0000.toInt(), c["A03"]!!.tvStatus.currentTextColor) // timed out: red time
        assertEquals(View.VISIBLE, c["A03"]!!.tvCui.visibility)
        assertEquals("6", c["A03"]!!.tvPeopleNum.text.toString())
        // INVISIBLE, not GONE: the badge keeps its space on a card that has no hasten.
        assertEquals(View.INVISIBLE, c["A02"]!!.tvCui.visibility)
        assertEquals(View.GONE, c["A01"]!!.tvPeopleNum.visibility)
    }

    @Test
    fun pickingAZoneShowsTheTablesOfThatZone() {
        // Zones are switched on in the server config before login, so this session loads them.
        config("isOpenZone", "开")
        val a = login()
        waitFor { texts(a.binding.zoneRecycler) == listOf("全部", "大厅", "包厢", "露台") }
        // All ten tables show before any zone is picked.
        assertEquals(10, cards(a).size)
        clickText(a.binding.zoneRecycler, "包厢")
        waitFor { cards(a).keys == setOf("牡丹厅", "芙蓉厅", "兰花厅") }
        assertTrue(find(a.binding.zoneRecycler, "包厢")!!.isSelected)
        assertFalse(find(a.binding.zoneRecycler, "全部")!!.isSelected)
    }

    @Test
    fun timersTickEverySecondOnTimingTables() {
        val a = login()
        idle(1000)
        val before = status(a, "A02")
        // The real sleep moves the wall clock, which idling the shadow looper alone does not, so
        // the shown time can change.
        Thread.sleep(1100)
        idle(1000)
        assertTrue(before.matches(Regex("\\d\\d:\\d\\d")))
        assertNotEquals(before, status(a, "A02"))
        assertEquals("暂停", status(a, "A04"))
        assertEquals("空闲", status(a, "A01"))
    }

    @Test
    fun columnCountChangeResizesTheGrid() {
        val a = login()
        val width5 = cards(a)["A01"]!!.root.width
        // Setting the shared column flow to 8 makes the grid rebuild with eight spans.
        AppSettings.columnCountFlow.value = 8
        idle()
        assertEquals(8, (a.binding.tableRecycler.layoutManager as GridLayoutManager).spanCount)
        val card = cards(a)["A01"]!!
        // Eight columns share the same width, so a card is at most 5/8 of its old width plus 2 px
        // of rounding; for example, 200 px before must now be below 127.
        assertTrue(card.root.width < width5 * 5 / 8 + 2)
        assertEquals(23f, card.tvTableNum.textSize, 0.01f)
    }

    @Test
    fun draggingACardSendsTheNewOrderToTheServer() {
        val a = loginAndWaitForStartupLoads() // a list that lands after the drag would send or show the old order
        val rv = a.binding.tableRecycler
        // The drag support is the grid's only ItemTouchHelper, found among its item decorations.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is private in ItemTouchHelper, so it is read by field name.
        val callback = field<ItemTouchHelper.Callback>(helper, "mCallback")
        val from = rv.findViewHolderForAdapterPosition(0)!!
        // Moving position 0 onto 2 and then calling clearView, as the end of a drag does, is what
        // makes the new order get sent.
        callback.onMove(rv, from, rv.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(rv, from)
        // 101 moved from first to third, so the server's order starts 102, 103, 101.
        waitFor { userTables().take(3) == listOf("102", "103", "101") }
        assertEquals(listOf("A02", "A03", "A01"), cards(a).keys.take(3))
        // a push after the move reaches the moved table's card
        publish(9, """{"tableId":"101","status":"8"}""")
        waitFor { status(a, "A01") == "等叫" }
        assertNotEquals("等叫", status(a, "A02"))
        // in a list, not a grid, a row swiped sideways is put back: the list is redrawn, its data kept
        rv.layoutManager = LinearLayoutManager(a)
        idle()
        var redrawn = false
        // The observer records a full data-set change, which onChanged reports.
        rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { redrawn = true } })
        callback.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.END)
        assertTrue(redrawn)
        assertEquals(listOf("A02", "A03", "A01"), cards(a).keys.take(3))
    }

    @Test
    fun hastenListBesideTheGridScrollsPausesOnTapAndOpensTheTable() {
        // hasten is a private method of the server state, reached by reflection to seed hastened
        // dishes.
        val hasten = server.state().javaClass.getDeclaredMethod("hasten", String::class.java, String::class.java)
            .apply { isAccessible = true }
        // Five tables with four dishes each make the list long enough to scroll.
        for (id in listOf("102", "104", "106", "107", "109")) for (d in listOf("宫保鸡丁", "麻婆豆腐", "红烧肉", "小笼包"))
            hasten.invoke(server.state(), id, d)
        val a = login()
        val list = a.binding.mRvHastenMeal
        waitFor { texts(list).containsAll(listOf("A03", "清蒸鲈鱼\n红烧肉")) }
        assertEquals(View.VISIBLE, cards(a)["A02"]!!.tvCui.visibility)
        assertEquals("催", cards(a)["牡丹厅"]!!.tvCui.text.toString())
        val lm = list.layoutManager as LinearLayoutManager
        assertEquals(0, lm.findFirstVisibleItemPosition())
        // Up to 20 steps of one second of looper time, until the first visible row has moved past
        // 0.
        assertTrue("auto-scrolls", (1..20).map { idle(1000); lm.findFirstVisibleItemPosition() }.any { it > 0 })
        tap(list, 3f, list.height / 2f) // beside the entries: a tap on the list itself pauses it
        val pausedAt = lm.findFirstVisibleItemPosition()
        // 79 steps of 100 ms cover 7.9 s, nearly a whole scroll interval, with the position
        // checked after every step.
        assertTrue("paused", (1..79).all { idle(100); lm.findFirstVisibleItemPosition() == pausedAt }) // it scrolls every 8 s
        val entry = list.getChildAt(0)
        TestSupport.click(entry)
        val started = app.nextStartedActivity
        assertEquals(HastenMealDetailActivity::class.java.name, started.component!!.className)
        // The entry's first text is the table name, which must equal the server's guestTableName
        // for the started table id.
        assertEquals(texts(entry)[0], serverTable(started.getStringExtra("tableId")!!, "guestTableName"))
    }

    @Test
    fun mqttPushesChangeTheGridLive() {
        val a = login()
        // Each push pairs a code and its data with the check that shows it arrived; the pushes run
        // in order, and each builds on the state the earlier ones left.
        data class Push(val code: Int, val data: String, val check: () -> Boolean)
        val list = a.binding.mRvHastenMeal
        for (p in listOf(
            Push(9, """{"tableId":"101","status":"8"}""") { status(a, "A01") == "等叫" },
            Push(2, """{"tableId":"101","status":"9","customThreeShort":"甜"}""") {
                // Code 2 on the same table replaces the status that code 9 set just before.
                status(a, "A01") == "甜品" && cards(a)["A01"]!!.tvCustom3.text == "甜" },
            Push(1, """{"tableId":"102","status":"1","startTime":"${minutesAgo(3)}"}""") { status(a, "A02").startsWith("03:") },
            Push(10, """{"tableId":"103","status":"2","endTimeShort":"12:30"}""") {
                // Code 10 must both set A03 to "空闲" and take it out of the hasten list.
                status(a, "A03") == "空闲" && !texts(list).contains("A03") },
            Push(18, """{"tableId":"107","status":"5","customTwoShort":"面"}""") {
                status(a, "芙蓉厅") == "面点" && cards(a)["芙蓉厅"]!!.tvCustom.let { it.visibility == View.VISIBLE && it.text == "面" } },
            Push(7, """{"tableId":"105","status":"8","peopleNum":"5"}""") {
                status(a, "A05") == "等叫" && cards(a)["A05"]!!.tvPeopleNum.text.toString() == "5" },
            Push(17, """{"tableId":"101","peopleNum":"7"}""") { cards(a)["A01"]!!.tvPeopleNum.text.toString() == "7" },
            Push(12, """{"tableId":"104","tableHasten":"催","dishNameList":"鱼香肉丝","tableName":"A04"}""") {
                cards(a)["A04"]!!.tvCui.visibility == View.VISIBLE && texts(list).contains("鱼香肉丝") },
            Push(11, """{"tableId":"104","dishName":"鱼香肉丝"}""") {
                // Code 11 removes the dish that code 12 added, and the badge goes once A04 has no
                // hastened dish left.
                !texts(list).contains("鱼香肉丝") && cards(a)["A04"]!!.tvCui.visibility != View.VISIBLE },
            Push(13, """{"tableId":"106","tableHasten":"催"}""") { cards(a)["牡丹厅"]!!.tvCui.visibility == View.VISIBLE },
            Push(15, """{"tableId":"104","status":"1","startTime":"${minutesAgo(30)}","pauseTimeDiff":300}""") {
                // The 300 s pause is taken off the 30 minutes since start, so the timer reads
                // 25:xx.
                status(a, "A04").startsWith("25:") },
            Push(14, """{"tableIds":["102"]}""") { status(a, "A02") == "空闲" },
            // the dining state moves to the target
            Push(5, """{"currentTableId":"104","targetTableId":"108"}""") {
                // Code 5 moves A04's state to 兰花厅, so its 25-minute timer goes with it and A04
                // turns idle.
                status(a, "兰花厅").startsWith("25:") && status(a, "A04") == "空闲" },
        )) {
            publish(p.code, p.data)
            // On timeout, the failure names the push code and dumps every card's texts.
            runCatching { waitFor { p.check() } }.onFailure { throw AssertionError("push ${p.code}: " + cards(a).mapValues { texts(it.value.root) }, it) }
        }
    }

    @Test
    fun forceLogoutByMqttOrByTheViewModelReturnsToLogin() {
        for (byMqtt in listOf(true, false)) {
            main?.pause()?.stop()?.destroy() // the logged-out screen of the first round
            val a = login()
            // Two routes to the same result: a code 6 push on the user's own topic, or a "logout"
            // event emitted straight into the view model.
            if (byMqtt) broker.publish("drataza/user/1", """{"code":6,"message":"已在其他设备登录","data":{"deviceId":"other-pad"}}""")
            else kotlinx.coroutines.runBlocking { a.homeViewModel.mEventView.emit("logout") }
            // Half a second of looper time per round lets the logout reach the start of
            // LoginActivity.
            waitFor { idle(500); app.peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
            app.nextStartedActivity
            assertEquals("", AppSettings.accessToken)
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun tappingACardOpensItsActionPopupAndEachActionReachesTheServer() {
        // Custom actions 4 and 5 are switched on in the config, so their buttons appear in the
        // popup.
        config("isOpenCustom4", "开")
        config("isOpenCustom5", "开")
        val a = login()
        fun open(name: String): HomeTableStatePop {
            TestSupport.click(cards(a)[name]!!.root)
            // Exactly one state popup must be open, and it must be headed by the tapped table.
            return popups(a).filterIsInstance<HomeTableStatePop>().single().also { assertEquals(name, it.binding.tvTableNum.text.toString()) }
        }
        fun run(name: String, action: String): HomeTableStatePop = open(name).also { clickText(it, action) }
        val actions = listOf( // table, action, server field, value after
            Triple("101" to "A01", "起菜", "status" to "1"), Triple("102" to "A02", "暂停", "status" to "6"),
            Triple("104" to "A04", "恢复", "status" to "1"), Triple("103" to "A03", "菜齐", "status" to "2"),
            Triple("108" to "兰花厅", "海鲜", "status" to "4"), Triple("105" to "A05", "面点", "status" to "5"),
            Triple("107" to "芙蓉厅", "甜品", "status" to "9"), Triple("106" to "牡丹厅", "果盘", "customFourShort" to "果"),
            Triple("106" to "牡丹厅", "酒水", "customFiveShort" to "酒"))
        for ((t, action, expect) in actions) {
            val pop = run(t.second, action)
            // Each action must change the named server field and close its popup before the next
            // action runs.
            waitFor { serverTable(t.first, expect.first) == expect.second && !pop.isShow }
        }
        // hasten the whole table: the server records it and the hasten list shows the table
        val whole = run("牡丹厅", "催整桌")
        waitFor { !whole.isShow && texts(a.binding.mRvHastenMeal).contains("牡丹厅") }
        // hasten: the table's hasten screen
        run("A02", "催菜")
        val started = app.nextStartedActivity
        assertEquals(HastenMealDetailActivity::class.java.name, started.component!!.className)
        assertEquals("102", started.getStringExtra("tableId"))
        // people count: an empty field is refused, a number is stored
        val people = run("A01", "人数")
        // The empty entry comes first: it must be refused with the popup still open, and the
        // popup's "人数" button is then clicked again to enter 7.
        for (n in listOf("", "7")) {
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            // The dialog's input field is the first EditText found by walking its window.
            findEdit(dialog.window!!.decorView)!!.setText(n)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            if (n.isEmpty()) {
                waitFor { TestSupport.toastText()?.startsWith("设置人数失败") == true }
                assertTrue(people.isShow)
                assertEquals("", serverTable("101", "peopleNum"))
                clickText(people, "人数")
            }
        }
        waitFor { serverTable("101", "peopleNum") == "7" && !people.isShow }
        // change table: the target popup lists idle tables; the pick moves the dining state there
        val change = run("A02", "转台")
        waitFor { popups(a).any { it is HomeTargetPop } }
        val target = popups(a).filterIsInstance<HomeTargetPop>().single()
        assertFalse(texts(target).contains("A02"))
        // no row is picked yet: confirming asks the server for no table, which refuses, and both popups stay
        val rows = target.findViewById<RecyclerView>(R.id.mRv)
        assertTrue((0 until rows.childCount).none { rows.getChildAt(it).findViewById<View>(R.id.iv_check).isSelected })
        // The confirm button is found by its text containing "确".
        clickText(target, texts(target).first { it.contains("确") })
        waitFor { TestSupport.toastText()?.startsWith("转台失败") == true }
        assertTrue(target.isShow && change.isShow)
        clickText(target, "露台2")
        clickText(target, texts(target).first { it.contains("确") })
        // Table 110 takes the moved state (status 6), 102 goes back to 0, and both popups close.
        waitFor { serverTable("110", "status") == "6" && serverTable("102", "status") == "0" && !target.isShow && !change.isShow }
    }

    /**
     * A depth-first search for the first EditText, or null if the tree has none.
     */
    private fun findEdit(v: View): EditText? = if (v is EditText) v else if (v is ViewGroup)
        (0 until v.childCount).firstNotNullOfOrNull { findEdit(v.getChildAt(it)) } else null

    @Test
    fun aCardTappedAfterAReloadActsOnTheReloadedTable() {
        config("isOpenZone", "开")
        val a = login()
        // proceed changes table 104 only on the server, so the app sees the change only after the
        // zone pick reloads the list.
        server.state().javaClass.getDeclaredMethod("proceed", String::class.java).apply { isAccessible = true }.invoke(server.state(), "104")
        clickText(a.binding.zoneRecycler, "全部")
        // The card leaves "暂停" only once the reloaded list is on screen.
        waitFor { status(a, "A04") != "暂停" }
        TestSupport.click(cards(a)["A04"]!!.root)
        val pop = popups(a).filterIsInstance<HomeTableStatePop>().single()
        clickText(pop, "暂停")
        // The pause reaching the server for 104 shows that the popup acted on the reloaded table's
        // state.
        waitFor { serverTable("104", "status") == "6" && !pop.isShow }
    }

    @Test
    fun tappingWhileMqttIsDownConnectsFirstAndAsksToRetryOnFailure() {
        val a = login()
        // Stopping the broker drops the app's MQTT connection.
        broker.stop()
        waitFor { !a.syncService.isConnected() }
        TestSupport.click(cards(a)["A01"]!!.root)
        // A tap while disconnected shows the "正在同步远程" notice instead of the popup.
        assertTrue(texts(a.window.decorView).contains("正在同步远程"))
        assertTrue(popups(a).none { it is HomeTableStatePop })
        // Eight seconds of looper time run any delayed work of the pending connect before the
        // failure text is awaited.
        idle(8_000)
        waitFor { texts(a.window.decorView).any { it.startsWith("同步服务器失败") } }
        assertFalse(texts(a.window.decorView).contains("正在同步远程"))
        // The broker is restarted before "重试" is clicked, so the retry can connect and open the
        // popup.
        broker.start()
        clickText(a.window.decorView, "重试")
        waitFor { popups(a).any { it is HomeTableStatePop } }
        assertEquals("同步成功", TestSupport.toastText())
    }

    @Test
    fun connectionDotAndFullSyncOnPullAndOnReturnFromBackground() {
        val a = login()
        fun dot() = (a.binding.mqttStatusDot.background as GradientDrawable).color!!.defaultColor
        // Green while connected; it must turn red once the broker is gone.
        assertEquals(0xFF4CAF50.toInt(), dot())
        Thread.sleep(5100) // full syncs closer than 5 s to the last one are skipped
        setServerTable("101", "status", "8")
        // The refresh listener is private in SwipeRefreshLayout, so the pull is simulated by
        // calling it through reflection.
        field<SwipeRefreshLayout.OnRefreshListener>(a.binding.swipeRefresh, "mListener").onRefresh()
        waitFor { status(a, "A01") == "等叫" }
        assertFalse(a.binding.swipeRefresh.isRefreshing)
        // back from the background after the connection was lost
        setServerTable("101", "status", "0")
        // Pausing and stopping first puts the screen in the background before the connection is
        // lost.
        main!!.pause().stop()
        broker.stop()
        waitFor { dot() == 0xFFFF0000.toInt() }
        Thread.sleep(5100)
        // Restarting and resuming brings the screen back, which starts the full sync that shows
        // A01 idle again.
        main!!.restart().resume()
        waitFor { status(a, "A01") == "空闲" }
    }

    @Test
    fun menuCheckForUpdateOpensTheSettingsScreen() {
        val a = login()
        TestSupport.click(a.binding.ivSetup)
        clickText(a.window.decorView, "检查更新")
        assertEquals(SettingActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun newerVersionShowsTheForcedUpdatePopupDownloadsAndInstalls() {
        config("forcedUpdate", "1")
        login() // the first session stores the config
        main!!.pause().stop().destroy()
        // A newer version on the server makes the second login show the update popup.
        server.state().setLastVersion("2000009", "2.0.9")
        val a = login()
        waitFor { popups(a).any { it is VersionUpdatePop } }
        val pop = popups(a).filterIsInstance<VersionUpdatePop>().single()
        clickText(pop, "立即更新")
        // The finished download starts an ACTION_VIEW intent for the APK, which the shadow
        // application records.
        waitFor { app.peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = app.nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.data.toString().endsWith("drataza-pad-2.0.9.apk"))
        assertFalse(pop.isShow)
        // The popup still shows 100% progress and no longer offers the update button.
        assertTrue(texts(pop).contains("进度:100%"))
        assertFalse(texts(pop).contains("立即更新"))
    }
}
