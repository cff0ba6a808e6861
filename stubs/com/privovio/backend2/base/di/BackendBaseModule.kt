// Stand-in for the maker's backend2 library: its base Koin module, holding the one shared Setting.
package com.privovio.backend2.base.di

import com.privovio.backend2.base.model.setting.Setting
import org.koin.core.qualifier.named
import org.koin.dsl.module

val BACKEND2_SETTING = named("backend2_setting")

val backendBaseModule = module {
    single(BACKEND2_SETTING) { Setting() }
    // The app also asks for the Setting by its type alone: the same one.
    single { get<Setting>(BACKEND2_SETTING) }
}
