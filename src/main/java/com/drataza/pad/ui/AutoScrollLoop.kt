/*
 * Every eight seconds, scrolls mRvHastenMeal one item past the last visible one and wraps to the
 * top; cancellation ends it quietly.
 */
package com.drataza.pad.ui

import androidx.recyclerview.widget.LinearLayoutManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal suspend fun MainHastenScrollManager.autoScrollLoop() {
    try {
        delay(8000L)
        while (true) {
            val lm = binding.mRvHastenMeal.layoutManager as LinearLayoutManager
            val totalItemCount = lm.itemCount
            val visibleItemCount = lm.childCount
            val lastVisibleItem = lm.findLastVisibleItemPosition()

            // Skips scrolling when every item is already laid out as a child.
            if (totalItemCount > visibleItemCount) {
                // With 10 items and last visible 9, position 10 is out of range and wraps to 0.
                val nextPosition = (lastVisibleItem + 1).takeIf { it < totalItemCount } ?: 0
                binding.mRvHastenMeal.smoothScrollToPosition(nextPosition)
            }
            delay(8000L)
        }
    } catch (_: CancellationException) {
        // ignore
    }
}
