package com.drataza.pad.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.glide.AppSettings
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.domain.TableUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val tableUseCase: TableUseCase,
    private val eventFlow: MutableSharedFlow<Unit>
) : BaseViewModel() {

    // Pushes every value of this flow into the given LiveData
    fun <T> SharedFlow<T>.bridgeTo(liveData: MutableLiveData<T>) {
        // Each call adds a collector that lives until the ViewModel is cleared, so calling twice
        // delivers each value twice.
        viewModelScope.launch {
            collect { liveData.value = it }
        }
    }

    // Re-emits every value of this flow into the target flow
    fun <T> SharedFlow<T>.forwardTo(target: MutableSharedFlow<T>) {
        viewModelScope.launch {
            collect { target.emit(it) }
        }
    }

    fun findSysConfigByTenantId() {
        viewModelScope.launch {
            tableUseCase.findSysConfigByTenantId()
            // The event is emitted only after the config call returns; if that call throws, no
            // event is sent.
            eventFlow.emit(Unit)
        }
    }

    fun fullSync() {
        // Unlike findSysConfigByTenantId, this emits no event to eventFlow.
        viewModelScope.launch {
            tableUseCase.findSysConfigByTenantId()
        }
    }

    fun getUserTable(){
        viewModelScope.launch {
            if (AppSettings.systemConfig.isZoneEnabled){
                tableUseCase.loadTableByZone()
            } else {
                tableUseCase.getUserTable()
            }
        }
    }

    fun hastenMealList() {
        viewModelScope.launch {
            tableUseCase.hastenMealList()
        }
    }

    fun updateUserTableSort(list:List<HomeTableEntity>,onResult: (Boolean) -> Unit){
        viewModelScope.launch {
            val success= tableUseCase.updateUserTableSort(list)
            // Runs on viewModelScope's main dispatcher.
            onResult(success)
        }
    }


}
