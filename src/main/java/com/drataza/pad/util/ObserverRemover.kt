/*
 * When the owner is destroyed, it first drops the observer from liveEvent, then unregisters itself
 * from that owner's lifecycle so it is not called again.
 */
package com.drataza.pad.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Drops the observer's entry from the SingleLiveEvent when its owner is destroyed.
 */
class ObserverRemover<T>(
    private val liveEvent: SingleLiveEvent<T>,
    private val observer: Observer<in T>
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        liveEvent.removeObserver(observer)
        owner.lifecycle.removeObserver(this)
    }
}
