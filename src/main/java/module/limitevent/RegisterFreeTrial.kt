package module.limitevent

import android.content.Context

/** The register-and-get-seven-days-free event (its window: RemoteConfigKey.RegisterFreeTrial7DayStart/End). Only Koin builds it (di/ModuleKt.kt); no screen in this tree reads it. */
class RegisterFreeTrial(private val context: Context)
