/*
 * Runs the meal list fetch on Dispatchers.IO and passes that scope on.
 */
package com.drataza.pad.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadHastenMealList() {
    withContext(Dispatchers.IO) {
        fetchHastenMealList(this)
    }
}
