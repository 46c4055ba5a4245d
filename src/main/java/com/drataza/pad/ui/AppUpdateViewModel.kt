/*
 * Downloads an update APK from url into an app-specific download folder and then hands the
 * finished file to the system installer. If a partial file is already there, the download resumes
 * with an HTTP Range header. startDownload queues an OkHttp call whose callback reports to a
 * DownloadListener. That listener stores the finished path in filePath, clears call on failure,
 * and posts progress and errors through liveDataHolder. installApk depends on filePath, so it only
 * works after a download has completed.
 */
package com.drataza.pad.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.network.FileDownloadCallback
import com.drataza.pad.network.NetworkClients
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.ValueSupplier
import livedata.LiveDataHolder
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Request

/**
 * Update download and install; SettingViewModel extends it with the settings-screen requests.
 */
open class AppUpdateViewModel:BaseViewModel() {
    val repository = SettingUseCase()
    val lazyInstance = lazy(ValueSupplier(0, this))
    var call: Call? = null
    val liveDataHolder = LiveDataHolder()
    /**
     * Must be set before startDownload; an empty value stops the download with a toast and no
     * request is made.
     */
    var url: String = ""
    var filePath: String = ""

    fun startDownload(context: Activity) {
        if (url.isEmpty()) {
            ToastUtils.showShort("下载地址为空!")
            return
        }
        // External app-specific storage is used only while media is mounted; otherwise the file
        // goes under the internal filesDir.
        val externalFilesDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.getExternalFilesDir(null)
        } else {
            null
        }
        val rootPath = externalFilesDir?.absolutePath ?: context.filesDir.absolutePath
        val downloadDir = File(rootPath + File.separator, "1/download")
        // A failed mkdirs is only logged, and the request is still sent.
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            CommonUtils.logMessage("Downloader", "createDownloadFileDir: 创建目录失败 " + downloadDir.absolutePath)
        }
        val downloadUrl = url
        val listener = DownloadListener(this)
        val path = downloadUrl.substringBefore("?")
        val name = path.substring(path.lastIndexOf("/") + 1)
        // The name comes from the url alone, so a partial file of the same APK is found again.
        val file = File(downloadDir, name)
        val length = if (file.exists()) file.length() else 0L
        val builder = Request.Builder().url(downloadUrl)
        // Resume from the bytes already on disk
        if (length > 0L) {
            builder.header("Range", "bytes=$length-")
        }
        val request = builder.build()
        val newCall = NetworkClients.okHttpClient.newCall(request)
        // The callback receives the starting offset and target file, so it can append after the
        // bytes already present.
        newCall.enqueue(FileDownloadCallback(AtomicBoolean(false), listener, length, file))
        call = newCall
    }

    fun installApk(context: Activity) {
        if (filePath.isEmpty()) {
            ToastUtils.showShort("文件地址为空")
            return
        }

        val file = File(filePath)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file),
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }
        // If no activity can handle the intent, the failure is only logged and the user sees
        // nothing.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            CommonUtils.logError("SettingViewModel", "安装APK失败", e)
        }
    }
}
