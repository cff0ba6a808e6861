package module.limitevent

import android.content.Context

/** The year-end VIP event (its window: RemoteConfigKey.YearEndVipActivityStart/End). Only Koin builds it (di/ModuleKt.kt); no screen in this tree reads it. */
class YearEndVipActivity(private val context: Context)
