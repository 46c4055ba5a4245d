/*
 * Helpers that the Robolectric tests share. Most of them end by idling the paused main looper,
 * because Robolectric runs posted main-thread work only when a test idles it. waitFor combines
 * this with real sleeps so that work on other threads can finish. Broker runs a real mosquitto
 * process, so mosquitto and mosquitto_pub must be on the PATH.
 */
package com.drataza.pad

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.ui.list.DebouncedClickListener
import com.drataza.pad.mqtt.MqttManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import server.RestaurantServer
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Shared by the tests: the stand-in server, a mosquitto broker, the main looper, clicks and toasts. */
object TestSupport {

    /** The stand-in server on the port of BuildConfig.SERVER_URL, with its seed (admin / 123456). */
    fun startServer(): RestaurantServer = RestaurantServer().start(URI(BuildConfig.SERVER_URL).port)

    /** Runs the main looper's due work, after moving the clock on by [ms]. */
    fun idle(ms: Long = 0) {
        // idleFor moves the shadow clock forward so delayed posts come due; idle runs only what is
        // already due.
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
        else shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until [check] holds (background work such as HTTP calls), or fails after [seconds]. */
    fun waitFor(seconds: Int = 10, check: () -> Boolean) {
        // The deadline uses real wall time, not the shadow clock, because the work being awaited
        // runs on real threads.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $seconds s")
            // A short real sleep gives background threads time between checks; for example,
            // seconds = 10 allows at most about 500 rounds.
            Thread.sleep(20)
        }
    }

    /** The active network has internet, as the app checks before each request. */
    fun online(context: Context = RuntimeEnvironment.getApplication()) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Sets the capabilities on the current active network, so code that reads the capabilities
        // of cm.activeNetwork sees internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** A click past DebouncedClickListener's shared throttle (its last click time outlives a test). */
    fun click(view: View) {
        val field = DebouncedClickListener::class.java.getDeclaredField("lastClickTime")
        field.isAccessible = true
        // setLong with a null receiver works only because lastClickTime is static; it is reset
        // before every click.
        field.setLong(null, 0L)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // performClick returns false when no listener is attached, which fails here instead of
        // passing silently.
        check(view.performClick()) { "no click listener on $view" }
        idle()
    }

    /** The text of the latest toast (utilcode's ToastUtils draws its own view). */
    fun toastText(): String? {
        idle()
        return textOf(ShadowToast.getLatestToast() ?: return null)
    }

    private fun textOf(toast: Toast): String? = toast.view?.let { texts(it).joinToString(" ") }

    /** The texts of the toasts shown after the first [count] (ShadowToast.shownToastCount() taken before an action). */
    fun toastsSince(count: Int): List<String> {
        idle()
        // Toasts are kept in the order they were shown, so dropping the first count leaves only
        // the newer ones; for example, count 2 with 3 shown gives just the third.
        return shadowOf(RuntimeEnvironment.getApplication()).shownToasts.drop(count).map { textOf(it) ?: "" }
    }

    /** Every visible text below [view], in layout order. */
    fun texts(view: View): List<String> {
        // Views that are not visible are skipped along with all their children; texts come out
        // parent first, then children in index order.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /** A mosquitto broker of its own on a free port of 127.0.0.1; the app's MQTT client is pointed at it. */
    class Broker : AutoCloseable {
        /**
         * Binding port 0 lets the system pick a free port, which is read and then released at once
         * for mosquitto to take.
         */
        val port = ServerSocket(0).use { it.localPort }
        private val conf = File.createTempFile("mosquitto", ".conf").apply {
            writeText("listener $port 127.0.0.1\nallow_anonymous true\npersistence false\n")
            deleteOnExit()
        }
        private var process: Process? = null

        init {
            // The port is handed to MqttManager when the Broker is built, so a Broker must exist
            // before the app's MQTT client connects.
            MqttManager.serverPort = port
            start()
        }

        fun start() {
            process = ProcessBuilder("mosquitto", "-c", conf.path).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            val end = System.currentTimeMillis() + 5000
            // Polls with plain socket connects until one succeeds, and gives up with a failed
            // check after five seconds.
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                check(System.currentTimeMillis() < end) { "mosquitto did not start on $port" }
                Thread.sleep(50)
            }
        }

        fun stop() {
            process?.destroy()
            // Waiting for the process to exit ensures the port is free before a restart or the
            // next test.
            process?.waitFor()
        }

        /** Publishes [payload] on [topic] with mosquitto_pub. */
        fun publish(topic: String, payload: String) {
            val p = ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", "$port", "-t", topic, "-m", payload).start()
            check(p.waitFor() == 0) { "mosquitto_pub failed" }
        }

        override fun close() = stop()
    }
}
