/*
 * Acts as a two-argument function whose behaviour is fixed by type: 0 and 1 both build a
 * BindingViewHolder, and any other value opens a table's detail screen.
 */
package com.drataza.pad.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drataza.pad.data.HomeTableEntity
import navigation.TableNavigator

/**
 * 函数分发器 — type=0/1: 创建 BindingViewHolder / 其他: 按桌台 ID 打开桌台详情
 */
class FunctionDispatcher(
    private val type: Int,
    private val payload: Any
) : Function2<Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (type) {
            // p1 must be the parent ViewGroup and payload the binding inflater; p2 is ignored.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                BindingViewHolder(
                    parent = p1 as ViewGroup,
                    creator = payload as (LayoutInflater, ViewGroup, Boolean) -> ViewBinding
                )
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                BindingViewHolder(
                    parent = p1 as ViewGroup,
                    creator = payload as (LayoutInflater, ViewGroup, Boolean) -> ViewBinding
                )
            }
            else -> {
                // Here payload must be a HomeTableEntity and p1 the table ID; a null guest table
                // name is passed as empty.
                val table = payload as HomeTableEntity
                val tableId = p1 as String
                TableNavigator.openTableDetail(tableId, table.guestTableName.orEmpty())
                Unit
            }
        }
    }
}
