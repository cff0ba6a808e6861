/*
 * Rows of the question page in display order; id gives each row a stable identity for list
 * diffing, while data class equality decides whether the row changed.
 */
package com.privovio.chipk.screen.forum.v3.question.viewitem

import module.usecase.forum.Article as ForumArticle

/** A row of the question page: the question, the answer count, then the answers. */
sealed class Article {
    abstract val id: String
}

data class QuestionArticle(val question: ForumArticle.Question) : Article() {
    /**
     * A constant id, as a page has one question row.
     */
    override val id get() = "question"
}

data class AnswerHeader(val answerCount: Int) : Article() {
    override val id get() = "header"
}

/** An answer; a locked one shows blurred until the member shows interest in the question. */
data class AnswerArticle(
    val articleId: Long,
    val authorChannelId: Long,
    val authorImage: String,
    val authorName: String,
    val authorLevel: Int,
    val createTime: Long,
    val content: String,
    val contentImage: List<String>,
    val likeCount: Int,
    val isLiked: Boolean,
    val isBestAnswer: Boolean,
    val isLocked: Boolean
) : Article() {
    /**
     * Same as isLocked.
     */
    val isBlur get() = isLocked
    /**
     * The prefix keeps answer ids apart from the fixed question and header ids.
     */
    override val id get() = "answer$articleId"
}
