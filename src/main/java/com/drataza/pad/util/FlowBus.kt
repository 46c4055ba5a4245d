/*
 * Hands out one EventBus per key and creates it on first request.
 */
package com.drataza.pad.util

object FlowBus {
    val buses = mutableMapOf<String, EventBus>()

    @Synchronized
    fun getBus(key: String): EventBus {
        return buses.getOrPut(key) {
            EventBus(key)
        }
    }
}
