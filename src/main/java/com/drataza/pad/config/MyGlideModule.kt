package com.drataza.pad.config

import android.content.Context
import android.util.Log
import com.bumptech.glide.c
import com.bumptech.glide.f_2
import com.bumptech.glide.g_2
import com.bumptech.glide.h_2
import com.bumptech.glide.k_2
import com.bumptech.glide.load.DecodeFormat
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.DeviceUtils
import j.o_2
import l.e
import l.j_2
import q.m_2
import s.i_2

class MyGlideModule : f_2() {
    
    override fun f(context: Context, builder: h_2) {
        // 根据设备等级选择图片质量
        val imageQuality = when (CommonUtils.getDeviceTier(context)) {
            // VERY_LOW and LOW share one quality, and isLowEnd below groups the same two tiers.
            DeviceUtils.DeviceTier.VERY_LOW -> DeviceUtils.ImageQuality.LOW
            DeviceUtils.DeviceTier.LOW -> DeviceUtils.ImageQuality.LOW
            DeviceUtils.DeviceTier.MEDIUM -> DeviceUtils.ImageQuality.MEDIUM
            else -> DeviceUtils.ImageQuality.HIGH
        }
        val deviceTier = CommonUtils.getDeviceTier(context)
        val isLowEnd = deviceTier == DeviceUtils.DeviceTier.VERY_LOW || deviceTier == DeviceUtils.DeviceTier.LOW
        val isMidRange = CommonUtils.getDeviceTier(context) == DeviceUtils.DeviceTier.MEDIUM
        
        // 修改内存缓存配置
        val memoryCacheSizeScreens = if (isLowEnd) 1f else if (isMidRange) 2f else 3f
        // Each tier keeps one more pool screen than cache screen: 1/2, 2/3, 3/4.
        val bitmapPoolSizeScreens = if (isLowEnd) 2f else if (isMidRange) 3f else 4f
        
        // 使用 Calculator 创建 MemorySizeCalculator
        val memoryCalculatorBuilder = l.h_2(context)
        g_2.b("Memory cache screens must be greater than or equal to 0", memoryCacheSizeScreens >= 0f)
        memoryCalculatorBuilder.d = memoryCacheSizeScreens
        g_2.b("Bitmap pool screens must be greater than or equal to 0", bitmapPoolSizeScreens >= 0f)
        memoryCalculatorBuilder.e = bitmapPoolSizeScreens
        val memoryCalculator = j_2(memoryCalculatorBuilder)
        
        // 使用计算器设置内存配置
        builder.f = l.f_2(memoryCalculator.b) // 内存缓存
        builder.d = k.j_2(memoryCalculator.a) // 图片池
        
        // 设置磁盘缓存
        val diskCacheSize = when {
            // Sizes are in bytes; 50 * 1024 * 1024 = 52,428,800.
            isLowEnd -> 50 * 1024 * 1024L // 50MB - 低端设备
            isMidRange -> 100 * 1024 * 1024L // 100MB - 中端设备
            else -> 200 * 1024 * 1024L // 200MB - 高端设备
        }
        builder.i = e(
            context, "image_cache", diskCacheSize
        )
        
        // 设置默认请求选项
        val format = when (imageQuality) {
            // Low quality prefers RGB_565 at 2 bytes per pixel instead of ARGB_8888's 4, halving
            // bitmap memory on low-end tiers.
            DeviceUtils.ImageQuality.LOW -> DecodeFormat.PREFER_RGB_565
            else -> DecodeFormat.PREFER_ARGB_8888
        }
        
        val requestOptions =
            x.g_2()
                .t(q.o_2.f, format).t(i_2.a, format).e(o_2.c)
                .v(false)
                .f(m_2.a)
                .g(if (isLowEnd) 85 else 90)
        
        builder.m =
            com.bumptech.glide.e(requestOptions)
        
        // 设置解码线程
        val executorBuilder = m.a_2(false)
        // 默认线程数：CPU 核数，最多 4
        if (m.e.f == 0) {
            // Set only while still 0; an 8-core device gets 4, a 2-core one gets 2.
            m.e.f = Math.min(4, Runtime.getRuntime().availableProcessors())
        }
        executorBuilder.b = m.e.f
        executorBuilder.c = m.e.f
        executorBuilder.e = "source"
        // Thread counts follow the tier: 2 low-end, 3 mid-range, 4 otherwise, whatever the core
        // count.
        executorBuilder.c = if (isLowEnd) 2 else if (isMidRange) 3 else 4
        executorBuilder.b = if (isLowEnd) 2 else if (isMidRange) 3 else 4
        builder.g = executorBuilder.a()
        
        // 设置磁盘缓存线程
        val diskExecutorBuilder = m.a_2(true)
        diskExecutorBuilder.e = "disk-cache"
        // Low-end devices get a single disk-cache thread, others two.
        diskExecutorBuilder.c = if (isLowEnd) 1 else 2
        diskExecutorBuilder.b = if (isLowEnd) 1 else 2
        builder.h = diskExecutorBuilder.a()
        
        // 设置日志等级
        builder.l = Log.ERROR
    }
    
    override fun v(context: Context, glide: c, registry: k_2) {
    }
}
