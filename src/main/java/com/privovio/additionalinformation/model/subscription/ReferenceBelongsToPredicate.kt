/*
 * Decides for each reference whether it belongs to the stored redirect param by asking the
 * handler's redirection handler, returning the result of belongsTo as is.
 */
package com.privovio.additionalinformation.model.subscription

import io.reactivex.functions.Predicate

/**
 * Checks whether a reference belongs to the given redirect param.
 */
internal class ReferenceBelongsToPredicate(
    private val redirectParam: RedirectParam.Reference,
    private val handler: HistoryCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val typeToParamMap: Map<*, *>
) : Predicate<Reference> {

    override fun test(reference: Reference): Boolean = handler.redirectionHandler.belongsTo(
        reference = reference,
        param = redirectParam
    )
}
