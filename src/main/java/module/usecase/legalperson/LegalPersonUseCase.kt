package module.usecase.legalperson

/** A stock's institutional investors' trades (法人); nothing in the first commit asks it for data yet. */
interface LegalPersonUseCase
