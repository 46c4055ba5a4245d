/*
 * Centered update dialog that shows a version message and routes its update, exit and cancel
 * buttons to caller-supplied callbacks. It can switch from its button row to a download progress
 * view. onCreate looks up and stores the views. The caller then calls showProgressView when the
 * download starts and setProgress with percentages. Both methods work only through the stored view
 * fields, so calls made before onCreate change nothing while those fields are null.
 */
package com.drataza.pad.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.drataza.pad.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

@SuppressLint("ViewConstructor")
class VersionUpdatePop(
    context: Context,
    private val updateListener: () -> Unit,
    private val exitListener: () -> Unit,
    private val cancelListener: () -> Unit,
    private val isForceUpdate: Boolean,
    private val versionMessage: String
) : CenterPopupView(context) {
    /**
     * These fields stay null until onCreate fills them. Every use goes through ?., so an id that
     * findViewById cannot find leaves that part inert.
     */
    private var progressIndicator: CircularProgressIndicator? = null
    private var progressText: TextView? = null
    private var cancelButton: TextView? = null
    private var updateButton: TextView? = null
    private var exitButton: TextView? = null
    private var messageText: TextView? = null
    private var progressContainer: View? = null
    private var buttonsContainer: LinearLayout? = null
    private var cancelContainer: LinearLayout? = null

    override fun getImplLayoutId(): Int = R.layout.pop_version_update


    override fun getMaxWidth(): Int {
        // Returns 0 when popupInfo is null. Otherwise, an unset max width of 0 falls back to 85%
        // of the app width; for example, a 1200 px app gives 1020.
        val info = popupInfo ?: return 0
        return if (info.maxWidth == 0) (XPopupUtils.getAppWidth(context) * 0.85f).toInt() else info.maxWidth
    }

    override fun onCreate() {
        super.onCreate()
        // 获取视图组件
        progressIndicator = findViewById(R.id.progress)
        progressText = findViewById(R.id.tv_progress)
        cancelButton = findViewById(R.id.tv_cancel)
        updateButton = findViewById(R.id.tv_update)
        exitButton = findViewById(R.id.tv_exit)
        messageText = findViewById(R.id.tv_message)
        progressContainer = findViewById(R.id.progress_container)
        buttonsContainer = findViewById(R.id.buttons_container)
        cancelContainer = findViewById(R.id.cancel_container)

        // 设置提示语
        messageText?.text = versionMessage

        // 设置按钮点击事件
        updateButton?.setOnClickListener { updateListener() }
        exitButton?.setOnClickListener { exitListener() }
        // Cancel is the only button whose handler also dismisses. Update and exit only call their
        // callbacks and leave the dialog open here.
        cancelButton?.setOnClickListener {
            cancelListener()
            dismiss()
        }

        // 初始化进度条
        progressIndicator?.max = 100
        progressIndicator?.progress = 0
        progressText?.text = "进度:0%"

        // 根据是否强制更新设置按钮状态
        if (isForceUpdate) {
            cancelContainer?.visibility = View.GONE
            buttonsContainer?.visibility = View.VISIBLE
        } else {
            cancelContainer?.visibility = View.GONE
            buttonsContainer?.visibility = View.VISIBLE
        }
    }

    // 隐藏按钮区域，显示进度区域
    fun showProgressView() {
        buttonsContainer?.visibility = View.GONE
        progressContainer?.visibility = View.VISIBLE
        // During a forced update the cancel row stays hidden, so no cancel button appears under
        // the progress. Otherwise it is shown.
        if (!isForceUpdate) {
            cancelContainer?.visibility = View.VISIBLE
        }
    }

    // 更新进度的方法，供外部调用
    fun setProgress(progress: Int) {
        // The value is not clamped here. The indicator and label both receive it as given.
        progressIndicator?.progress = progress
        progressText?.text = "进度:$progress%"
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
