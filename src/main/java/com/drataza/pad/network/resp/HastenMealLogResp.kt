package com.drataza.pad.network.resp

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is capitalised ("HastenMealLogList"); the property keeps the usual lower-case name.
 */
data class HastenMealLogResp(
    @SerializedName("HastenMealLogList")
    var hastenMealLogList:List<HastenMealResp>
)
