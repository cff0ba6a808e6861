/*
 * Keeps the inventory pages' shared settings in one LiveData state, and every setter replaces it
 * with a copy of the current value so untouched fields carry over. Display mode, main-force period
 * and main-force drawable are read from SharedPreferencesManager at creation and written back when
 * changed. Page type and sort strategy start fresh as REALTIME and NONE. Changing the page type
 * can reset the sort strategy, and floating action button commands go out through a separate event
 * stream.
 */
package com.privovio.chipk.screen.mainpage.inventory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.FloatingActionButtonEvent
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryDisplayMode
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForceDrawable
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForcePeriod
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventoryChangeBrokerDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertMessageSource

import io.reactivex.disposables.CompositeDisposable

import module.SharedPreferencesManager
import module.event.Event

class InventorySharedViewModel(
    private val brokerAlertSource: BrokerAlertMessageSource
) : ViewModel() {
    /**
     * Created with a value and only ever assigned non-null copies, which is what the non-null
     * assertion in currentState relies on.
     */
    private val _state: MutableLiveData<InventorySharedViewState> by lazy {
        MutableLiveData(
            InventorySharedViewState(
                pageType = InventoryPageType.REALTIME,
                sortStrategy = SortStrategy.NONE,
                displayMode = SharedPreferencesManager.getInstance().layoutType,
                mainForcePeriod = SharedPreferencesManager.getInstance().mainForcePeriod,
                mainForceDrawable = SharedPreferencesManager.getInstance().mainForceDrawable,
            )
        )
    }

    private val currentState: InventorySharedViewState
        get() = _state.value!!

    val state: LiveData<InventorySharedViewState>
        get() = _state

    private val _fabEvent: MutableLiveData<Event<FloatingActionButtonEvent>> by lazy {
        MutableLiveData(Event(FloatingActionButtonEvent.CLOSE_FAB))
    }
    val fabEvent: LiveData<Event<FloatingActionButtonEvent>>
        get() = _fabEvent

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * The alert message is looked up again for the new name, so the name and its message stay in
     * step.
     */
    fun setSelectedBrokerName(selectedBrokerName: String) {
        _state.value = currentState.copy(
            selectedBrokerName = selectedBrokerName,
            brokerAlertMessage = brokerAlertSource.getAlertMessage(selectedBrokerName)
        )
    }

    fun setLastInventorySyncTime() {
        _state.value = currentState.copy(
            lastInventorySyncTime = "上次同步: ${SharedPreferencesManager.getInstance().inventorySyncTime}"
        )
    }

    /**
     * A stored name gets BROKER_NAME_SUFFIX appended, so "A" becomes "A" plus the suffix; with
     * nothing stored, ALL_BROKER is used, and the alert lookup uses that final name.
     */
    fun updateBrokerNameAndSyncTime() {
        val broker = SharedPreferencesManager.getInstance().lastSeenBrokerName
        val brokerName = broker?.plus(InventoryChangeBrokerDialogFragment.BROKER_NAME_SUFFIX)
            ?: InventoryChangeBrokerDialogFragment.ALL_BROKER

        _state.value = currentState.copy(
            selectedBrokerName = brokerName,
            lastInventorySyncTime = "上次同步: ${SharedPreferencesManager.getInstance().inventorySyncTime}",
            brokerAlertMessage = brokerAlertSource.getAlertMessage(brokerName)
        )
    }

    @JvmOverloads
    fun setInventorySharedViewState(
        pageType: InventoryPageType? = null,
        sortStrategy: SortStrategy? = null,
        displayMode: InventoryDisplayMode? = null,
        mainForcePeriod: MainForcePeriod? = null,
        mainForceDrawable: MainForceDrawable? = null
    ) {
        val mode = pageType ?: currentState.pageType
        val strategy = sortStrategy ?: currentState.sortStrategy
        val display = displayMode ?: currentState.displayMode
        val period = mainForcePeriod ?: currentState.mainForcePeriod
        val drawer = mainForceDrawable ?: currentState.mainForceDrawable

        // Only checked when pageType is passed. If the resulting strategy is a main-force sort and
        // the new page is not AFTER_HOURS, the sort falls back to NONE:
        // FIVE_DAY_MAIN_FORCE_INCREASE with pageType REALTIME becomes NONE, while with AFTER_HOURS
        // it stays.
        val modeStrategy =
            if (pageType != null && !isCurrentStrategyLegalInNewMode(
                    pageType,
                    sortStrategy ?: currentState.sortStrategy
                )
            ) {
                SortStrategy.NONE
            } else {
                strategy
            }

        // Only values passed in explicitly are persisted; pageType and sortStrategy are never
        // written to preferences.
        displayMode?.let {
            SharedPreferencesManager.getInstance().layoutType = it
        }
        mainForceDrawable?.let {
            SharedPreferencesManager.getInstance().mainForceDrawable = it
        }
        mainForcePeriod?.let {
            SharedPreferencesManager.getInstance().mainForcePeriod = it
        }

        // This copy leaves the broker name, the sync time and the alert message as they are.
        _state.value = currentState.copy(
            pageType = mode,
            sortStrategy = modeStrategy,
            displayMode = display,
            mainForcePeriod = period,
            mainForceDrawable = drawer,
        )
    }

    // Main-force sort strategies are only allowed on the after-hours page
    private fun isCurrentStrategyLegalInNewMode(
        pageType: InventoryPageType,
        sortStrategy: SortStrategy
    ): Boolean {
        // Returns true for every strategy other than the six listed here, whatever the page.
        return when (sortStrategy) {
            SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE,
            SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE,
            SortStrategy.FIVE_DAY_MAIN_FORCE_INCREASE,
            SortStrategy.FIVE_DAY_MAIN_FORCE_DECREASE,
            SortStrategy.TWENTY_DAY_MAIN_FORCE_INCREASE,
            SortStrategy.TWENTY_DAY_MAIN_FORCE_DECREASE -> {
                pageType == InventoryPageType.AFTER_HOURS
            }
            else -> true
        }
    }

    /**
     * These getters read the latest state synchronously rather than waiting for an observer.
     */
    fun getInventoryMode() = currentState.pageType

    fun getSortStrategy() = currentState.sortStrategy

    fun getLayoutType() = currentState.displayMode

    fun getMainForcePeriod() = currentState.mainForcePeriod

    fun getMainForceDrawable() = currentState.mainForceDrawable

    fun getBrokerAlertMessage() = currentState.brokerAlertMessage

    /**
     * Each call wraps the value in a new Event, so a repeated command is still delivered as a new
     * value; the stream starts with CLOSE_FAB.
     */
    fun sendFloatingActionButtonEvent(floatingActionButtonEvent: FloatingActionButtonEvent) {
        this._fabEvent.value = Event(floatingActionButtonEvent)
    }
}
