/*
 * Stores read flags in a private SharedPreferences file, keyed by the note id's decimal text. An
 * id that was never set reads as false.
 */
package module.repository.note

import android.content.Context

/** The notes this device has opened. */
interface ReadNoteRepository {
    fun isRead(noteId: Long): Boolean

    fun setRead(noteId: Long)
}

class ReadNoteRepositoryImpl(context: Context) : ReadNoteRepository {
    private val preferences = context.getSharedPreferences("ReadNote", Context.MODE_PRIVATE)

    override fun isRead(noteId: Long) = preferences.getBoolean(noteId.toString(), false)

    /**
     * apply writes to disk asynchronously, but later isRead calls see the flag at once. Nothing
     * here ever sets a flag back to false.
     */
    override fun setRead(noteId: Long) = preferences.edit().putBoolean(noteId.toString(), true).apply()
}
