package com.privovio.chipk.extension

fun Double.isNotNaN(): Boolean = !isNaN()
