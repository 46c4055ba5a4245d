package com.drataza.pad

import com.drataza.pad.pop.HomeTargetPop
import app.di.AppModules
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication

class MiscLambdaDispatcher(private val branch: Int, private val arg: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> (arg as MyApp).let {
                // startKoin 配置：日志、Context 与模块加载
                val koinApplication = p1 as KoinApplication
                koinApplication.androidLogger()
                koinApplication.androidContext(it)
                val modules = AppModules.modules
                // modules() times the loading and logs "Started N definitions in M ms" when the
                // logger is at INFO.
                koinApplication.modules(modules)
                Unit
            }
            1 -> (arg as HomeTargetPop).let {
                p1 as android.view.View
                // A null list, a null id or no row picked (selectIndex outside the list) gives an
                // empty id, which the server refuses.
                val id = it.list?.getOrNull(it.selectIndex)?.id ?: ""
                it.confirmListener.invoke(id, it)
                Unit
            }
            else -> {
                arg as TypeReference
                (p1 as KTypeProjection).toString()
            }
        }
    }
}
