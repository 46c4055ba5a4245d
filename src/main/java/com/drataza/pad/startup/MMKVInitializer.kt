/*
 * Initializes MMKV at startup and returns the default instance; initialize must run before
 * defaultMMKV, which is why the log call comes first.
 */
package com.drataza.pad.startup

import android.content.Context
import androidx.startup.Initializer
import com.tencent.mmkv.MMKV

class MMKVInitializer : Initializer<MMKV> {
    override fun create(context: Context): MMKV {
        com.drataza.pad.util.CommonUtils.logDebug("MMKVInitializer", "MMKV initialized at: ${MMKV.initialize(context)}")
        return MMKV.defaultMMKV()
    }

    // 无依赖
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
