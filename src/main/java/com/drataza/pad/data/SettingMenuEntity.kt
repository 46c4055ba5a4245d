package com.drataza.pad.data

//设置菜单项
data class SettingMenuEntity(var menuName:String,var menuIcon:Int,var menuColor:Int,var update:Boolean=false)
