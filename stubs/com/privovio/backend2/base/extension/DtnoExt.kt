// Stand-in for the maker's backend2 library: turns a data table into a JSON array of objects keyed by column title.
package com.privovio.backend2.base.extension

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable

fun DtnoTable.toJsonArrayString(): String = JsonArray().also { array ->
    data.forEach { row ->
        array.add(JsonObject().apply { title.zip(row).forEach { (column, value) -> addProperty(column, value) } })
    }
}.toString()
