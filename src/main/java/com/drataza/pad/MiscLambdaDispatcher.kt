package com.drataza.pad

import com.drataza.pad.pop.HomeTargetPop
import di.AppModules
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import org.koin.core.logger.Level

// 杂项单方法 lambda 聚合（3 个）：按 branch 分派
class MiscLambdaDispatcher(private val branch: Int, private val arg: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> (arg as MyApp).let {
                // startKoin 配置：日志、Context 与模块加载
                val koinApplication = p1 as z2.b_2
                val koin = koinApplication.a
                koin.c = x2.b_2(0)
                org.koin.android.ext.koin.a_2.a(koinApplication, it)
                val modules = AppModules.modules
                val allowOverride = koinApplication.b
                // Timing happens only when INFO is enabled. Otherwise the same modules load
                // without measurement.
                if (koin.c.c(Level.INFO)) {
                    val start = System.nanoTime()
                    koin.b(modules, allowOverride, false)
                    // Nanoseconds divided by 1e6 give milliseconds as a Double, for example
                    // 2,500,000 ns gives 2.5 ms.
                    val durationMs = (System.nanoTime() - start) / 1E06
                    val count = (koin.b.f as Map<*, *>).size
                    koin.c.b(Level.INFO, "Started $count definitions in $durationMs ms")
                } else {
                    koin.b(modules, allowOverride, false)
                }
                Unit
            }
            1 -> (arg as HomeTargetPop).let {
                p1 as android.view.View
                // A null list or a null id gives an empty id. A selectIndex outside the list
                // throws.
                val id = it.list?.get(it.selectIndex)?.id ?: ""
                it.confirmListener.invoke(id, it)
                Unit
            }
            else -> TypeReference.a(arg as TypeReference, p1 as KTypeProjection)
        }
    }
}
