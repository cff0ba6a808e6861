// Stand-in for the maker's mobilebackend library: the notes (research reports) service, over the stand-in server.
package com.privovio.mobilebackend.notes

import io.reactivex.Single
import standin.StandInServer

/** A published note; times in epoch seconds; price 0 is free. */
data class NoteRecord(
    val id: Long,
    val title: String,
    val coverImageUrl: String,
    val createTime: Long,
    val viewCount: Int,
    val price: Int
)

object CMNotesService {
    const val RESEARCH_REPORTS = "research_reports"

    /** The note's page on the member site the server template names (empty template: a relative path). */
    @JvmStatic
    fun getNoteContentUrl(serverTemplate: String?, noteId: Long): String =
        "${serverTemplate.orEmpty().trimEnd('/')}/note/content/$noteId"

    /** Research reports, newest first. */
    fun getResearchReports(): Single<List<NoteRecord>> = Single.fromCallable {
        StandInServer.table<NoteRecord>(RESEARCH_REPORTS).toList().sortedByDescending { it.createTime }
    }
}
