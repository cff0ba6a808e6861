/*
 * Pairs an empty email whitelist contract with an implementation that only holds its repository.
 */
package module.usecase.forum.emailwithelist

import module.repository.forum.emailwithelist.EmailWhitelistRepository

/** Built by the app's Koin module; nothing in this tree calls it yet. */
interface EmailWhitelistUseCase

class EmailWhitelistUseCaseImpl(private val repository: EmailWhitelistRepository) : EmailWhitelistUseCase
