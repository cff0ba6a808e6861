// Stand-in for the maker's backend2 library: the Retrofit API of the history (backfill) web service.
package com.privovio.backend2.additioninformationrevisit.service

import com.privovio.backend2.additioninformationrevisit.service.api.request.ProcessStep
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface AdditionalInformationRevisitService {
    /**
     * [query] is "all", "target", "multiple" or "otherquery"; the answer is the rows, each a list of column values.
     */
    @POST("AdditionInformationRevisit/api/{query}")
    suspend fun query(
        @Header("Authorization") authorization: String,
        @Path("query") query: String,
        @Body request: RevisitRequest
    ): List<List<String>>
}

data class RevisitRequest(
    val dataType: String,
    val columns: List<String>,
    val keyNames: List<String> = emptyList(),
    val param: String = "",
    val responseType: String = "",
    val processSteps: List<ProcessStep> = emptyList()
)
