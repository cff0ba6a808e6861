/*
 * Shared constants; ErrorHandleSet formats its error-code message with this locale.
 */
package variable

import java.util.Locale

object Const {
    /**
     * Locale for formatting numbers and dates shown to the user.
     */
    @JvmField
    val DEFAULT_LOCALE: Locale = Locale.TAIWAN
}
