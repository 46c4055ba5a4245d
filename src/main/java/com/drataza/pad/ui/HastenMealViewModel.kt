/*
 * Runs loadHastenMealList in a coroutine started by the util launch helper, passing that helper an
 * empty first block.
 */
package com.drataza.pad.ui

import com.drataza.pad.util.launch

/**
 * ViewModel of the hasten detail screen.
 */
class HastenMealViewModel : BaseViewModel() {

    /**
     * Reloads the hasten list, which is handed to the "hastenMealList" bus.
     */
    fun hastenMealList() {
        launch({ }) {
            loadHastenMealList()
        }
    }
}
