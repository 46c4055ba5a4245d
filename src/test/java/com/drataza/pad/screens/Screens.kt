/*
 * Lets the screen tests act as a user would under Robolectric. login fills AppSettings the way a
 * real sign-in does, and start builds and resumes an activity, then runs pending work. The row,
 * popup and dialog finders read what is on screen so tests can click on it and assert. Lookups
 * that must succeed throw instead of returning null.
 */
package com.drataza.pad.screens

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.glide.AppSettings
import com.drataza.pad.TestSupport
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.req.LoginReq
import com.drataza.pad.network.resp.UserInfoResp
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Small helpers of the screen tests: log in as LoginActivity does, start screens, find rows, popups, dialogs. */
internal object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Logs in against the stand-in and stores the token and user as LoginActivity does. */
    fun login(user: String = "admin") {
        TestSupport.online()
        // The fixed password must match the server's seed data; data!! throws if the login is
        // refused.
        val resp = runBlocking { ApiClient.apiService.login(LoginReq(user, "123456", "pad-test")) }.data!!
        AppSettings.accessToken = resp.accessToken
        AppSettings.userInfo = UserInfoResp(resp.userId, resp.username, resp.realName, resp.hotelName, resp.hotelCode)
    }

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T =
        start(cls, Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } })

    fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { TestSupport.idle() }

    /** The laid-out rows of [rv]. */
    fun rows(rv: RecyclerView): List<View> {
        // RecyclerView lays out children only after measure and layout, so a fixed box of 1200 by
        // 4000 px is used. Rows that would fall past 4000 px are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1200, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Each row is named by its first text, such as a dish name.
     */
    fun rowTexts(rv: RecyclerView) = rows(rv).map { TestSupport.texts(it).first() }

    /** The row of [rv] showing [text]. */
    fun row(rv: RecyclerView, text: String): View = rows(rv).first { text in TestSupport.texts(it) }

    /** The XPopup shown last over [activity]'s content, if any. */
    fun popup(activity: Activity): BasePopupView? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // XPopup adds its views to the content frame, and the last child is the one on top.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<BasePopupView>().lastOrNull()
    }

    /**
     * Throws if no dialog was shown or if the latest one is not an AlertDialog.
     */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogShown() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** Waits for a popup showing [text] over [activity]. */
    fun popupWith(activity: Activity, text: String): BasePopupView {
        TestSupport.waitFor { popup(activity)?.let { text in TestSupport.texts(it) } == true }
        // The popup is read again after the wait, since it may have been replaced while polling.
        return popup(activity)!!
    }

    /** Clicks the row of [rv] showing [text], then waits for [rv] to show [after]. */
    fun move(rv: RecyclerView, text: String, to: RecyclerView, after: (List<String>) -> Boolean) {
        TestSupport.click(row(rv, text))
        TestSupport.waitFor { after(rowTexts(to)) }
    }

    /** Presses [which] (DialogInterface.BUTTON_*) of the latest dialog. */
    fun press(which: Int) {
        // performClick runs the button's listener directly; idle then lets its posted work and the
        // dismissal finish.
        dialog().getButton(which).performClick()
        TestSupport.idle()
    }
}
