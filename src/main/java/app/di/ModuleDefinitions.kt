// The hand-expanded single/factory below use Koin's published internals, as Koin's own inline DSL does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(KoinInternalApi::class)

package app.di

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.KoinDefinitionHandler
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.mqtt.MqttManager
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.ui.AppUpdateViewModel
import com.drataza.pad.ui.MainViewModel
import com.drataza.pad.util.AppLogger
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

/**
 * A single function object whose case is fixed by caseIndex. It fills a Koin Module, reports a
 * Throwable or tests a Char, so callers must pass the type its case casts to, or invoke throws
 * ClassCastException.
 */
class ModuleDefinitions(
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Cases with nothing to return give Unit; cases 10 and up test the Char the way the ISO
     * instant parser of kotlin.time does.
     */
    override fun invoke(value: Any?): Any {
        // Cases 0 to 2 register two definitions each and return Unit, 3 to 9 return Unit after a
        // side effect, and 10 upward return a Boolean; any other index, negative ones included,
        // reaches the last branch.
        return when (caseIndex) {
            0 -> {
                val registry = value as Module
                // The root scope qualifier puts both definitions in the root scope, so they
                // resolve without opening a named scope.
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                // SingleInstanceFactory keeps the first instance it builds; the
                // KoinDefinitionHandler passed as the definition is what builds it.
                val factory = SingleInstanceFactory(
                    BeanDefinition(scopeQualifier, SettingUseCase::class, null, KoinDefinitionHandler(2), Kind.Singleton, emptyList())
                )
                // This registers the factory under its primary type; without it the type could not
                // be resolved.
                registry.indexPrimaryType(factory)
                val createdAtStart = registry._createdAtStart
                if (createdAtStart) {
                    // Queued singletons are built when Koin starts instead of on first use.
                    registry.prepareForCreationAtStart(factory)
                }
                KoinDefinition(registry, factory)
                val factory2 = SingleInstanceFactory(
                    BeanDefinition(scopeQualifier, TableUseCase::class, null, KoinDefinitionHandler(1), Kind.Singleton, emptyList())
                )
                registry.indexPrimaryType(factory2)
                if (createdAtStart) {
                    registry.prepareForCreationAtStart(factory2)
                }
                KoinDefinition(registry, factory2)
                Unit
            }
            // Same steps as case 0, for MqttManager and MqttMessageService.
            1 -> {
                val registry = value as Module
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factory = SingleInstanceFactory(
                    BeanDefinition(scopeQualifier, MqttManager::class, null, KoinDefinitionHandler(3), Kind.Singleton, emptyList())
                )
                registry.indexPrimaryType(factory)
                val createdAtStart = registry._createdAtStart
                if (createdAtStart) {
                    registry.prepareForCreationAtStart(factory)
                }
                KoinDefinition(registry, factory)
                val factory2 = SingleInstanceFactory(
                    BeanDefinition(scopeQualifier, MqttMessageService::class, null, KoinDefinitionHandler(4), Kind.Singleton, emptyList())
                )
                registry.indexPrimaryType(factory2)
                if (createdAtStart) {
                    registry.prepareForCreationAtStart(factory2)
                }
                KoinDefinition(registry, factory2)
                Unit
            }
            2 -> {
                val registry = value as Module
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                // FactoryInstanceFactory builds a new view model on every resolution, so unlike
                // cases 0 and 1 no created-at-start check applies here.
                val factory = FactoryInstanceFactory(
                    BeanDefinition(scopeQualifier, MainViewModel::class, null, KoinDefinitionHandler(5), Kind.Factory, emptyList())
                )
                registry.indexPrimaryType(factory)
                KoinDefinition(registry, factory)
                val factory2 = FactoryInstanceFactory(
                    BeanDefinition(scopeQualifier, AppUpdateViewModel::class, null, KoinDefinitionHandler(6), Kind.Factory, emptyList())
                )
                registry.indexPrimaryType(factory2)
                KoinDefinition(registry, factory2)
                Unit
            }
            // Cases 3 to 8 show a short toast with the Throwable's message, and a null message
            // appears as the text null; cases 7 and 8 produce identical text.
            3 -> { val e = value as Throwable; ToastUtils.showShort("获取菜品信息失败:${e.message}"); Unit }
            4 -> { val e = value as Throwable; ToastUtils.showShort(e.message.toString()); Unit }
            5 -> { val e = value as Throwable; ToastUtils.showShort("获取人员信息失败:${e.message}"); Unit }
            6 -> { val e = value as Throwable; ToastUtils.showShort("重置失败:${e.message}"); Unit }
            7 -> { val e = value as Throwable; ToastUtils.showShort("获取桌位信息失败:${e.message}"); Unit }
            8 -> { val e = value as Throwable; ToastUtils.showShort("获取桌位信息失败:${e.message}"); Unit }
            // This case logs instead of showing a toast, passing the Throwable itself as the third
            // argument.
            9 -> { val e = value as Throwable; AppLogger.e("ActivityLaunch", "未捕获的协程异常", e); Unit }
            // These are Char predicates: case 10 with '7' gives true and with 'a' gives false, and
            // case 14 accepts both 'T' and 't'.
            10 -> (value as Char) in '0'..'9'
            11 -> (value as Char) == '-'
            // Cases 11 and 12 test the same character, as do case 13 and the else branch.
            12 -> (value as Char) == '-'
            13 -> (value as Char) == ':'
            14 -> (value as Char).let { it == 'T' || it == 't' }
            else -> (value as Char) == ':'
        }
    }
}
