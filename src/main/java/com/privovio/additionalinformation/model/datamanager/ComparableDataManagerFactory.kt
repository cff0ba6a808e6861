/*
 * Builds a ComparableDataManager from the subscription's target finder and parser, and reports
 * Comparable as its supported class. Each call yields a new manager with its own empty map.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import kotlin.reflect.KClass

class ComparableDataManagerFactory : BaseDataManager.Factory {

    override fun supportKClass(): List<KClass<*>> {
        return listOf(Comparable::class)
    }

    override fun getManager(configuration: SubscriptionConfiguration): BaseDataManager {
        return ComparableDataManager(
            targetFinder = configuration.targetFinder,
            parser = configuration.parser
        )
    }

}
