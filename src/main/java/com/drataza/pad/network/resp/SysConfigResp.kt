/*
 * Holds the system configuration returned by the server, with every setting kept as text as
 * received, and Gson filling the fields from JSON. Switch fields carry the words 开 or 关, and the
 * computed properties below turn each switch into a Boolean, so callers test flags without
 * comparing strings themselves.
 */
package com.drataza.pad.network.resp

import com.google.gson.annotations.SerializedName

/**
 * 系统配置响应
 */
data class SysConfigResp(
    // 强制更新
    var forcedUpdate: String,
    // 重复提醒次数
    var repeatCount: String,
    var rateTime: String,
    var overtime1: String,
    var overtime2: String,
    var overTimeContent: String,
    var alerted1_1: String,
    var alerted1Content_1: String,
    // 第1组 提醒1开关  开 关
    var alerted1Switch_1: String,
    var alerted2_1: String,
    var alerted2Content_1: String,
    // 第1组 提醒2开关  开 关
    var alerted2Switch_1: String,
    var alerted1_2: String,
    var alerted1Content_2: String,
    // 第2组 提醒1开关  开 关
    var alerted1Switch_2: String,
    var alerted2_2: String,
    var alerted2Content_2: String,
    // 第2组 提醒2开关  开 关
    var alerted2Switch_2: String,
    @SerializedName("isOpenZone")
    var isOpenZone: String,
    @SerializedName("isOpenCustom1")
    var isOpenCustom1: String,
    @SerializedName("isOpenCustom2")
    var isOpenCustom2: String,
    @SerializedName("isOpenCustom3")
    var isOpenCustom3: String,
    var isOpenCustom4: String,
    var isOpenCustom5: String,
    @SerializedName("isOpenFinish")
    var isOpenFinish: String,
    // 自定义3时间开关
    @SerializedName("isOpenCustom3Time")
    var isOpenCustom3Time: String,
    var custom1: String,
    var custom2: String,
    var custom3: String?,
    var custom4: String,
    var custom5: String,
    var custom2Short: String,
    var custom3Short: String,
    var custom4Short: String,
    var custom5Short: String,
    var startMealContent: String,
    // 加餐时间
    var add_meal_time: String?
) {

    /**
     * Each flag is true only for the exact string "开". "关", an empty string or any other text
     * reads as disabled, so isOpenZone = "关" gives false.
     */
    val isZoneEnabled get() = isOpenZone == "开"
    val isCustom1Enabled get() = isOpenCustom1 == "开"
    val isCustom2Enabled get() = isOpenCustom2 == "开"
    val isCustom3Enabled get() = isOpenCustom3 == "开"
    /** 自定义3时间开关 */
    val isCustom3TimeEnabled get() = isOpenCustom3Time == "开"
    val isCustom4Enabled get() = isOpenCustom4 == "开"
    val isCustom5Enabled get() = isOpenCustom5 == "开"
    val isFinishEnabled get() = isOpenFinish == "开"
    /**
     * The suffix on alerted…Switch_N is the group and the leading digit is the alert, so
     * alerted1Switch_2 is group 2, alert 1.
     */
    val isAlert1Group2Enabled get() = alerted1Switch_2 == "开"
    val isAlert2Group1Enabled get() = alerted2Switch_1 == "开"
    val isAlert1Group1Enabled get() = alerted1Switch_1 == "开"
    val isAlert2Group2Enabled get() = alerted2Switch_2 == "开"

}
