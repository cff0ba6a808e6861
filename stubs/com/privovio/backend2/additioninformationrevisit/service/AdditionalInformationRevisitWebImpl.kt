// Stand-in for the maker's backend2 library: calls the history web service with the member's token.
package com.privovio.backend2.additioninformationrevisit.service

import com.privovio.backend2.additioninformationrevisit.service.api.request.ProcessStep
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.setting.Setting

class AdditionalInformationRevisitWebImpl(
    private val setting: Setting,
    private val service: AdditionalInformationRevisitService
) : AdditionalInformationRevisitWeb {

    private suspend fun query(name: String, request: RevisitRequest) = runCatching {
        service.query(setting.accessToken.createAuthorizationBearer(), name, request)
    }

    override suspend fun getAll(dataType: String, channels: List<String>, processSteps: List<ProcessStep>) =
        query("all", RevisitRequest(dataType, channels, processSteps = processSteps))

    override suspend fun getTarget(
        listName: String,
        columnNames: List<String>,
        keyNames: List<String>,
        index: String,
        processSteps: List<ProcessStep>
    ) = query("target", RevisitRequest(listName, columnNames, keyNames, index, processSteps = processSteps))

    override suspend fun getOtherQuery(
        type: String,
        respClass: String,
        columns: List<String>,
        param: String,
        processSteps: List<ProcessStep>
    ) = query("otherquery", RevisitRequest(type, columns, param = param, responseType = respClass, processSteps = processSteps))

    override suspend fun getMultiple(
        dataType: String,
        columns: List<String>,
        keyNamePath: List<String>,
        param: String,
        steps: List<ProcessStep>
    ) = query("multiple", RevisitRequest(dataType, columns, keyNamePath, param, processSteps = steps))
}
