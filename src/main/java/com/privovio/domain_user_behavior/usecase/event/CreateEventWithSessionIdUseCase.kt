/*
 * Checks an event name and its optional description map, then uploads the event for a session
 * through the repository. Invalid input returns a failure without calling the repository.
 */
package com.privovio.domain_user_behavior.usecase.event

import com.privovio.domain_user_behavior.data.event.Event
import com.privovio.domain_user_behavior.exception.EventNotValidException
import com.privovio.domain_user_behavior.repository.EventRepository

/**
 * 用來上傳事件
 */
class CreateEventWithSessionIdUseCase(
    private val eventRepository: EventRepository
) {
    /**
     * The limit counts map entries, not characters.
     */
    companion object {
        /**
         * parameter 最多幾組
         */
        private const val PARAMETER_MAX = 10
    }

    /**
     * @param sessionId 會話的唯一識別碼
     * @param name 事件名稱。事件名稱不能為null，並且長度要在1~40之間
     * @param description 事件介紹。允許為空的Map，並且key最多10個
     * @return 事件不合法時回傳帶有 [EventNotValidException] 的失敗結果
     */
    suspend operator fun invoke(
        sessionId: String,
        name: String,
        description: Map<String, Any>? = null
    ): Result<Event> {
        // A null description counts as zero entries and passes. Ten entries pass, and eleven fail.
        if (!name.isNameValid() || !description.isParameterValid()) {
            return Result.failure(EventNotValidException())
        }
        return eventRepository.createEvent(
            sessionId = sessionId,
            name = name,
            descriptions = description
        )
    }

    private fun String.isNameValid(): Boolean {
        // The whole name must match, so "page_view" passes. "page-view", an empty name or 41
        // characters fail.
        val regex = "\\w{1,40}".toRegex()
        return regex.matches(this)
    }

    private fun Map<String, Any>?.isParameterValid(): Boolean {
        return (this?.size ?: 0) <= PARAMETER_MAX
    }
}
