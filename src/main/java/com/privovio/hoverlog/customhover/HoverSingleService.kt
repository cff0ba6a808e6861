/*
 * Receives logged events, keeps those whose type is enabled in the preferences, and shows each one
 * in the hover view for a limited time. Each event gets a new id and is stored in cacheMap under
 * lock. The whole list, newest first, is then pushed through showLogProcessor, which hands it to
 * hoverView on the main thread. A timer for each event later removes it and pushes the list again.
 * Every subscription goes into disposables, so onDestroy stops intake and cancels pending removal
 * timers.
 */
package com.privovio.hoverlog.customhover

import android.content.Intent
import com.privovio.hoverlog.CMoneyLogger
import com.privovio.hoverlog.EventType
import com.privovio.hoverlog.LogData
import com.privovio.hoverlog.hover.HoverMenu
import com.privovio.hoverlog.hover.HoverMenuService
import com.privovio.hoverlog.hover.HoverView
import com.privovio.hoverlog.recyclerview.ShowEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class HoverSingleService : HoverMenuService() {

    private val cacheMap: MutableMap<Long, ShowEvent> = mutableMapOf()
    /**
     * Ids start at 0 and only grow, so a higher id always means a later event.
     */
    private val idGenerator = AtomicLong(0)
    private val showLogProcessor: PublishProcessor<List<ShowEvent>> = PublishProcessor.create()

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Guards cacheMap, which the intake thread and the timer threads both change.
     */
    private val lock by lazy { Any() }

    override fun onCreate() {
        super.onCreate()

        // The filter reads the preferences for every event, so a changed flag applies from the
        // next event on.
        CMoneyLogger.logProcessor
                .subscribeOn(Schedulers.computation())
                .filter { isLogEnabled(it.type) }
                .subscribeBy(onNext = this::dealEventLog)
                .addTo(disposables)

        showLogProcessor
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { showList ->
                    hoverView.showLog(showList)
                })
                .addTo(disposables)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onHoverMenuLaunched(intent: Intent, hoverView: HoverView) {
        hoverView.menu = createHoverMenu()
        hoverView.collapse()
        hoverView.enableDebugMode(false)
    }

    private fun createHoverMenu(): HoverMenu {
        return SingleSectionHoverMenu(applicationContext)
    }

    /**
     * A type that matches none of the three cases is rejected, as is any type whose flag is off.
     */
    private fun isLogEnabled(type: EventType): Boolean {
        return HoverSharedPreferenceManager.getInstance(this).let {
            (it.isLogFlurry && type == EventType.FLURRY) ||
                    (it.isLogFirebase && type == EventType.FIREBASE) ||
                    (it.isLogUserBehavior && type == EventType.USER_BEHAVIOR)
        }
    }

    private fun dealEventLog(logData: LogData) {
        // getAndIncrement is atomic, so the id can be taken outside the lock and still be unique.
        val newId = idGenerator.getAndIncrement()
        synchronized(lock) {
            ShowEvent(
                    id = newId,
                    name = logData.eventString,
                    param = logData.valueString,
                    eventType = logData.type
            ).let {
                cacheMap.put(newId, it)
            }
        }
        showLogProcessor.offer(getShowList())
        launchDelayRemoveJob(newId)
    }

    // Removes the event from the shown list once its display time has passed
    private fun launchDelayRemoveJob(id: Long) {
        // The display time is read when the event arrives, so changing the setting later does not
        // affect timers already started.
        Single.timer(hoverView.logExistTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribeBy(onSuccess = {
                    synchronized(lock) {
                        if (!cacheMap.isNullOrEmpty())
                            cacheMap.remove(id)
                    }

                    showLogProcessor.offer(getShowList())
                })
                .addTo(disposables)
    }

    /**
     * Reads cacheMap under the lock, so it never runs while another thread adds or removes an
     * entry.
     */
    private fun getShowList(): List<ShowEvent> {
        // The values are copied under the lock and sorted after it is released; for example, ids
        // 1, 3, 2 come out as 3, 2, 1.
        return synchronized(lock) { cacheMap.values.toList() }.sortedByDescending { it.id }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
    }
}
