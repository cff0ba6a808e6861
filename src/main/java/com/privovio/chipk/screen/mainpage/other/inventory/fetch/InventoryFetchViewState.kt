/*
 * Holds the fetch page's state: how loading the importable brokers is going, and the broker rows,
 * which stay null until known.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch

import com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus.BrokerImportedStatusItem
import module.LoadingState

data class InventoryFetchViewState(
    val getImportableBrokersLoadingState: LoadingState = LoadingState.Finished(),
    val brokerImportedStatuses: List<BrokerImportedStatusItem>? = null
)
