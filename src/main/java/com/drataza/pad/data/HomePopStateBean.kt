/*
 * Mutable holder for a popup's text, background, enabled flag, loading flag and action.
 */
package com.drataza.pad.data

data class HomePopStateBean(
    var content: String,  //内容
    var bg: Int,  //背景
    var enable: Boolean,  //是否可用
    var isLoading: Boolean = false,
    var action: String = ""
)
