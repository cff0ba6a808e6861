/*
 * Key for single-target lookups; ComparableDataManager reads param.target from it.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.IHistoryParam

data class TargetKey(val param: IHistoryParam)
