/*
 * Callback that receives base messages in bulk, tagged with the class that needs them.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlin.reflect.KClass

interface ReferenceReceiver {

    fun onReceiveData(needKClass: KClass<*>, data: List<ChannelEvent.Message.Base>)
}
