/*
 * One Runnable for three unrelated tasks, selected on each run by the type fixed at construction;
 * any type other than 0 or 1 takes the expired-session branch.
 */
package com.drataza.pad

import app.glide.AppSettings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.util.CrashHandler

/**
 * Main-thread tasks of the app start and the session, by type:
 * 0 tells the user that safe mode is on (after repeated start crashes);
 * 1 runs 15 s after start: the start is stable, so the start-crash count is cleared;
 * 2 the token has expired: the token is dropped and the login screen replaces every screen.
 */
class LoginRedirectTask(private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> ToastUtils.showLong("检测到应用连续启动异常，已进入安全模式")
            1 -> CrashHandler.resetBootCrashCount()
            else -> {
                AppSettings.accessToken = ""
                ToastUtils.showShort("登录已过期，请重新登录")
                ActivityUtils.startActivity(LoginActivity::class.java)
                // Comes after the launch request because the login activity is created only after
                // this task returns, so only the old screens are finished here.
                ActivityUtils.finishAllActivities()
            }
        }
    }
}
