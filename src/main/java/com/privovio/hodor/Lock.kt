package com.privovio.hodor

/**
 * Represent lock type
 */
enum class Lock {
    /**
     * Present when a hashed pattern is stored for the user.
     */
    Pattern,

    /**
     * Only ever enabled together with Pattern.
     */
    Biometric
}
