/*
 * Wraps any number of NeedInfo values as an array, in the order given and with duplicates kept.
 */
package module.repository.forum

/**
 * The article fields a forum request asks the server to fill in.
 */
class ArticleNeedInfo(vararg val needInfos: NeedInfo) {
    enum class NeedInfo {
        Title, SourceUrl, AskInfo, ClickCount, AuthorInfo, StockTags, RetweetCount, LikeCount, IsLiked
    }
}
