/*
 * Drives the app's MQTT service end to end against a real broker process under Robolectric. Each
 * test stores a logged-in user in AppSettings and builds a throwaway host activity so
 * MainLifecycleManager can connect the service. It then publishes raw JSON on the hotel and user
 * topics and checks what the service emits. Three collectors started before each test record every
 * message event, full-sync request and reconnect request into thread-safe holders that the
 * assertions read. After connecting, a test calls awaitSubscribed before asserting, because
 * messages published before a subscription is live are lost.
 */
package com.drataza.pad.mqtt

import androidx.appcompat.app.AppCompatActivity
import app.glide.AppSettings
import app.mqtt.handler.ChangeTable
import app.mqtt.handler.ClearTables
import app.mqtt.handler.ForceLogout
import app.mqtt.handler.HastenMealDishServed
import app.mqtt.handler.HastenMealUpdated
import app.mqtt.handler.MessageEvent
import app.mqtt.handler.TableUpdated
import com.drataza.pad.R
import com.drataza.pad.TestSupport
import com.drataza.pad.TestSupport.idle
import com.drataza.pad.TestSupport.waitFor
import com.drataza.pad.databinding.ActivityMainBinding
import com.drataza.pad.network.resp.UserInfoResp
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.ui.MainHastenScrollManager
import com.drataza.pad.ui.MainLifecycleManager
import com.drataza.pad.ui.MainUIManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * An empty activity that only gives MainLifecycleManager and the inflated main-screen binding a
 * real Activity to work with.
 */
class MqttHostActivity : AppCompatActivity()

/** MQTT against a real mosquitto: the app's MqttManager + MqttMessageService from Koin, joined by connectMqtt. */
@RunWith(RobolectricTestRunner::class)
class MqttTest {
    /**
     * Each test instance owns its own broker, which is closed in tearDown.
     */
    private val broker = TestSupport.Broker()
    /**
     * Looked up lazily in the global Koin context, so the lookup waits until first use; tearDown's
     * stopKoin ends that graph after each test.
     */
    private val service: MqttMessageService by lazy { GlobalContext.get().get() }
    /**
     * A copy-on-write list because collectors add to it from Dispatchers.Default threads while the
     * test thread reads, copies and clears it.
     */
    private val events = CopyOnWriteArrayList<MessageEvent>()
    private val fullSyncs = AtomicInteger()
    private val reconnectRequests = AtomicInteger()
    /**
     * Cancelled in tearDown before the service disconnects, so no collector is still running when
     * the service and Koin go away.
     */
    private val collectors = CoroutineScope(Dispatchers.Default)

    /**
     * Order matters: collectors stop first, then the client disconnects while the broker still
     * runs, then the broker closes, and Koin stops last because the service came from it.
     */
    @After fun tearDown() {
        collectors.cancel()
        service.disconnect()
        broker.close()
        stopKoin()
    }

    /**
     * UNDISPATCHED runs each launch on the calling thread up to its first suspension, so each
     * collect has already started before the test body publishes anything.
     */
    @Before fun collect() {
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { service.messageEvents.collect { events.add(it) } }
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { service.fullSyncRequest.collect { fullSyncs.incrementAndGet() } }
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { service.reconnectRequest.collect { reconnectRequests.incrementAndGet() } }
    }

    /** The logged-in user of hotel H001 (admin by default); MainLifecycleManager.connectMqtt joins the service to the manager. */
    private fun connectMqtt(id: String = "1", username: String = "admin") {
        // The hotel code and user id pick the topics the service subscribes to; with the defaults
        // these are HOTEL and USER below, and with id "2" the user topic ends in /2.
        AppSettings.userInfo = UserInfoResp(id = id, username = username, hotelCode = "H001")
        val activity = Robolectric.buildActivity(MqttHostActivity::class.java).setup().get()
        // Sets the app theme on the activity before its inflater builds the main-screen binding.
        activity.setTheme(R.style.AppTheme)
        val binding = ActivityMainBinding.inflate(activity.layoutInflater)
        // The UI and scroll managers are built only because the constructor takes them; no test
        // reads the binding.
        MainLifecycleManager(activity, service, MainUIManager(activity, binding), MainHastenScrollManager(activity, binding))
            .connectMqtt()
    }

