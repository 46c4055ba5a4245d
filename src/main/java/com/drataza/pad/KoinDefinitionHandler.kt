/*
 * Acts as one shared two-argument function whose behavior is picked by type. Types 1 to 6 build
 * objects and read the Koin Scope passed as p1 for the Android context or for dependencies. The
 * other types open a table screen, log a line, or fold coroutine context elements. Each branch
 * casts its arguments, so a caller passing other types gets a ClassCastException.
 */
package com.drataza.pad

import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.mqtt.MqttManager
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.ui.AppUpdateViewModel
import com.drataza.pad.ui.MainViewModel
import com.drataza.pad.util.CommonUtils
import kotlin.coroutines.CoroutineContext
import navigation.TableNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

class KoinDefinitionHandler(val type: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(type){
            0 -> {
                val tableId = p1 as String
                val tableName = p2 as String
                TableNavigator.openHastenMealDetail(tableId, tableName)
                Unit
            }
            1 -> TableUseCase()
            2 -> SettingUseCase()
            3 -> MqttManager((p1 as Scope).androidContext())
            4 -> {
                val scope = p1 as Scope
                // MqttManager is resolved from the same scope, so it must be defined there before
                // this service is requested.
                MqttMessageService(scope.get<MqttManager>(), scope.androidContext())
            }
            5 -> MainViewModel((p1 as Scope).get<TableUseCase>())
            6 -> AppUpdateViewModel()
            7 -> {
                CommonUtils.logDebug("MqttManager","destroyClient: old client disconnected")
                Unit
            }
            8 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Joins elements into a comma list: an empty accumulator with A gives "A", and
                // then B gives "A, B".
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            else -> (p1 as CoroutineContext) + (p2 as CoroutineContext.Element)
        }
    }
}
