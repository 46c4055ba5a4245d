package com.drataza.pad

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WarmupTest {
    @Test fun appName() {
        assertEquals("DrataZa Pad", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