    /** Publishes a people-count message to [topic] until it comes out as an event (the subscription is live). */
    private fun awaitSubscribed(vararg topics: String) {
        // For each topic, a people-count probe with the topic string as tableId is republished on
        // every poll that has not yet seen it. `false.also { ... }` publishes and returns false,
        // so waitFor keeps polling until one probe comes back as an event.
        for (topic in topics) {
            val probe = TableUpdated(topic, peopleNum = "1")
            waitFor { events.contains(probe) || false.also { broker.publish(topic, peopleNum(topic, "1")) } }
        }
        // Extra probes may still be in flight after the first match; the sleep and idle() let them
        // arrive so clear() removes them and later sends start from an empty list.
        Thread.sleep(200)
        idle()
        events.clear()
    }

    /**
     * A code 17 message, which comes out as a TableUpdated holding only tableId and peopleNum, as
     * the cases below show.
     */
    private fun peopleNum(tableId: String, n: String) = """{"code":17,"message":"","data":{"tableId":"$tableId","peopleNum":"$n"}}"""

    /** Publishes [payload] and returns the events once [count] came out (checking the latest count of events). */
    private fun send(topic: String, payload: String, count: Int): List<MessageEvent> {
        // Clearing first means count only covers events from this payload; the returned list is a
        // snapshot, so later arrivals don't change it.
        events.clear()
        broker.publish(topic, payload)
        waitFor(5) { events.size >= count }
        return events.toList()
    }

    @Test fun connectsWithTheLoggedInUsersHotelAndUserIdAndSubscribesBothTopics() {
        connectMqtt()
        // Connecting is asynchronous, so the test polls until connectionState turns true.
        waitFor { service.connectionState.value }
        // a message on either topic reaches the app only if both subscriptions were made
        awaitSubscribed(HOTEL, USER)
    }

    @Test fun messagesOnEitherTopicComeOutAsEventsOfTheirKind() {
        connectMqtt()
        waitFor { service.connectionState.value }
        awaitSubscribed(HOTEL, USER)
        // Each payload is paired with the events expected from it, in emission order. Codes 11 and
        // 12 each give two events, a TableUpdated and a hasten event, so send waits for
        // expected.size, not 1.
        val cases = listOf(
            // start meal (table status + people + type)
            """{"code":1,"message":"","data":{"tableId":"101","status":"1","startTime":"2026-12-16 10:00:00","tableType":"A","peopleNum":"4"}}"""
                to listOf(TableUpdated("101", status = "1", startTime = "2026-12-16 10:00:00", peopleNum = "4", tableType = "A")),
            """{"code":18,"message":"","data":{"tableId":"101","status":"2","customTwoShort":"C2"}}"""
                to listOf(TableUpdated("101", status = "2", customTwoShort = "C2")),
            """{"code":2,"message":"","data":{"tableId":"101","status":"3","customThreeShort":"C3","startTime":"s"}}"""
                to listOf(TableUpdated("101", status = "3", customThreeShort = "C3", startTime = "s")),
            """{"code":3,"message":"","data":{"tableId":"101","status":"4","customFourShort":"C4"}}"""
                to listOf(TableUpdated("101", status = "4", customFourShort = "C4")),
            """{"code":4,"message":"","data":{"tableId":"101","status":"5","customFiveShort":"C5"}}"""
                to listOf(TableUpdated("101", status = "5", customFiveShort = "C5")),
            // wait call
            """{"code":7,"message":"","data":{"tableId":"102","status":"6","peopleNum":"2"}}"""
                to listOf(TableUpdated("102", status = "6", peopleNum = "2")),
            // add dish
            """{"code":8,"message":"","data":{"tableId":"102","status":"7","startTime":"s"}}"""
                to listOf(TableUpdated("102", status = "7", startTime = "s")),
            // simple status
            """{"code":9,"message":"","data":{"tableId":"102","status":"0"}}"""
                to listOf(TableUpdated("102", status = "0")),
            // finish meal
            """{"code":10,"message":"","data":{"tableId":"103","status":"8","endTimeShort":"13:00"}}"""
                to listOf(TableUpdated("103", status = "8", endTimeShort = "13:00")),
            // hasten related: a dish served
            """{"code":11,"message":"","data":{"tableId":"103","tableHasten":"1","dishName":"米饭"}}"""
                to listOf(TableUpdated("103", tableHasten = "1"), HastenMealDishServed("103", "米饭")),
            // hasten meal
            """{"code":12,"message":"","data":{"tableId":"103","tableHasten":"1","tableName":"103","dishNameList":"米饭, 汤"}}"""
                to listOf(TableUpdated("103", tableHasten = "1"), HastenMealUpdated("103", "103", listOf("米饭", "汤"))),
            // whole-table hasten
            """{"code":13,"message":"","data":{"tableId":"104","tableHasten":"1"}}"""
                to listOf(TableUpdated("104", tableHasten = "1")),
            """{"code":14,"message":"","data":{"tableIds":["104","105"]}}"""
                to listOf(ClearTables(listOf("104", "105"))),
            // resume from pause
            """{"code":15,"message":"","data":{"tableId":"105","status":"1","startTime":"s","pauseTimeDiff":120,"pauseTime":"p"}}"""
                to listOf(TableUpdated("105", status = "1", startTime = "s", pauseTimeDiff = 120L, pauseTime = "p")),
            // alert
            """{"code":16,"message":"","data":{"tableId":"106","status":"9"}}"""
                to listOf(TableUpdated("106", status = "9")),
            """{"code":17,"message":"","data":{"tableId":"106","peopleNum":"6"}}"""
                to listOf(TableUpdated("106", peopleNum = "6")),
            """{"code":5,"message":"","data":{"currentTableId":"107","targetTableId":"108"}}"""
                to listOf(ChangeTable("107", "108")),
            """{"code":6,"message":"账号在其他设备登录","data":{"deviceId":"d2"}}"""
                to listOf(ForceLogout("d2", "账号在其他设备登录")),
        )
        // Index 0 (code 1) goes to HOTEL and index 1 (code 18) to USER, and so on. The payload is
        // the assertion message, so a failure names its case.
        cases.forEachIndexed { i, (payload, expected) ->
            // odd cases go to the user topic, even ones to the hotel topic
            assertEquals(payload, expected, send(if (i % 2 == 0) HOTEL else USER, payload, expected.size))
        }
    }

