// Stand-in for the maker's servers: one in-process store of records that the stand-ins in stubs/ read and write.
package standin

object StandInServer {
    private val tables = HashMap<String, MutableList<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> table(name: String): MutableList<T> =
        tables.getOrPut(name) { java.util.Collections.synchronizedList(mutableListOf()) } as MutableList<T>

    @Synchronized
    fun clear() = tables.clear()
}
