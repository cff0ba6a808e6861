/*
 * Carries a hasSend flag together with an IHistoryParam that may be null.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam

data class NoFilterSendStatus(val hasSend: Boolean, val param: IHistoryParam?)
