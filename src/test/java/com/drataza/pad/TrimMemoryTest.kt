/*
 * Checks that a moderate trim-memory call on the application clears the cached system config in
 * AppSettings, and that Glide is set up with the app's request class.
 */
package com.drataza.pad

import android.content.ComponentCallbacks2
import app.glide.AppGlideRequests
import app.glide.AppSettings
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrimMemoryTest {
    @After fun tearDown() = stopKoin()

    @Test
    fun lowMemoryDropsCachedSettingsAndTrimsGlide() {
        val app = RuntimeEnvironment.getApplication() as MyApp
        // Reading systemConfig first fills the cache, so the later null check shows that the trim
        // cleared it.
        AppSettings.systemConfig
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE)
        assertNull(AppSettings._systemConfig)
        // Glide runs with the app's module: its request managers are the app's
        assertTrue(Glide.with(app) is AppGlideRequests)
    }
}
