/*
 * Reflection helper that lists a class together with every superclass and interface above it.
 */
package com.privovio.additionalinformation.ext

import kotlin.reflect.KClass
import kotlin.reflect.full.allSuperclasses

internal fun KClass<*>.getAllClasses() = listOf(this) + this.allSuperclasses // 加上自己本身
