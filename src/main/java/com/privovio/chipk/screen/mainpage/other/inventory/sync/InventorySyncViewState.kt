/*
 * Holds the inventory sync screen's state: the inventory load state, finished by default, and the
 * import progress.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import module.LoadingState

data class InventorySyncViewState(val getInventoryLoadingState: LoadingState = LoadingState.Finished())

/** Progress of the import, 0 to 100. */
data class InventorySyncProgressViewState(val progress: Int = 0)
