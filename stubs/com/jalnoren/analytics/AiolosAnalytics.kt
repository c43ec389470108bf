// Stand-in for the analytics service, not rebuilt here: it keeps each event with its values,
// in order, and logs it.
package com.jalnoren.analytics

import android.util.Log

class AiolosAnalytics private constructor() {

    companion object {
        private val analytics = AiolosAnalytics()

        fun get(): AiolosAnalytics = analytics
    }

    val events = ArrayList<Pair<String, Any?>>()

    fun recordEvent(eventId: String, value: String?) {
        events.add(eventId to value)
        Log.i("AiolosAnalytics", "$eventId: $value")
    }

    fun startTrack(trackId: String, attributes: Map<String, String?>) {
        events.add(trackId to attributes)
        Log.i("AiolosAnalytics", "$trackId: $attributes")
    }
}
