package module.usecase.blocklist

/** The member's blocklist; BlacklistViewModel is built with it (no caller in this tree reads it yet). */
interface BlocklistUseCase
