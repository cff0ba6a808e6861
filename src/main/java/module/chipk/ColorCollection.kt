package module.chipk

/**
 * Colours drawn from code; prices rise in red and fall in green, as on the Taiwan market.
 */
object ColorCollection {
    const val PRICE_GO_UP = 0xFFF23D3D.toInt()
    const val PRICE_GO_DOWN = 0xFF2EB82E.toInt()
    const val PRICE_MAINTAIN = 0xFF9E9E9E.toInt()
    const val PRICE_MAINTAIN_WHITE = 0xFFFFFFFF.toInt()
    const val TABLE_STOCK_PRICE_LINE = 0xFFFFB300.toInt()

    const val SELECTED_ACTIONBAR_BUTTON = 0xFFFFFFFF.toInt()
    const val UNSELECTED_ACTIONBAR_BUTTON = 0xFF9E9E9E.toInt()

    const val CHAT_COPY_BUTTON = 0xFF616161.toInt()
    const val CHAT_MANAGER = 0xFFFF8F00.toInt()
    const val SEND_MESSAGE_NO_TEXT = 0xFFBDBDBD.toInt()
    const val SEND_MESSAGE_HAS_TEXT = 0xFF1E88E5.toInt()
    const val SEND_MESSAGE_HAS_TEXT_MANAGER = 0xFFFF8F00.toInt()
    const val STICKER_FOLDER_SELECTED = 0xFFE0E0E0.toInt()
    const val COUNT_DOWN_TIME_TEXT_COLOR = 0xFFF23D3D.toInt()

    const val NEWS_ITEM_HAS_READ_TEXT_COLOR = 0xFF9E9E9E.toInt()
    const val NEWS_ITEM_FROM_CM_HAS_READ_TEXT_COLOR = 0xFF8FA8C8.toInt()
    const val NEWS_ITEM_FROM_CM_NOT_READ_TEXT_COLOR = 0xFF1565C0.toInt()

    const val OCEAN_ARTICLE_RANK_HOT = 0xFFD32F2F.toInt()
    const val OCEAN_ARTICLE_RANK_MID_HIGH_FEATURED = 0xFFF57C00.toInt()
    const val OCEAN_ARTICLE_RANK_MID_FEATURED = 0xFFFBC02D.toInt()
    const val OCEAN_ARTICLE_RANK_MID_LOW_FEATURED = 0xFF388E3C.toInt()
    const val OCEAN_ARTICLE_RANK_LOW_FEATURED = 0xFF757575.toInt()
}
