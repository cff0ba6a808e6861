// Stand-in for the maker's servers' data: loads a seed file (JSON) into StandInServer's tables.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

/**
 * A seed file is a JSON object: each table's name maps to {"type": record class, "records": [...]};
 * each record is read as that class.
 */
object Seed {
    fun load(file: File) {
        val gson = Gson()
        val tables = gson.fromJson(file.readText(), JsonObject::class.java)
        for ((name, table) in tables.entrySet()) {
            val type = Class.forName(table.asJsonObject["type"].asString)
            val records = table.asJsonObject["records"].asJsonArray.map { gson.fromJson(it, type) as Any }
            StandInServer.table<Any>(name).addAll(records)
        }
    }
}
