/*
 * Defines the sealed event hierarchy a channel emits: subscribe and unsubscribe outcomes tied to
 * an OkHttp WebSocket, real-time raw rows and cleaned market signs, history batches, typed output
 * lists, and errors. Because every branch is sealed, a `when` over ChannelEvent can be exhaustive
 * without an else branch. Raw payloads travel as rows of string columns, and the POSITION
 * constants give fixed column indexes into those rows. A provider id issued by a successful
 * subscribe keys the later unsubscribe and raw-data events.
 */
package com.privovio.additionalinformation.model.vo

import com.privovio.additionalinformation.model.remote.IHistoryParam
import okhttp3.WebSocket
import kotlin.reflect.KClass

sealed class ChannelEvent {

    sealed class Subscription : ChannelEvent() {

        /**
         * The base properties are open and overridden in each data-class constructor, so equals,
         * hashCode, toString and copy of Success and Failed cover the full request; Success adds
         * the provider id that Failed lacks.
         */
        sealed class Subscribe(
            open val webSocket: WebSocket,
            open val dataType: String,
            open val providerType: String,
            open val columnNames: List<String>,
            open val keyNamePath: List<String>,
            open val value: String
        ) : Subscription() {

            data class Success(
                override val webSocket: WebSocket,
                override val dataType: String,
                override val providerType: String,
                override val columnNames: List<String>,
                override val keyNamePath: List<String>,
                override val value: String,
                val providerId: Long
            ) : Subscribe(
                webSocket,
                dataType,
                providerType,
                columnNames,
                keyNamePath,
                value
            )

            data class Failed(
                override val webSocket: WebSocket,
                override val dataType: String,
                override val providerType: String,
                override val columnNames: List<String>,
                override val keyNamePath: List<String>,
                override val value: String
            ) : Subscribe(
                webSocket,
                dataType,
                providerType,
                columnNames,
                keyNamePath,
                value
            )
        }

        /**
         * Identified only by the socket and the provider id, which comes from a prior
         * Subscribe.Success.
         */
        sealed class Unsubscribe(
            open val webSocket: WebSocket,
            open val providerId: Long
        ) : Subscription() {

            data class Success(
                override val webSocket: WebSocket,
                override val providerId: Long
            ) : Unsubscribe(webSocket, providerId)

            data class Failed(
                override val webSocket: WebSocket,
                override val providerId: Long
            ) : Unsubscribe(webSocket, providerId)
        }
    }

    sealed class Message : ChannelEvent() {

        sealed class RealTime : Message() {

            /**
             * Each inner list is one row of string columns for the given provider.
             */
            data class RawData(
                val providerId: Long,
                val dataCollection: List<List<String>>
            ) : RealTime()

