package com.drataza.pad.network.resp

/**
 * Property name is capitalised; with default Gson naming the key must match it.
 */
data class HastenMealLogResp(
    var HastenMealLogList:List<HastenMealResp>
)
