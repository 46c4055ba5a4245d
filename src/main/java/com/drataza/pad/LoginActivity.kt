/*
 * Runs the login screen. It either logs in automatically with stored credentials or checks what
 * the user typed and then logs in. Both paths launch a coroutine through
 * CommonUtils.launchInActivity with a LoginResultHandler. Inside it, the code shows a loading view
 * and calls ApiClient on the IO dispatcher. On success it writes credentials, token and user info
 * into the shared AppSettings, requests an update check, opens MainActivity and finishes. A failed
 * response only shows a toast with the server message.
 */
package com.drataza.pad

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.ui.list.DebouncedClickListener
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.UpdateState
import com.drataza.pad.databinding.LoginActivityBinding
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.req.LoginReq
import com.drataza.pad.network.resp.UserInfoResp
import com.drataza.pad.ui.BaseActivity
import com.drataza.pad.util.CommonUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.glide.AppSettings

class LoginActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener is attached, so attemptLogin and the listeners can
     * only use it after onCreate has run.
     */
    lateinit var binding: LoginActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lays content under a transparent status bar with light icons and gives the navigation
        // bar a white colour; nothing takes effect until init() is called.
        val imm = ImmersionBar.with(this)
        imm.transparentStatusBar()
        imm.fitsSystemWindows(false)
        imm.statusBarDarkFont(false)
        imm.navigationBarColorInt(Color.WHITE)
        imm.init()


        // Auto-login needs all four checks to pass. A stored empty string fails isNullOrBlank just
        // like null does, and the stored access token is only checked here, never sent.
        if (AppSettings.isRememberPassword && !AppSettings.loginUsername.isNullOrBlank() && !AppSettings.loginPassword.isNullOrBlank() && !AppSettings.accessToken.isNullOrBlank()) {
            binding.etUsername.setText(AppSettings.loginUsername)
            binding.etPassword.setText(AppSettings.loginPassword)

            // The null checks above already exclude null, so these fallbacks only satisfy the
            // nullable type.
            val username = AppSettings.loginUsername ?: ""
            val password = AppSettings.loginPassword ?: ""

            // Same coroutine as attemptLogin's, but it reuses the stored, untrimmed credentials
            // and skips the length checks.
            CommonUtils.launchInActivity(this@LoginActivity, LoginResultHandler(this@LoginActivity, 1)) {
                showDefaultLoading(this@LoginActivity)
                withContext(Dispatchers.IO) {
                    val response = ApiClient.apiService.login(LoginReq(username, password, DeviceUtils.getUniqueDeviceId()))
                    if (response.isSuccessful) {
                        // The remember flag is read again after the response arrives, so the
                        // checkbox state at that moment decides whether the credentials stay
                        // stored or are blanked.
                        if (AppSettings.isRememberPassword) {
                            AppSettings.loginUsername = username
                            AppSettings.loginPassword = password
                        } else {
                            AppSettings.loginUsername = ""
                            AppSettings.loginPassword = ""
                        }
                        val loginResp = response.data
                        CommonUtils.logDebug(
                            "LoginActivity",
                            "login response: hotelName=${loginResp?.hotelName}, realName=${loginResp?.realName}, userId=${loginResp?.userId}"
                        )
                        // If the response carries no data, every field becomes an empty string
                        // instead of raising an error.
                        AppSettings.accessToken = loginResp?.accessToken ?: ""

                        AppSettings.userInfo =
                            UserInfoResp(
                                loginResp?.userId ?: "",
                                loginResp?.username ?: "",
                                loginResp?.realName ?: "",
                                loginResp?.hotelName ?: "",
                                loginResp?.hotelCode ?: "",
                            )
                        UpdateState.checkForUpdate(SettingUseCase(), BuildConfig.VERSION_CODE)
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        // Finishing removes this screen, so the back stack of MainActivity does
                        // not lead back to the login form.
                        finish()
                    } else {
                        // A blank server message falls back to the built-in default text.
                        ToastUtils.showShort(response.msg.ifBlank { "登录失败" })
                    }
                }
                // Reached after both the success and the failure branch, since both return
                // normally from withContext.
                dismissLoading()
            }
        }

        // Each field gets its own LoginEditorActionListener, told apart only by the second
        // argument.
        binding.etUsername.setOnEditorActionListener(LoginEditorActionListener(this@LoginActivity, 0))
        binding.etPassword.setOnEditorActionListener(LoginEditorActionListener(this@LoginActivity, 1))
        // The button passes defaultFlag (0) to its LoginResultHandler, while both coroutine
        // launches pass 1.
        binding.btnLogin.setOnClickListener(DebouncedClickListener(500, LoginResultHandler(this@LoginActivity, defaultFlag)))

        // The saved value is restored before the listener is attached, so restoring it does not
        // trigger RememberPasswordListener.
        binding.btnRemember.isChecked = AppSettings.isRememberPassword
        binding.btnRemember.setOnCheckedChangeListener(RememberPasswordListener())
    }

    companion object {
        private const val defaultFlag = 0
    }

    /**
     * Checks run in a fixed order and stop at the first failure, focusing the field at fault. For
     * example, "  " as the username gives the empty-username toast before the password is looked
     * at. Both values are trimmed, so spaces at either end of a password are dropped before it is
     * sent and stored.
     */
    fun attemptLogin() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        if (username.isBlank()) {
            ToastUtils.showShort("请输入用户名")
            binding.etUsername.requestFocus()
            return
        }

        // Lengths are measured after trimming: 32 characters pass, 33 are rejected (64 and 65 for
        // the password).
        if (username.length > 32) {
            ToastUtils.showShort("用户名过长")
            binding.etUsername.requestFocus()
            return
        }

        if (password.isBlank()) {
            ToastUtils.showShort("请输入密码")
            binding.etPassword.requestFocus()
            return
        }

        if (password.length > 64) {
            ToastUtils.showShort("密码过长")
            binding.etPassword.requestFocus()
            return
        }

        CommonUtils.launchInActivity(this@LoginActivity, LoginResultHandler(this@LoginActivity, 1)) {
            showDefaultLoading(this@LoginActivity)
            withContext(Dispatchers.IO) {
                // Every request carries the identifier from DeviceUtils.getUniqueDeviceId
                // alongside the credentials.
                val req = LoginReq(username, password, DeviceUtils.getUniqueDeviceId())

                val response = ApiClient.apiService.login(req)
                if (response.isSuccessful) {
                    if (AppSettings.isRememberPassword) {
                        AppSettings.loginUsername = username
                        AppSettings.loginPassword = password
                    } else {
                        AppSettings.loginUsername = ""
                        AppSettings.loginPassword = ""
                    }
                    val loginResp = response.data
                    CommonUtils.logDebug(
                        "LoginActivity",
                        "login response: hotelName=${loginResp?.hotelName}, realName=${loginResp?.realName}, userId=${loginResp?.userId}"
                    )
                    AppSettings.accessToken = loginResp?.accessToken ?: ""

                    AppSettings.userInfo =
                        UserInfoResp(
                            loginResp?.userId ?: "",
                            loginResp?.username ?: "",
                            loginResp?.realName ?: "",
                            loginResp?.hotelName ?: "",
                            loginResp?.hotelCode ?: "",
                        )
                    UpdateState.checkForUpdate(SettingUseCase(), BuildConfig.VERSION_CODE)
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    finish()
                } else {
                    ToastUtils.showShort(response.msg.ifBlank { "登录失败" })
                }
            }
            dismissLoading()
        }
    }
}
