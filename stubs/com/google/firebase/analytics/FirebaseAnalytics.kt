// Stand-in for Firebase Analytics (the code gives no Firebase project settings): keeps logged events and screens on the stand-in server.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import standin.StandInServer

data class AnalyticsRecord(val name: String, val parameters: Map<String, String>)

class FirebaseAnalytics private constructor() {

    /**
     * No name or parameter checks: Firebase drops events with invalid or reserved names, while
     * this stub records any name.
     */
    fun logEvent(name: String, parameters: Bundle?) {
        val values = parameters?.keySet()?.associateWith { parameters.get(it).toString() }.orEmpty()
        StandInServer.table<AnalyticsRecord>(EVENT_TABLE).add(AnalyticsRecord(name, values))
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        val screenClass = screenClassOverride ?: activity.javaClass.simpleName
        StandInServer.table<AnalyticsRecord>(SCREEN_TABLE).add(AnalyticsRecord(screenName.orEmpty(), mapOf("screen_class" to screenClass)))
    }

    companion object {
        const val EVENT_TABLE = "firebase_analytics_events"
        const val SCREEN_TABLE = "firebase_analytics_screens"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
