/*
 * Exposes the repository's previous-price type to use-case code under its own name.
 */
package module.usecase.usa

import module.repository.usa.RepositoryPreviousPrice

typealias UsaPreviousPrice = RepositoryPreviousPrice
