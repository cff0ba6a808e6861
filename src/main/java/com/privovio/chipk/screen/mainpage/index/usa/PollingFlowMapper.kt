/*
 * Turns each product list into a stream of view states for the foreign products list. Permission
 * is read once for each list. Without permission the stream emits a single previous-close state.
 * With permission, the view's active flag switches a tick subscription on and off. Each tick batch
 * is laid over the original products, not over the last emitted state, so the products list is the
 * only state that emissions share.
 */
package com.privovio.chipk.screen.mainpage.index.usa

import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import module.usecase.instanttick.InstantTickUseCase
import org.reactivestreams.Publisher

/**
 * Paid members may poll the foreign products' prices.
 */
internal object UserHasPermissionToPolling : Function<MemberAuthStatus, Boolean> {
    /**
     * Only the isFree flag decides; no other part of the status is read.
     */
    override fun apply(status: MemberAuthStatus): Boolean = !status.isFree
}

/**
 * Shows the products at their previous close; with permission, polls their ticks while the view
 * is active and lays each tick over its product.
 */
internal class PollingFlowMapper(
    private val viewActivated: Flowable<Boolean>,
    private val userPermission: Single<Boolean>,
    private val instantTickUseCase: InstantTickUseCase
) : Function<List<UsaProduct>, Publisher<UsaProductViewState>> {

    override fun apply(products: List<UsaProduct>): Publisher<UsaProductViewState> =
        userPermission.flatMapPublisher { permitted ->
            val initial = UsaProductViewState(content = products, userHasPermissionToGetInstantPrice = permitted)
            // Without permission the publisher emits this one state and completes, so ticks are
            // never requested.
            if (!permitted) {
                Flowable.just(initial)
            } else {
                // distinctUntilChanged stops a repeated true from restarting the tick stream, and
                // switchMap cancels the running stream on each change. startWith puts the
                // previous-close state first, before any activation.
                viewActivated.distinctUntilChanged().switchMap { activated ->
                    if (!activated) {
                        // Going inactive emits nothing, so the last tick state stays on screen
                        // while ticks are stopped.
                        Flowable.empty()
                    } else {
                        // Every batch starts again from products, so a product missing from a
                        // batch shows its previous close. For duplicate stock ids in a batch, the
                        // last tick wins.
                        instantTickUseCase(products.map { it.id }).map { ticks ->
                            val byId = ticks.associateBy { it.stockId }
                            // The newest tick time in seconds becomes milliseconds: ticks at 100 s
                            // and 160 s give 160000, and an empty batch gives 0.
                            initial.copy(
                                content = products.map { product ->
                                    byId[product.id]?.let { tick ->
                                        product.copy(
                                            closePrice = tick.closePrice,
                                            priceChanged = tick.priceChanged,
                                            priceChangedPercentage = tick.priceChangedPercentage
                                        )
                                    } ?: product
                                },
                                latestUpdateTimeInMillis = (ticks.maxOfOrNull { it.timeInSeconds } ?: 0L) * 1000L
                            )
                        }
                    }
                }.startWith(initial)
            }
        }
}
