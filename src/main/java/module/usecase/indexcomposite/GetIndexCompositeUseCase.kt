package module.usecase.indexcomposite

/**
 * The composite stocks of an index; its screen is not in this tree, so nothing calls it yet.
 */
interface GetIndexCompositeUseCase
