/*
 * Reports Any::class as its supported class and hands out a new NonCacheDataManager on every call,
 * without reading the configuration.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import kotlin.reflect.KClass

class NonCacheDataManagerFactory : BaseDataManager.Factory {
    override fun supportKClass(): List<KClass<*>> {
        return listOf(Any::class)
    }

    override fun getManager(configuration: SubscriptionConfiguration): BaseDataManager {
        return NonCacheDataManager()
    }

}
