package com.privovio.additionalinformation.model.subscription

import io.reactivex.functions.Predicate

internal class ReferenceChannelPredicate<T>(
    private val redirectParam: RedirectParam.Reference,
    private val handler: MultipleCacheHandler,
    private val configuration: SubscriptionConfiguration,
    private val typeToParamMap: Map<*, *>
) : Predicate<Reference> {
    override fun test(t: Reference): Boolean {
        val belongs = handler.redirectionHandler.belongsTo(t, redirectParam)
        // The negated when returns belongs as it is: false for a reference that does not belong,
        // true otherwise.
        return when (!belongs) {
            true -> false
            false -> true
        }
    }
}
