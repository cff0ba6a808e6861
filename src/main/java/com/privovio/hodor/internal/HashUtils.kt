/*
 * Hashes passwords with PBKDF2 and a random per-password salt, and checks candidates against a
 * stored hash. The stored form is the salt and the derived key, both as lowercase hex, joined by a
 * colon. Verification reads the salt back from the stored string, derives again with it and
 * compares the full strings.
 */
package com.privovio.hodor.internal

import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

private const val SALT_SEPARATOR = ":"

/**
 * Generate password
 * @param password Target password
 */
fun generateHashPassword(password: String): String {
    val salt = createSalt()
    return hashPassword(
        password = password,
        salt = salt
    )
}

/**
 * Compare is same password
 * @param password Compare password
 * @param correctHashPassword A correct hash password
 */
fun isCorrectPassword(password: String, correctHashPassword: String): Boolean {
    val salt = getSalt(correctHashPassword)
    val targetHashPassword = hashPassword(
        password = password,
        salt = salt
    )
    // Both strings carry the same salt prefix, so equality comes down to the derived key; a wrong
    // password changes only the part after the colon.
    return targetHashPassword == correctHashPassword
}

private fun getSalt(password: String): ByteArray {
    return password.substringBefore(SALT_SEPARATOR).toByteArrayFromHex()
}

private fun hashPassword(
    password: String,
    salt: ByteArray
): String {
    val hash = pbkdf2(
        string = password,
        salt = salt
    )
    val saltInHex = salt.toHexString()
    return "$saltInHex$SALT_SEPARATOR$hash"
}

/**
 * PBKDF2WithHmacSHA1
 */
private fun pbkdf2(string: String, salt: ByteArray): String {
    val chars = string.toCharArray()
    // Derives 160 bits over 12512 iterations, giving 20 bytes, which become 40 hex characters
    // after the colon.
    val spec = PBEKeySpec(
        chars,
        salt,
        12512,
        160
    )
    val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
    val hash = skf.generateSecret(spec).encoded
    return hash.toHexString()
}

private fun createSalt(): ByteArray {
    val sr = SecureRandom.getInstance("SHA1PRNG")
    val salt = ByteArray(20)
    sr.nextBytes(salt)
    return salt
}

/**
 * ByteArray to hex string
 */
private fun ByteArray.toHexString(): String {
    val hexString = StringBuilder()

    forEach {
        val hex = Integer.toHexString(0xff and it.toInt())
        // Integer.toHexString drops leading zeros, so a byte of 10 gives "a" and is padded to
        // "0a"; this keeps every byte at two characters for the parser below.
        if (hex.length == 1) {
            hexString.append('0')
            hexString.append(hex)
        } else {
            hexString.append(hex)
        }
    }

    return hexString.toString()
}

/**
 * Get ByteArray from hex string
 */
private fun String.toByteArrayFromHex(): ByteArray {
    // Reads two characters per byte; for example "0a" gives 0 shl 4 plus 10, which is 10. An odd
    // final character is ignored.
    val bytes = ByteArray(length / 2)

    for (i in bytes.indices) {
        val index = i * 2
        val byte = Character.digit(this[index], 16).shl(4) +
            Character.digit(this[index + 1], 16)
        bytes[i] = byte.toByte()
    }

    return bytes
}
