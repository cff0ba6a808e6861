package module.usecase.note

/**
 * A note (research report); [createTime] in epoch seconds, [price] 0 for free notes.
 */
data class Note(
    val id: Long,
    val title: String,
    val coverImageUrl: String,
    val createTime: Long,
    val viewCount: Int,
    val price: Int,
    val isRead: Boolean
)