    /**
     * Each skipped payload lacks something the handler needs: data, tableId, targetTableId,
     * deviceId, or data for code 14.
     */
    @Test fun messagesWithoutDataOrTableIdAreSkipped() {
        connectMqtt()
        waitFor { service.connectionState.value }
        awaitSubscribed(HOTEL)
        // These are published without waiting, since nothing is expected from them; the trailing
        // good message proves they were all handled.
        for (payload in listOf(
            """{"code":9,"message":""}""",
            """{"code":9,"message":"","data":{"status":"1"}}""",
            """{"code":5,"message":"","data":{"currentTableId":"107"}}""",
            """{"code":6,"message":"","data":{}}""",
            """{"code":14,"message":""}""",
        )) broker.publish(HOTEL, payload)
        // handled in order: only the last, whole message comes out
        assertEquals(listOf(TableUpdated("101", peopleNum = "3")), send(HOTEL, peopleNum("101", "3"), 1))
        // Skipped messages do not count toward the five-bad-in-a-row rule of the next test.
        assertEquals(0, fullSyncs.get())
    }

    @Test fun fiveBadMessagesInARowRequestAFullSync() {
        connectMqtt()
        waitFor { service.connectionState.value }
        awaitSubscribed(HOTEL)
        // Five kinds of bad message: not JSON, an unknown code, no code, a JSON array and a
        // truncated object.
        val bad = listOf("not json", """{"code":99,"data":{}}""", """{"message":"no code"}""", "[]", "{")
        // four bad, a good one, four bad: never five in a row
        bad.take(4).forEach { broker.publish(HOTEL, it) }
        // A good message between the two runs resets the count. Because send waits for its event,
        // the four bad messages before it have been handled.
        send(HOTEL, peopleNum("101", "2"), 1)
        bad.take(4).forEach { broker.publish(HOTEL, it) }
        send(HOTEL, peopleNum("101", "3"), 1)
        // Gives any full-sync request time to surface before checking that none came.
        Thread.sleep(200)
        assertEquals(0, fullSyncs.get())
        // All five in a row, then a good one, must give exactly one full sync.
        bad.forEach { broker.publish(HOTEL, it) }
        send(HOTEL, peopleNum("101", "4"), 1)
        waitFor(3) { fullSyncs.get() == 1 }
    }

