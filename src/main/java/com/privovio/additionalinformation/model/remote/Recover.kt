/*
 * Models each Recover case as a sealed subclass, so a when over Recover can list every case
 * without an else branch. Every case but Signal carries a type name and a column list, and the
 * later cases add further fields.
 */
package com.privovio.additionalinformation.model.remote

import kotlin.reflect.KClass

sealed class Recover {
    data class All(
        val typeName: String,
        val columns: List<String>,
    ) : Recover()

    data class Target(
        val typeName: String,
        val columns: List<String>,
        val keyNamePath: List<String>,
    ) : Recover()

    /**
     * referenceType is nullable, so a Multiple may hold no class reference at all.
     */
    data class Multiple(
        val typeName: String,
        val columns: List<String>,
        val keyNamePath: List<String>,
        val referenceType: KClass<*>?,
    ) : Recover()

    data class OtherQuery(
        val typeName: String,
        val columns: List<String>,
        val keyNamePath: List<String>,
        val requestType: String,
        val responseType: String,
        val referenceType: KClass<*>?,
    ) : Recover()

    /**
     * History carries every OtherQuery field plus the two counts initCount and nextCount.
     */
    data class History(
        val typeName: String,
        val columns: List<String>,
        val keyNamePath: List<String>,
        val requestType: String,
        val responseType: String,
        val referenceType: KClass<*>?,
        val initCount: Int,
        val nextCount: Int,
    ) : Recover()

    /**
     * Signal is one shared instance with no fields, so every use refers to the same object.
     */
    object Signal : Recover()
}
