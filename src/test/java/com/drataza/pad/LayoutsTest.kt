/*
 * A Robolectric test that inflates the main and login layouts into a bare AppCompatActivity, binds
 * a fresh MainViewModel to the main layout, and checks that the bound views exist. Koin is stopped
 * after the test so its global context does not carry over into the next one.
 */
package com.drataza.pad

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.drataza.pad.databinding.ActivityMainBinding
import com.drataza.pad.databinding.LoginActivityBinding
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.ui.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A plain activity with no layout of its own, so the test can inflate any binding into it.
 */
class PlainActivity : AppCompatActivity()

/** The two screens' layouts inflate through their binding classes under the app's theme. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @After fun tearDown() = stopKoin()

    @Test
    fun mainAndLoginLayoutsInflateThroughTheirBindings() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        // The theme is set before inflation, so theme attributes in the layouts resolve against
        // it.
        activity.setTheme(R.style.AppTheme)
        val main = ActivityMainBinding.inflate(activity.layoutInflater)
        activity.setContentView(main.root)
        main.lifecycleOwner = activity
        main.viewModel = MainViewModel(TableUseCase())
        main.executePendingBindings()
        TestSupport.idle()
        // the data binding shows the "syncing" strip while the view model syncs
        assertEquals(View.VISIBLE, main.syncingView.visibility)
        assertNotNull(main.tableRecycler)

        val login = LoginActivityBinding.inflate(activity.layoutInflater)
        assertNotNull(login.btnLogin)
        assertNotNull(login.etPassword)
    }
}
