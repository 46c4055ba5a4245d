/*
 * Installs a process-wide uncaught-exception handler that counts crashes coming within a minute of
 * each other, writes a crash report file, then passes the throwable to the previously installed
 * handler and ends the process. init must run first: it builds the handler, sets safeMode from the
 * stored count and installs it. resetBootCrashCount zeroes that count through the same instance
 * and does nothing before init. Both paths share the "crash_handler" preferences, and reports go
 * to a crash folder under the external cache, where at most ten are kept.
 */
package com.drataza.pad.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import com.drataza.pad.BuildConfig
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

/**
 * 崩溃处理器
 * 用于记录连续崩溃次数并保存崩溃日志
 */
class CrashHandler constructor(private val context: Context) : Thread.UncaughtExceptionHandler {
    companion object {
        @Volatile
        private var instance: CrashHandler? = null

        /** 连续启动崩溃达到该次数时进入安全模式 */
        private const val SAFE_MODE_CRASH_COUNT = 3

        /**
         * True when the last start crashed SAFE_MODE_CRASH_COUNT times in a row (each under a
         * minute after the one before); read after [init].
         */
        @Volatile
        var safeMode = false
            private set

        /**
         * 安装全局崩溃处理器
         */
        fun init(context: Context) {
            val handler = CrashHandler(context.applicationContext)
            instance = handler
            // safeMode is decided once per process, from the count left by earlier runs: with the
            // threshold of 3, stored counts 0 to 2 give false and 3 or more give true.
            safeMode = handler.prefs.getInt("boot_crash_count", 0) >= SAFE_MODE_CRASH_COUNT
            // The constructor has already read the current default handler, so the handler that
            // was installed before this one still gets every crash.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }

        /**
         * 启动已稳定：清零连续启动崩溃次数
         */
        fun resetBootCrashCount() {
            // The safe calls make this a no-op when init never ran; apply saves in the background.
            instance?.prefs?.edit()?.putInt("boot_crash_count", 0)?.apply()
        }
    }
    private val prefs: SharedPreferences = context.getSharedPreferences("crash_handler", Context.MODE_PRIVATE)
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    init {
        // 保存默认的异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // If recording or writing throws, the exception is only printed, and the finally block
        // still forwards the crash and ends the process.
        try {
            // 记录崩溃
            recordCrash()

            // 保存崩溃日志
            writeCrashReport(throwable)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // 调用默认处理器
            defaultHandler?.uncaughtException(thread, throwable)

            // 终止进程
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
    }

    /**
     * 记录崩溃
     * 距上次崩溃不足一分钟时累加崩溃次数，否则重置为1
     */
    private fun recordCrash() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: if the last crash was 30 s ago and the count is 2, the new count is 3. On a
        // first crash the stored time defaults to 0, the gap is huge, and the count starts at 1.
        val count = if (currentTimeMillis - prefs.getLong("last_crash_time", 0L) < 60000) {
            1 + prefs.getInt("boot_crash_count", 0)
        } else 1
        // commit writes synchronously, so the count and time are stored before the process is
        // killed; an asynchronous apply could be lost.
        prefs.edit().putInt("boot_crash_count", count).putLong("last_crash_time", currentTimeMillis).commit()
    }

    /**
     * 写入崩溃报告
     */
    private fun writeCrashReport(throwable: Throwable) {
        try {
            val crashDir = File(context.externalCacheDir, "crash")
            if (!crashDir.exists()) {
                crashDir.mkdirs()
            }

            val time = dateFormat.format(Date())
            val crashFile = File(crashDir, "crash_${System.currentTimeMillis()}.log")

            FileOutputStream(crashFile).use { fos ->
                PrintWriter(fos).use { writer ->
                    writer.println("=== Crash Report ===")
                    writer.println("Time: $time")
                    writer.println("App Version: ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
                    writer.println("OS Version: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
                    writer.println("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
                    writer.println("Thread: ${Thread.currentThread().name}")
                    writer.println()
                    writer.println("=== Stack Trace ===")
                    val sw = StringWriter()
                    throwable.printStackTrace(PrintWriter(sw))
                    writer.println(sw.toString())
                    
                    // 打印 cause
                    var cause = throwable.cause
                    // Each cause in the chain gets its own section, following cause links until
                    // there are none left.
                    while (cause != null) {
                        writer.println()
                        writer.println("=== Caused by ===")
                        val causeSw = StringWriter()
                        cause.printStackTrace(PrintWriter(causeSw))
                        writer.println(causeSw.toString())
                        cause = cause.cause
                    }
                }
            }
            CommonUtils.logError("CrashHandler", "崩溃日志已保存: ${crashFile.absolutePath}", null)

            // Trimming runs after the write, so the new report counts toward the limit of ten.
            trimOldLogs(crashDir)
        } catch (e: Exception) {
            CommonUtils.logError("CrashHandler", "保存崩溃日志失败", e)
        }
    }

    private fun trimOldLogs(crashDir: File) {
        try {
            // listFiles returns null when the folder can't be listed; in that case nothing is
            // trimmed.
            val files = crashDir.listFiles { f -> f.name.startsWith("crash_") && f.name.endsWith(".log") } ?: return
            if (files.size > 10) {
                val sortedFiles = files.sortedWith(LastModifiedComparator())
                
                // Example: with 13 logs, the files are sorted oldest first and the first 3 are
                // deleted.
                val toDelete = sortedFiles.take(files.size - 10)
                for (file in toDelete) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            CommonUtils.logError("CrashHandler", "清理旧日志失败", e)
        }
    }

    private class LastModifiedComparator : Comparator<File> {
        override fun compare(f1: File, f2: File): Int {
            return f1.lastModified().compareTo(f2.lastModified())
        }
    }
}
