/*
 * Configures Glide's memory cache, bitmap pool, disk cache, default request options and worker
 * thread counts from the tier returned by CommonUtils.getDeviceTier. VERY_LOW and LOW count as
 * low-end and get the smallest sizes and fewest threads, MEDIUM gets middle values, and any other
 * tier gets the largest.
 */
package com.drataza.pad.config

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.DeviceUtils

@GlideModule
class MyGlideModule : AppGlideModule() {
    
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 根据设备等级选择图片质量
        val imageQuality = when (CommonUtils.getDeviceTier(context)) {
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
        // Sizes are in screens' worth of pixels: low-end gets 1 screen of memory cache and 2 of
        // bitmap pool, mid-range 2 and 3, and high-end 3 and 4.
        val bitmapPoolSizeScreens = if (isLowEnd) 2f else if (isMidRange) 3f else 4f
        
        // 使用 Calculator 创建 MemorySizeCalculator
        val memoryCalculatorBuilder = MemorySizeCalculator.Builder(context)
        // Each setter checks that its screen count is >= 0.
        memoryCalculatorBuilder.setMemoryCacheScreens(memoryCacheSizeScreens)
        memoryCalculatorBuilder.setBitmapPoolScreens(bitmapPoolSizeScreens)
        // build() turns the screen counts into byte sizes, which the two cache setters below then
        // use.
        val memoryCalculator = memoryCalculatorBuilder.build()
        
        // 使用计算器设置内存配置
        builder.setMemoryCache(LruResourceCache(memoryCalculator.memoryCacheSize.toLong())) // 内存缓存
        builder.setBitmapPool(LruBitmapPool(memoryCalculator.bitmapPoolSize.toLong())) // 图片池
        
        // 设置磁盘缓存
        val diskCacheSize = when {
            // Sizes are in bytes, for example 50 * 1024 * 1024 = 52,428,800 for low-end devices.
            isLowEnd -> 50 * 1024 * 1024L // 50MB - 低端设备
            isMidRange -> 100 * 1024 * 1024L // 100MB - 中端设备
            else -> 200 * 1024 * 1024L // 200MB - 高端设备
        }
        // The disk cache sits in the app's internal cache directory under "image_cache", capped at
        // diskCacheSize bytes.
        builder.setDiskCache(InternalCacheDiskCacheFactory(
            context, "image_cache", diskCacheSize
        ))
        
        // 设置默认请求选项
        val format = when (imageQuality) {
            // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, so low-end devices hold
            // about half the bitmap memory per image.
            DeviceUtils.ImageQuality.LOW -> DecodeFormat.PREFER_RGB_565
            else -> DecodeFormat.PREFER_ARGB_8888
        }
        
        // DATA stores the source data on disk rather than transformed results, and AT_LEAST keeps
        // decoded images no smaller than the requested size.
        val requestOptions =
            RequestOptions()
                .format(format).diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .downsample(DownsampleStrategy.AT_LEAST)
                .encodeQuality(if (isLowEnd) 85 else 90)
        
        // These options become the defaults for every request that does not override them.
        builder.setDefaultRequestOptions(requestOptions)
        
        // 设置解码线程
        // 默认线程数：CPU 核数，最多 4（名称 "source"）
        val executorBuilder = GlideExecutor.newSourceBuilder()
        // Source decode threads: 2 on low-end, 3 on mid-range, 4 otherwise.
        executorBuilder.setThreadCount(if (isLowEnd) 2 else if (isMidRange) 3 else 4)
        builder.setSourceExecutor(executorBuilder.build())
        
        // 设置磁盘缓存线程
        val diskExecutorBuilder = GlideExecutor.newDiskCacheBuilder() // 名称 "disk-cache"
        // Disk cache threads: 1 on low-end, 2 on any other tier.
        diskExecutorBuilder.setThreadCount(if (isLowEnd) 1 else 2)
        builder.setDiskCacheExecutor(diskExecutorBuilder.build())
        
        // 设置日志等级
        builder.setLogLevel(Log.ERROR)
    }
    
    /**
     * Left empty, so no components are added to the registry.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