    @Test fun connectionStateFollowsTheBrokerAndTheClientReconnects() {
        connectMqtt()
        // Read right after connectMqtt returns, before the asynchronous connect completes, so the
        // state is still false.
        assertFalse(service.connectionState.value)
        waitFor { service.connectionState.value }
        awaitSubscribed(HOTEL, USER)

        broker.stop()
        // Losing the broker alone turns the state false and requests no reconnect, as the next
        // line checks.
        waitFor(5) { !service.connectionState.value }
        assertEquals(0, reconnectRequests.get())

        broker.start()
        // A longer wait, since the client reconnects by itself once the broker is back.
        waitFor(15) { service.connectionState.value }
        // the main screen runs a full sync on it
        waitFor(2) { reconnectRequests.get() == 1 }
        // subscribed again on the new broker
        awaitSubscribed(HOTEL, USER)
    }

    @Test fun aLoginWhileTheFirstConnectIsUnderwayConnectsAsTheNewUser() {
        // the broker is slow to answer: the first connect stays underway
        val pid = (TestSupport.Broker::class.java.getDeclaredField("process").apply { isAccessible = true }.get(broker) as Process).pid()
        ProcessBuilder("kill", "-STOP", "$pid").start().waitFor()
        connectMqtt()
        // Waits until the manager reports CONNECTING before the second login starts.
        waitFor { service.mqttManager.getConnectionHealth() == ConnectionHealthStatus.CONNECTING }
        Thread.sleep(300) // its client is built and sending CONNECT
        // A second user logs in while the first connect is still pending.
        connectMqtt(id = "2", username = "zhangsan")
        // Resuming the broker lets the pending connect go on.
        ProcessBuilder("kill", "-CONT", "$pid").start().waitFor()
        waitFor { service.connectionState.value }
        // The user topic of id "2" must be live, showing the connection belongs to the second
        // login.
        awaitSubscribed(HOTEL, "drataza/user/2")
    }

    @Test fun connectThenRunsAtOnceWhenConnectedAfterConnectingOtherwiseAndFalseAfter8s() {
        val results = CopyOnWriteArrayList<String>()
        // the broker is slow to answer: still connecting, called back once connected
        val pid = (TestSupport.Broker::class.java.getDeclaredField("process").apply { isAccessible = true }.get(broker) as Process).pid()
        ProcessBuilder("kill", "-STOP", "$pid").start().waitFor()
        connectMqtt()
        // Called while the broker is suspended, so the callback can't run yet.
        service.connectThen { results.add("connecting:$it") }
        assertEquals(emptyList<String>(), results)
        ProcessBuilder("kill", "-CONT", "$pid").start().waitFor()
        waitFor { results.isNotEmpty() }
        // Once the connect completes, the pending callback runs once with true.
        assertEquals(listOf("connecting:true"), results)
        // connected: at once
        service.connectThen { results.add("connected:$it") }
        // When already connected, the callback runs before connectThen returns.
        assertEquals(listOf("connecting:true", "connected:true"), results)
        // the 8 s timeout adds nothing once called back
        TestSupport.idle(9_000)
        assertEquals(listOf("connecting:true", "connected:true"), results)

        // logged out: no connection comes, false after 8 s
        service.disconnect()
        service.connectThen { results.add("offline:$it") }
        // At 7.9 s no callback has come yet; another 0.2 s reaches 8.1 s, past the timeout, and
        // the callback gets false.
        TestSupport.idle(7_900)
        assertEquals(2, results.size)
        TestSupport.idle(200)
        assertEquals(listOf("connecting:true", "connected:true", "offline:false"), results)
    }

    /**
     * Topics for hotel H001 and user id "1", the defaults of connectMqtt.
     */
    companion object {
        const val HOTEL = "drataza/hotel/H001"
        const val USER = "drataza/user/1"
    }
}
