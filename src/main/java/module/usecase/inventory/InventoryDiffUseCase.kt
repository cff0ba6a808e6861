/*
 * Syncs the holdings of every imported broker again and collects the results per broker. Stored
 * statuses are decrypted by InventoryEncryption, each imported broker is synced through
 * InventoryRepository, and the results are zipped into one map. InventoryDiffConsumer receives
 * that map on success. Each subscription is tracked, so disposeAll can cancel the ones still
 * running.
 */
package module.usecase.inventory

import com.privovio.mobilebackend.chipk.variable.inventory.InventoryDiff
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import module.repository.inventory.InventoryRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

interface InventoryDiffUseCase {
    val inventoryEncryption: InventoryEncryption

    /** Syncs every imported broker again; the diffs, keyed by broker id, are stored as they arrive. */
    fun getInventoryDiff(): Single<HashMap<String, InventoryDiff>>

    /** Cancels the sync requests still running. */
    fun disposeAll()
}

class InventoryDiffUseCaseImpl(
    private val inventoryRepository: InventoryRepository
) : InventoryDiffUseCase, KoinComponent {

    override val inventoryEncryption: InventoryEncryption by inject()

    private val disposables = CompositeDisposable()

    /**
     * One broker's failed sync does not fail the whole map. onErrorReturn keeps that broker's
     * stored holdings and import time and attaches the error, while a successful sync is stamped
     * with the current time.
     */
    override fun getInventoryDiff(): Single<HashMap<String, InventoryDiff>> =
        inventoryEncryption.getCurrentInventoryAsync().flatMap { brokers ->
            val diffs = brokers.filter { it.importStatus }.map { broker ->
                inventoryRepository.syncInventory(broker.brokerId, broker.account, broker.password)
                    .map { info ->
                        InventoryDiff(broker.brokerId, broker.brokerName, info.inventories, broker.account, broker.password, System.currentTimeMillis())
                    }
                    .onErrorReturn { InventoryDiff(broker.brokerId, broker.brokerName, broker.inventories, broker.account, broker.password, broker.importTime, it) }
            }
            // When no broker is imported, an empty map is returned directly and zip is never
            // called.
            if (diffs.isEmpty()) Single.just(HashMap())
            else Single.zip(diffs) { results -> results.map { it as InventoryDiff }.associateByTo(HashMap()) { it.brokerId } }
        }
            .doOnSubscribe { disposables.add(it) }
            .doOnSuccess(InventoryDiffConsumer<Any>(this))

    /**
     * clear disposes the tracked subscriptions, but unlike dispose it leaves the container usable
     * for later calls.
     */
    override fun disposeAll() = disposables.clear()
}
