/*
 * Koin module that registers both media use cases as singletons.
 */
package module.usecase.media

import org.koin.dsl.module

/** The media tab's use cases. */
val mediaUseCaseModule = module {
    single { MobileMediaUseCase(get()) }
    single { CMTalkUseCase() }
}
