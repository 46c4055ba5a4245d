package com.drataza.pad.util

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue().
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * True means a value was set that this observer has not yet received.
     */
    private val observerFlags = HashMap<Observer<in T>, AtomicBoolean>()

    /** The owner each observe() observer was registered with, so removeObservers drops only its flags. */
    private val observerOwners = HashMap<Observer<in T>, LifecycleOwner>()

    /** The wrapper each observeForever() observer is registered through. */
    private val foreverWrappers = HashMap<Observer<in T>, Observer<in T>>()

    /** The per-observer flags, read by the delivery gate (ViewActionDispatcher type 8). */
    val pending: HashMap<Observer<in T>, AtomicBoolean>
        get() = observerFlags

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            // Starts false, so a value already held when observing begins is not replayed to the
            // new observer.
            observerFlags[observer] = AtomicBoolean(false)
            observerOwners[observer] = owner
            owner.lifecycle.addObserver(ObserverRemover(this, observer))
            // Observe the internal MutableLiveData
            super.observe(owner, deliverOnce(observer))
        }
    }

    /** Wraps [observer] so that it gets a value only once, and only one set after it was added. */
    private fun deliverOnce(observer: Observer<in T>) = Observer<T> { t ->
        // 仅在有新值且尚未分发给该观察者时回调
        if (observerFlags[observer]?.compareAndSet(true, false) == true) {
            observer.onChanged(t)
        }
    }

    override fun observeForever(observer: Observer<in T>) {
        observerFlags[observer] = AtomicBoolean(false)
        // Wrapped as in observe, so only values set after this call reach the observer.
        val wrapper = deliverOnce(observer)
        foreverWrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        observerFlags.remove(observer)
        observerOwners.remove(observer)
        super.removeObserver(observer)
        foreverWrappers.remove(observer)?.let { super.removeObserver(it) }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observerFlags.keys.removeAll { observerOwners[it] === owner }
        observerOwners.values.removeAll { it === owner }
        super.removeObservers(owner)
    }

    @MainThread
    override fun setValue(t: T?) {
        //将所有观察者标记为更改
        for (flag in observerFlags.values) {
            // Flags are raised before super.setValue because it dispatches to active observers
            // right away.
            flag.set(true)
        }
        super.setValue(t)
    }
}
