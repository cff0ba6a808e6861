package com.privovio.additionalinformation

/**
 * 尋找對應參數的註解
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class TargetParam(val value: String = "")
