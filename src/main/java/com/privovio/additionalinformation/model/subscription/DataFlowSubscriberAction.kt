/*
 * Wraps a block as a function object that runs it when invoked.
 */
package com.privovio.additionalinformation.model.subscription

internal class DataFlowSubscriberAction(
    private val block: () -> Unit
) : () -> Unit {

    override fun invoke() {
        block.invoke()
    }
}
