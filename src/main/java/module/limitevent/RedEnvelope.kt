package module.limitevent

import android.content.Context

/** The red-envelope event. Only Koin builds it (di/ModuleKt.kt); no screen in this tree reads it. */
class RedEnvelope(private val context: Context)
