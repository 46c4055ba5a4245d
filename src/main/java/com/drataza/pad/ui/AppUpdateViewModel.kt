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
import livedata.LiveDataHolder
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Request

class AppUpdateViewModel:BaseViewModel() {
    val repository = SettingUseCase()
    val lazyInstance = lazy(InstanceFactory(0))
    var call: Call? = null
    val liveDataHolder = LiveDataHolder()
    var url: String = ""
    var filePath: String = ""

    fun startDownload(context: Activity) {
        if (url.isEmpty()) {
            ToastUtils.showShort("下载地址为空!")
            return
        }
        val externalFilesDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.getExternalFilesDir(null)
        } else {
            null
        }
        val rootPath = externalFilesDir?.absolutePath ?: context.filesDir.absolutePath
        val downloadDir = File(rootPath + File.separator, "1/download")
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            CommonUtils.logMessage("Downloader", "createDownloadFileDir: 创建目录失败 " + downloadDir.absolutePath)
        }
        val downloadUrl = url
        val listener = DownloadListener(this)
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val path = downloadUrl.substringBefore("?")
        val name = path.substring(path.lastIndexOf("/") + 1)
        val file = File(downloadDir, format.format(Date()) + "-" + name)
        val length = if (file.exists()) file.length() else 0L
        val builder = Request.Builder().url(downloadUrl)
        // Resume from the bytes already on disk
        if (length > 0L) {
            builder.header("Range", "bytes=$length-")
        }
        val request = builder.build()
        val newCall = NetworkClients.okHttpClient.newCall(request)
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
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            CommonUtils.logError("SettingViewModel", "安装APK失败", e)
        }
    }
}
