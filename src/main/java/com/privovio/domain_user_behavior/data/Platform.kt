/*
 * Maps numeric platform codes to named singletons, while Other keeps any unrecognized code instead
 * of dropping it.
 */
package com.privovio.domain_user_behavior.data

/**
 * 平台
 */
sealed class Platform(open val code: Int) {
    /** IOS. */
    object IOS : Platform(1)

    /** Android. */
    object Android : Platform(2)

    /** HTML. */
    object Web : Platform(3)

    /** PC. */
    object Pc : Platform(4)

    /** Huawei. */
    object Huawei : Platform(5)

    /** Other. */
    data class Other(override val code: Int) : Platform(code)

    companion object {
        /**
         * Matches the fixed codes 1 to 5 and wraps every other code; for example, valueOf(2)
         * returns Android and valueOf(7) returns Other(7).
         */
        fun valueOf(code: Int): Platform {
            return when (code) {
                IOS.code -> IOS
                Android.code -> Android
                Web.code -> Web
                Pc.code -> Pc
                Huawei.code -> Huawei
                else -> Other(code)
            }
        }
    }
}
