/*
 * Checks two observer rules of SingleLiveEvent. First, removeObservers(owner) drops only that
 * owner's observers. Second, an observeForever observer gets only values set after it was added,
 * and once removed it gets nothing more and no longer counts in hasObservers().
 */
package com.drataza.pad.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest {
    @After fun tearDown() = stopKoin()

    private class Owner : LifecycleOwner {
        // Starting in RESUMED makes observers active at once, so a set value reaches them without
        // any lifecycle steps.
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test fun removingOneOwnersObserversKeepsTheOthers() {
        val event = SingleLiveEvent<Int>()
        val a = Owner(); val b = Owner()
        val got = mutableListOf<Int>()
        event.observe(a) { }
        event.observe(b) { got += it }
        event.removeObservers(a)
        event.value = 1
        assertEquals(listOf(1), got)
    }

    @Test fun observeForeverGetsOnlyNewValues() {
        val event = SingleLiveEvent<Int>()
        // This value is set before any observer exists; plain LiveData would hand it to the new
        // observer, which the assertion rules out.
        event.value = 1
        val got = mutableListOf<Int>()
        val observer = androidx.lifecycle.Observer<Int> { got += it }
        event.observeForever(observer)
        event.value = 2
        event.removeObserver(observer)
        event.value = 3
        assertEquals(listOf(2), got)
        assertEquals(false, event.hasObservers())
    }
}
