/*
 * Supplies a new, empty concurrent map of send statuses keyed by NoFilterKey.
 */
package com.privovio.additionalinformation.model.subscription

import java.util.concurrent.ConcurrentHashMap

private val AdditionSendStatusMapInit: () -> ConcurrentHashMap<NoFilterKey, NoFilterSendStatus> =
    { ConcurrentHashMap() }
