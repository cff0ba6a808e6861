/*
 * Loads research reports from the notes service and marks each one read or unread from the local
 * read-note repository.
 */
package module.usecase.note

import com.privovio.mobilebackend.notes.CMNotesService
import io.reactivex.Completable
import io.reactivex.Single
import module.repository.note.ReadNoteRepository

interface ResearchReportUseCase {
    fun getResearchReports(): Single<List<Note>>

    fun readNote(noteId: Long): Completable
}

class ResearchReportUseCaseImpl(private val readNoteRepository: ReadNoteRepository) : ResearchReportUseCase {
    override fun getResearchReports(): Single<List<Note>> = CMNotesService.getResearchReports().map { notes ->
        notes.map {
            // isRead is checked once per note when the list is mapped, so a later readNote shows
            // only after the list is fetched again.
            Note(it.id, it.title, it.coverImageUrl, it.createTime, it.viewCount, it.price, readNoteRepository.isRead(it.id))
        }
    }

    /**
     * The mark is written only when the Completable is subscribed.
     */
    override fun readNote(noteId: Long): Completable = Completable.fromAction { readNoteRepository.setRead(noteId) }
}
