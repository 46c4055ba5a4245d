package app.di

import app.binder.DefinitionBinder
import app.di.scope.ScopeRegistry
import app.registry.DefinitionRegistry
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.KoinDefinitionHandler
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.mqtt.MqttManager
import com.drataza.pad.service.MqttMsgService
import com.drataza.pad.ui.AppUpdateViewModel
import com.drataza.pad.ui.MainViewModel
import com.drataza.pad.util.AppLogger
import kotlin.time.InstantKt
import org.koin.core.definition.Kind

/**
 * Dispatches on caseIndex to one fixed action; the type of value must match that case, or the cast
 * throws ClassCastException.
 */
class ModuleDefinitions(
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Cases with nothing to return give Unit; cases 10 and up return whatever InstantKt gives back
     * for the Char.
     */
    override fun invoke(value: Any?): Any {
        return when (caseIndex) {
            // Registers two Singleton definitions in the root scope, each under its own
            // KoinDefinitionHandler index.
            0 -> {
                val registry = value as DefinitionRegistry
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factory = org.koin.core.instance.d_2(
                    org.koin.core.definition.a_2(scopeQualifier, SettingUseCase::class, KoinDefinitionHandler(1), Kind.Singleton, emptyList())
                )
                registry.registerFactory(factory)
                // Read once and reused for both definitions, so both are created at start or
                // neither is.
                val createdAtStart = registry.isCreatedAtStart
                if (createdAtStart) {
                    registry.registerCreatedAtStart(factory)
                }
                DefinitionBinder(registry, factory)
                val factory2 = org.koin.core.instance.d_2(
                    org.koin.core.definition.a_2(scopeQualifier, TableUseCase::class, KoinDefinitionHandler(2), Kind.Singleton, emptyList())
                )
                registry.registerFactory(factory2)
                if (createdAtStart) {
                    registry.registerCreatedAtStart(factory2)
                }
                DefinitionBinder(registry, factory2)
                Unit
            }
            // Same registration steps as case 0, for MqttManager and MqttMsgService.
            1 -> {
                val registry = value as DefinitionRegistry
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factory = org.koin.core.instance.d_2(
                    org.koin.core.definition.a_2(scopeQualifier, MqttManager::class, KoinDefinitionHandler(3), Kind.Singleton, emptyList())
                )
                registry.registerFactory(factory)
                val createdAtStart = registry.isCreatedAtStart
                if (createdAtStart) {
                    registry.registerCreatedAtStart(factory)
                }
                DefinitionBinder(registry, factory)
                val factory2 = org.koin.core.instance.d_2(
                    org.koin.core.definition.a_2(scopeQualifier, MqttMsgService::class, KoinDefinitionHandler(4), Kind.Singleton, emptyList())
                )
                registry.registerFactory(factory2)
                if (createdAtStart) {
                    registry.registerCreatedAtStart(factory2)
                }
                DefinitionBinder(registry, factory2)
                Unit
            }
            // Factory definitions are never added to the created-at-start set, so no
            // isCreatedAtStart check is made here.
            2 -> {
                val registry = value as DefinitionRegistry
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factory = org.koin.core.instance.a_2(
                    org.koin.core.definition.a_2(scopeQualifier, MainViewModel::class, KoinDefinitionHandler(5), Kind.Factory, emptyList())
                )
                registry.registerFactory(factory)
                DefinitionBinder(registry, factory)
                val factory2 = org.koin.core.instance.a_2(
                    org.koin.core.definition.a_2(scopeQualifier, AppUpdateViewModel::class, KoinDefinitionHandler(6), Kind.Factory, emptyList())
                )
                registry.registerFactory(factory2)
                DefinitionBinder(registry, factory2)
                Unit
            }
            // Cases 3 to 8 show a short toast with the throwable's message; a null message prints
            // as "null".
            3 -> { val e = value as Throwable; ToastUtils.showShort("获取菜品信息失败:${e.message}"); Unit }
            4 -> { val it = value as Throwable; ToastUtils.showShort(it.message.toString()); Unit }
            5 -> { val e = value as Throwable; ToastUtils.showShort("获取人员信息失败:${e.message}"); Unit }
            6 -> { val e = value as Throwable; ToastUtils.showShort("重置失败:${e.message}"); Unit }
            7 -> { val e = value as Throwable; ToastUtils.showShort("获取桌位信息失败:${e.message}"); Unit }
            8 -> { val e = value as Throwable; ToastUtils.showShort("获取桌位信息失败:${e.message}"); Unit }
            // Logs under the "ActivityLaunch" tag with the throwable attached, and shows nothing
            // to the user.
            9 -> { val e = value as Throwable; AppLogger.e("ActivityLaunch", "未捕获的协程异常", e); Unit }
            10 -> InstantKt.f(value as Char)
            11 -> InstantKt.a(value as Char)
            12 -> InstantKt.b(value as Char)
            13 -> InstantKt.d(value as Char)
            14 -> InstantKt.c(value as Char)
            else -> InstantKt.e(value as Char)
        }
    }
}
