/*
 * Lists the focus-list filters as bit flags. Each enum value owns one bit: fromBitFlag picks the
 * values whose bits are set, and toInt ORs a list back into one Int. The two enums reuse the same
 * bits, so a flag means something only with its own enum.
 */
package module.usecase.realtimechipcondition

/** A condition the focus list can filter by: one bit of a flag, shown by its title. */
interface Condition {
    val title: String
    val flag: Int
}

/** 價量特徵 */
enum class RealtimeCondition(override val title: String, override val flag: Int) : Condition {
    NewHigh("創今日新高", 1),
    NewLow("創今日新低", 1 shl 1),
    VolumeSurge("爆量", 1 shl 2),
    LimitUp("漲停", 1 shl 3),
    LimitDown("跌停", 1 shl 4);

    companion object {
        /**
         * A flag of 5 (binary 101) gives NewHigh and VolumeSurge, and 0 gives an empty list.
         */
        fun fromBitFlag(flag: Int): List<RealtimeCondition> = values().filter { flag and it.flag != 0 }

        fun toInt(conditions: List<RealtimeCondition>): Int = conditions.fold(0) { flag, it -> flag or it.flag }
    }
}

/** 籌碼特徵 */
enum class ChipCondition(override val title: String, override val flag: Int) : Condition {
    MajorBuy("主力買超", 1),
    MajorSell("主力賣超", 1 shl 1),
    LargeOrderBuy("大單敲進", 1 shl 2),
    LargeOrderSell("大單摜壓", 1 shl 3);

    companion object {
        fun fromBitFlag(flag: Int): List<ChipCondition> = values().filter { flag and it.flag != 0 }

        fun toInt(conditions: List<ChipCondition>): Int = conditions.fold(0) { flag, it -> flag or it.flag }
    }
}
