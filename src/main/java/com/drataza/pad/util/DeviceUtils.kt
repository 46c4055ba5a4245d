/*
 * Holds no logic, only the two enums; both list their constants from lowest to highest, so
 * ordinals rise with tier and quality.
 */
package com.drataza.pad.util

/**
 * 设备性能分级与图片质量档位
 */
object DeviceUtils {

    /** 设备性能等级，由 CommonUtils.getDeviceTier 评估 */
    enum class DeviceTier {
        VERY_LOW,
        LOW,
        MEDIUM,
        HIGH
    }

    /** 图片质量档位 */
    enum class ImageQuality {
        LOW,
        MEDIUM,
        HIGH
    }
}
