// Stand-in for the maker's backend2 library: the history (backfill) web service the live-data library calls.
package com.privovio.backend2.additioninformationrevisit.service

import com.privovio.backend2.additioninformationrevisit.service.api.request.ProcessStep

interface AdditionalInformationRevisitWeb {
    /**
     * Every row of [dataType].
     */
    suspend fun getAll(dataType: String, channels: List<String>, processSteps: List<ProcessStep>): Result<List<List<String>>>

    /**
     * The rows of [listName] whose key is in [index], a JSON array of keys.
     */
    suspend fun getTarget(
        listName: String,
        columnNames: List<String>,
        keyNames: List<String>,
        index: String,
        processSteps: List<ProcessStep>
    ): Result<List<List<String>>>

    /**
     * The rows of [type] that [param] (the caller's JSON) asks for.
     */
    suspend fun getOtherQuery(
        type: String,
        respClass: String,
        columns: List<String>,
        param: String,
        processSteps: List<ProcessStep>
    ): Result<List<List<String>>>

    /**
     * The rows of [dataType] that [param] (the caller's JSON) asks for, keyed by [keyNamePath].
     */
    suspend fun getMultiple(
        dataType: String,
        columns: List<String>,
        keyNamePath: List<String>,
        param: String,
        steps: List<ProcessStep>
    ): Result<List<List<String>>>
}
