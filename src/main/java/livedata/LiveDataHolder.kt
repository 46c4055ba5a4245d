/*
 * Holds three separate SingleLiveEvent streams and no logic; each instance has its own, so senders
 * and observers must share one holder.
 */
package livedata

import com.drataza.pad.util.SingleLiveEvent

/**
 * Download events of the app update: progress in percent, completion, and error message.
 */
class LiveDataHolder {
    val progress = SingleLiveEvent<Int>()
    val completed = SingleLiveEvent<String>()
    val error = SingleLiveEvent<String>()
}
