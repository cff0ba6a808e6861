package com.privovio.additionalinformation

import android.content.Context
import com.privovio.backend2.base.model.setting.Setting

/**
 * Entry point of the library.
 */
object AdditionalInformation {

    /**
     * A builder of [managerClass]; build() makes its generated implementation.
     */
    fun <MANAGER : AdditionalInformationManager> managerBuilder(
        context: Context,
        managerClass: Class<MANAGER>,
        setting: Setting
    ): AdditionalInformationManager.Builder<MANAGER> = AdditionalInformationManager.Builder(context, managerClass, setting)

    /**
     * A new instance of the class named like [managerClass] with [suffix], in the same package.
     */
    internal fun getGeneratedImplementation(managerClass: Class<*>, suffix: String): Any =
        Class.forName(managerClass.name + suffix).getDeclaredConstructor().newInstance()
}
