/*
 * Lets a Reference through only when the handler's redirection handler reports that it belongs to
 * the given reference redirect param. The decision rests entirely on belongsTo.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import io.reactivex.functions.Predicate
import kotlin.reflect.KClass

internal class ReferenceChannelEventPredicate(
    private val redirectParam: RedirectParam.Reference,
    private val handler: OtherQueryCacheHandler,
    private val configuration: SubscriptionConfiguration,
    private val typeToParamMap: Map<String, IHistoryParam>
) : Predicate<Reference> {

    override fun test(reference: Reference): Boolean {
        return handler.redirectionHandler.belongsTo(reference, redirectParam)
    }
}
