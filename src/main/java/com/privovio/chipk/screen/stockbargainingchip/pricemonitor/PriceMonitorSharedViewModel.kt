/*
 * Holds the state that both price monitor tabs observe. Either tab writes through the two setters,
 * and each write emits a new copy.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** [limitRefreshCount] grows each time the member may have bought a higher limit. */
data class PriceMonitorSharedViewState(
    val selectedTabPosition: Int = PriceMonitorTab.PriceMonitors.selectedTabPosition,
    val limitRefreshCount: Int = 0
)

/** What the price monitor page's tabs share: the tab shown and when to ask the limit again. */
class PriceMonitorSharedViewModel : ViewModel() {
    private val _state = MutableLiveData(PriceMonitorSharedViewState())
    val state: LiveData<PriceMonitorSharedViewState> get() = _state

    fun setSelectedTabPosition(position: Int) {
        // _state starts with a value and only copies are ever set, so !! does not throw.
        _state.value = _state.value!!.copy(selectedTabPosition = position)
    }

    fun refreshPriceMonitorLimit(refresh: Boolean) {
        // false does nothing; true bumps the count, for example from 0 to 1, so the new state
        // differs and observers refresh.
        if (refresh) _state.value = _state.value!!.copy(limitRefreshCount = _state.value!!.limitRefreshCount + 1)
    }
}
