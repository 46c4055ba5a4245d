/*
 * Robolectric tests of what the application class does around the login screen: network-change
 * toasts, crash records with a safe-mode start, and initializers that run from the manifest. Each
 * test uses the Application that Robolectric built for it. TestSupport supplies the online state,
 * the waiting and looper idling, and the last toast's text. tearDown puts back the default
 * uncaught-exception handler that was captured when the test object was built. It also stops Koin,
 * which the app's start leaves running, so that the next test's start can begin it again.
 */
package com.drataza.pad.shell

import android.content.Context
import android.net.ConnectivityManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.drataza.pad.MyApp
import com.drataza.pad.TestSupport
import com.drataza.pad.startup.DevicePerformanceInitializer
import com.drataza.pad.startup.MMKVInitializer
import com.drataza.pad.util.CrashHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Issue 5: what MyApp does besides the login: network state, crash record and safe mode, startup initializers. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as MyApp
    /**
     * Read when the test instance is built, before CrashHandler.init or the test's own handler
     * replaces it, so tearDown can restore the real one.
     */
    private val systemHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(systemHandler)
        stopKoin()
    }

    @Test
    fun networkLossAndReturnAreToldOnce() {
        TestSupport.online()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // MyApp registers its callback a second after the start.
        TestSupport.waitFor(5) { shadowOf(cm).networkCallbacks.isNotEmpty() }
        // single() fails on zero or several callbacks, so this also checks that the app registers
        // exactly one.
        val callback = shadowOf(cm).networkCallbacks.single()
        // The shadow still reports an active network, so the lost and available calls are given
        // that same network object.
        callback.onLost(cm.activeNetwork!!)
        assertEquals("网络连接已断开，请检查网络", TestSupport.toastText())
        // A change within 2 s of the last one is not told at once ...
        callback.onAvailable(cm.activeNetwork!!)
        assertEquals("网络连接已断开，请检查网络", TestSupport.toastText())
        // ... it is told once the 2 s are up.
        Thread.sleep(2000)
        TestSupport.idle(2000)
        assertEquals("网络已恢复", TestSupport.toastText())
    }

    @Test
    fun repeatedStartCrashesAreRecordedAndTheNextStartIsInSafeMode() {
        TestSupport.online()
        // Stands for the system's handler, which ends the process: here it ends the CrashHandler's run before its kill.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        CrashHandler.init(app)
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The handler set above rethrows each exception after CrashHandler has passed it on, so
        // runCatching swallows it and all three crashes run; indices 0 to 2 mean "boom 2" is the
        // last one recorded.
        repeat(3) { runCatching { handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom $it")) } }
        // The !! fails the test outright if CrashHandler never created the crash folder.
        val logs = File(app.externalCacheDir, "crash").listFiles()!!
        assertTrue(logs.any { it.readText().contains("IllegalStateException: boom 2") })
        // The next start of the app: safe mode clears the app's cache.
        val cached = File(app.cacheDir, "image.cache").apply { writeText("x") }
        // onCreate starts Koin again, and Koin throws on a second start while one is running, so
        // the context the first start left behind is stopped first.
        stopKoin()
        app.onCreate()
        assertTrue(CrashHandler.safeMode)
        assertFalse(cached.exists())
        assertEquals("检测到应用连续启动异常，已进入安全模式", TestSupport.toastText())
        // 15 s later the start counts as stable: the start after that is a normal one.
        TestSupport.idle(15_000)
        CrashHandler.init(app)
        assertFalse(CrashHandler.safeMode)
    }

    @Test
    fun startupInitializersRunFromTheManifest() {
        // Creating the provider makes AppInitializer read the initializer entries in the merged
        // manifest and run them; isEagerlyInitialized is true only for classes it found there.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val initializer = AppInitializer.getInstance(app)
        assertTrue(initializer.isEagerlyInitialized(MMKVInitializer::class.java))
        assertTrue(initializer.isEagerlyInitialized(DevicePerformanceInitializer::class.java))
    }
}
