package module.usecase.chipstatistic

/** A stock's chip statistic; ChipAnalysisViewModel is built with it (its Impl stays out until its repository's types exist). */
interface ChipStatisticUseCase