            data class CleanSign(
                val marketType: MarketType,
                val flowGroup: MarketType.FlowGroup? = null
            ) : RealTime() {

                // A sign without a flow group matches any flow group of the same market type.
                override fun equals(other: Any?): Boolean {
                    // Symmetric: a sign without a flow group equals one with any group, whichever
                    // side is the receiver; two grouped signs compare their groups.
                    return (other is CleanSign) && this.marketType == other.marketType &&
                            (this.flowGroup?.let {
                                // Worked cases: TSE with ONE against TSE with TWO is false, while
                                // each of them equals TSE with no group; OTC never equals TSE
                                // whatever the groups.
                                other.flowGroup == null || it == other.flowGroup
                            } ?: true)
                }

                override fun hashCode(): Int {
                    // Only the market type is hashed, so TSE with group 1 and TSE with no group,
                    // which compare equal, share a hash code.
                    return marketType.hashCode()
                }

                companion object {
                    /**
                     * Index constant for the market type, alongside FlowGroup.FLOW_GROUP_POSITION
                     * of 1.
                     */
                    const val MARKET_TYPE_POSITION = 0
                }

                /**
                 * 交易所簡寫（盤別代號）
                 */
                enum class MarketType(val type: Int) {
                    /**
                     * 無盤別
                     */
                    UNKNOWN(0),

                    /**
                     * 上市
                     */
                    TSE(2),

                    /**
                     * 上櫃
                     */
                    OTC(3),

                    /**
                     * 台期指
                     */
                    TMX(4),

                    /**
                     * 台選擇
                     */
                    OPT(5),

                    /**
                     * 興櫃
                     */
                    EMERGING(6),

                    /**
                     * 台期夜
                     */
                    TMXNIGHT(7),

                    /**
                     * 台選夜
                     */
                    OPTNIGHT(8),

                    /**
                     * 盤外
                     */
                    UNUSESCOPE(9),

                    /**
                     * 上市權證
                     */
                    TSEWARRANT(21),

                    /**
                     * 上櫃權證
                     */
                    OTCWARRENT(31);

                    companion object {
                        @JvmStatic
                        fun getType(value: Int): MarketType {
                            // Linear search over all constants; a code with no match, such as 1 or
                            // 10, yields UNKNOWN, so the result is never null.
                            return values().find { it.type == value } ?: UNKNOWN
                        }
                    }

                    /**
                     * 交易時間群組
                     */
                    enum class FlowGroup(val type: Int) {
                        /**
                         * 無交易時間
                         */
                        UNKNOWN(-1),

                        ONE(1),

                        TWO(2),

                        THREE(3),

                        FOUR(4),

                        FIVE(5),

                        SIX(6),

                        SEVEN(7),

                        EIGHT(8),

                        NINE(9),

                        TEN(10),

                        ELEVEN(11),

                        TWELVE(12),

                        THIRTEEN(13);

                        companion object {
                            @JvmStatic
                            fun getGroup(value: Int): FlowGroup? {
                                // Unlike getType, an unmatched code such as 0 or 14 returns null
                                // rather than UNKNOWN, and only -1 yields UNKNOWN; a null group
                                // then acts as a wildcard in CleanSign.equals.
                                return values().find { it.type == value }
                            }

                            const val FLOW_GROUP_POSITION = 1
                        }
                    }
                }
            }

            /**
             * Pairs a sign with a Boolean per class key, one entry per KClass at most since the
             * keys form a map.
             */
            data class CleanData(
                val cleanSign: CleanSign,
                val dealResult: Map<KClass<*>, Boolean>
            ) : RealTime()
        }

        sealed class History : Message() {

            /**
             * Holds rows for a history class with no request parameter, unlike Addition.
             */
            data class RealTime(
                val kClass: KClass<*>,
                val dataCollection: List<List<String>>
            ) : History()

            /**
             * Carries the optional history parameter that produced these rows, so a consumer can
             * relate the batch to its request.
             */
            data class Addition(
                val kClass: KClass<*>,
                val param: IHistoryParam?,
                val dataCollection: List<List<String>>
            ) : History() {
            }
        }

        open class Base : Message(), Comparable<Base> {
            /**
             * Returns OLD_DATA (-1) for any argument, including the receiver itself; the class is
             * open, so subclasses can override this ordering.
             */
            override fun compareTo(other: Base): Int {
                return OLD_DATA
            }

            companion object {
                /**
                 * Result codes for compareTo: NEW_DATA 1, OLD_DATA -1, THE_SAME 0.
                 */
                const val NEW_DATA = 1
                const val OLD_DATA = -1
                const val THE_SAME = 0
            }
        }

        data class Output(
            val kClass: KClass<*>,
            val collection: List<Base>,
            val param: IHistoryParam? = null
        ) : Message() {
            companion object {
                /**
                 * A shared empty output typed to Base with no parameter, visible only within the
                 * module.
                 */
                internal val DEFAULT = Output(Base::class, emptyList())
            }
        }

        companion object {
            /**
             * Index constant for the provider id column.
             */
            const val PROVIDER_ID_POSITION = 0
        }
    }

    /**
     * The throwable is nullable, so an error may name only the class it concerns without a cause.
     */
    data class Error(
        val kClass: KClass<*>,
        val throwable: Throwable?
    ) : ChannelEvent()

}
