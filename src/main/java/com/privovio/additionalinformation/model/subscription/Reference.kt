/*
 * Pairs a base message with the class that needs it; matching compares needKClass only.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlin.reflect.KClass

sealed class Reference {

    class Base(val needKClass: KClass<*>, val base: ChannelEvent.Message.Base) : Reference()
}
