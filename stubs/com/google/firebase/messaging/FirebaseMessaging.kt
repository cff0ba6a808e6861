// Stand-in for Firebase Cloud Messaging (the code gives no Firebase project settings): issues this install's registration token.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import standin.StandInServer

class FirebaseMessaging private constructor() {
    /** The token registered for this install on the stand-in server, made on first use. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(tokens) { tokens.firstOrNull() ?: UUID.randomUUID().toString().also { tokens.add(it) } })

    private val tokens get() = StandInServer.table<String>(TOKEN_TABLE)

    companion object {
        const val TOKEN_TABLE = "fcm_tokens"
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
