// Stand-in for the maker's backend2 library: one processing step of a history query.
package com.privovio.backend2.additioninformationrevisit.service.api.request

data class ProcessStep(val type: String, val json: String)
