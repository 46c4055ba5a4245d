/*
 * Mutable dish record where every field has a default, so keys absent from the JSON leave empty
 * strings or false.
 */
package com.drataza.pad.network.resp

/**
 * selectHasten is screen state only.
 */
data class DishResp(
    var id:String? = "",

    var dishName:String? = "",

    var dishSort:String? = "",

    var tenantId:String? = "",//租户ID

    var createBy:String? = "",

    var createDate:String? = "",

    var updateBy:String? = "",

    var updateDate:String? = "",

    var delFlag:String? = "",

    var dishSp:String? = "",

    var selectHasten:Boolean=false,//选择催菜   用于界面显示

    var orderType:String? = "",//菜品上菜顺序标签

    var sendDish:Boolean = false//催菜记录是否已上桌

) {
    /** 催菜记录的id，上桌时传给 setFinish */
    val dishId: String? get() = id

    /**
     * Plain function accessor returning sendDish, alongside the property's own getter.
     */
    fun isSendDish() = sendDish
}
