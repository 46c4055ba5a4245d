/*
 * Streams an OkHttp download response into a target file. It resumes after downloadedBytes when
 * the server answers 206 and restarts from zero otherwise. Every final report, whether failure or
 * completion, must first win a compareAndSet on the caller's shared outcomeReported flag, so the
 * listener hears at most one outcome even if several paths race. Progress percentages go to the
 * same listener method as completion and are throttled by percent change and elapsed time.
 */
package com.drataza.pad.network

import com.drataza.pad.ui.DownloadListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 统一处理文件下载的Callback
 * 优化进度回调：根据时间和百分比变化决定是否回调，避免频繁回调
 *
 * 说明：
 * 1. 判断逻辑：同时处理Content-Length和Content-Range响应头，确保totalSize准确性
 * 2. 写入逻辑：直接使用FileOutputStream的append参数
 * 3. 使用Long存储下载字节数，支持大文件下载
 */
class FileDownloadCallback(
    private val outcomeReported: AtomicBoolean,
    private val listener: DownloadListener,
    private val downloadedBytes: Long,
    private val targetFile: File
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (outcomeReported.compareAndSet(false, true)) {
            listener.onFailure(e.message ?: "网络失败")
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // use closes the response on every exit, including the early returns below.
            response.use {
                val body = response.body
                if (body == null) {
                    if (outcomeReported.compareAndSet(false, true)) {
                        listener.onFailure("响应体为空")
                    }
                    return
                }
                // 错误状态码的响应体不是文件：不写入，下载失败（416 见下）
                if (!response.isSuccessful && response.code != 416) {
                    if (outcomeReported.compareAndSet(false, true)) {
                        listener.onFailure("下载失败:${response.code}")
                    }
                    return
                }

                // 1. 判断逻辑：同时检查Content-Length和Content-Range响应头
                val contentLength = body.contentLength()
                val contentRange = response.header("Content-Range")

                // 计算totalSize：优先使用Content-Range的总大小，否则使用Content-Length + 已下载字节数
                val totalSize: Long = if (contentRange != null) {
                    // Content-Range格式: bytes 开始-结束/总大小 或 bytes 开始-结束/*
                    // 例如: bytes 0-10240/20480 或 bytes 0-10240/*
                    val slashIndex = contentRange.indexOf('/')
                    // Requires a slash that is not the last character; for bytes 10240-20479/20480
                    // the text after it is 20480, so totalSize is 20480.
                    if (slashIndex in 0..<(contentRange.length - 1)) {
                        val totalSizeStr = contentRange.substring(slashIndex + 1).trim()
                        // A literal * fails to parse and yields null, which falls back to the body
                        // length plus the bytes already on disk.
                        val parsedTotalSize = totalSizeStr.toLongOrNull()
                        if (parsedTotalSize != null) {
                            // Content-Range提供了明确的总大小
                            parsedTotalSize
                        } else {
                            // 总大小为*，使用Content-Length + 已下载字节数
                            contentLength + downloadedBytes
                        }
                    } else {
                        // Content-Range格式不正确，使用Content-Length + 已下载字节数
                        if (downloadedBytes > 0) contentLength + downloadedBytes else contentLength
                    }
                } else {
                    // 没有Content-Range，使用Content-Length + 已下载字节数（200：服务器忽略了Range，从头发送）
                    if (downloadedBytes > 0 && response.code == 206) contentLength + downloadedBytes else contentLength
                }

                // 判断是否为断点续传：downloadedBytes > 0 且响应码为206（416：本地文件已完整，保留，不写入响应体）
                val isResumed = downloadedBytes > 0 && (response.code == 206 || response.code == 416)

                // 2. 写入逻辑：直接使用FileOutputStream的append参数
                // 如果不是断点续传，确保文件被清空
                if (!isResumed) {
                    // The server answered from byte zero, so the old partial file is removed; the
                    // non-append stream below would truncate it anyway.
                    if (downloadedBytes > 0) {
                        // 如果之前有下载记录但响应码不是206，说明服务器不支持断点续传，清空文件
                        targetFile.delete()
                    }
                }

                // 3. 使用Long类型存储下载字节数，非断点续传时从0开始计数
                var downloaded: Long = if (isResumed) downloadedBytes else 0L
                // Zero and -1 make the first chunk always pass both gates below, so progress is
                // reported at once.
                var lastProgressTime = 0L // 上次回调的时间
                var lastProgressValue = -1 // 上次回调的进度百分比

                // A 416 skips reading the body entirely; the file on disk is left as it is and
                // completion is still reported below.
                if (response.code != 416) body.byteStream().use { input ->
                    // 直接使用FileOutputStream的append参数，当append=true时为追加模式，false时为覆盖模式
                    FileOutputStream(targetFile, isResumed).use { fos ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            fos.write(buffer, 0, bytesRead)
                            // Counts the absolute position in the file: resuming at 10240 of
                            // 20480, after 5120 more bytes progress is 100*15360/20480 = 75.
                            downloaded += bytesRead

                            // 计算当前进度百分比
                            val progress = if (totalSize > 0) {
                                (100 * downloaded / totalSize).toInt()
                            } else {
                                // contentLength() returns -1 when the length is unknown, so with
                                // no usable total the percent stays 0 and only the 200 ms gate
                                // triggers reports.
                                0
                            }

                            // 优化进度回调：根据时间和百分比变化决定是否回调
                            val currentTime = System.currentTimeMillis()
                            val progressChanged = progress - lastProgressValue >= 1 // 进度至少增加1%
                            val timeElapsed = currentTime - lastProgressTime >= 200  // 至少间隔200ms

                            // 只有当进度变化或时间间隔足够时才回调
                            if (progressChanged || timeElapsed) {
                                // Intermediate progress uses the completion callback too and is
                                // not guarded by outcomeReported; values under 100 here mean
                                // progress.
                                listener.onDownloadComplete(targetFile.absolutePath, progress)
                                lastProgressValue = progress
                                lastProgressTime = currentTime

                            }
                        }
                        fos.flush()
                    }
                }

                // 下载完成
                if (outcomeReported.compareAndSet(false, true)) {
                    listener.onDownloadComplete(targetFile.absolutePath, 100)
                    // Clearing the stored call and posting an empty string to completed happen
                    // only for the first reported outcome.
                    listener.viewModel.call = null
                    listener.viewModel.liveDataHolder.completed.postValue("")
                }
            }
        } catch (e: Exception) {
            // Also catches exceptions from disk writes and listener calls; if an outcome was
            // already reported, the exception is dropped.
            if (outcomeReported.compareAndSet(false, true)) {
                listener.onFailure(e.message ?: "下载异常")
            }
        }
    }
}
