// Stand-in for the maker's backend2 library: the media service's Koin module.
package com.privovio.backend2.media.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.media.service.MediaWeb
import org.koin.dsl.module

val mediaServiceModule = module {
    single { MediaWeb(get(BACKEND2_SETTING)) }
}
