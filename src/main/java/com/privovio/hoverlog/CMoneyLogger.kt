/*
 * Writes each LogData to Logcat at debug level, then hands it to a shared processor for
 * subscribers.
 */
package com.privovio.hoverlog

import android.util.Log
import io.reactivex.processors.PublishProcessor

object CMoneyLogger {
    internal val logProcessor: PublishProcessor<LogData> = PublishProcessor.create()

    private const val TAG = "EventLogTAG"

    @JvmStatic
    fun log(data: LogData) {
        Log.d(TAG, "param: $data")
        logProcessor.offer(data)
    }
}
