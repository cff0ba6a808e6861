/*
 * Maps messages of one class to another; getSupport names the class pair, so that a caller can
 * pick the converter for a class it received.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlin.reflect.KClass

/**
 * Turns a message of the [Support.receive] class into one of the [Support.reference] class.
 */
interface ReferenceConverter {

    fun getSupport(): Support

    /**
     * Expects a message of the receive class.
     */
    fun convert(base: ChannelEvent.Message.Base): ChannelEvent.Message.Base

    data class Support(val receive: KClass<*>, val reference: KClass<*>)
}
