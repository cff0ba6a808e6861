package module.usecase.fund

/** A fund's net asset values; the fund net-asset-value and performance ViewModels are built with it (no caller in this tree reads it yet). */
interface FundNetAssetValueUseCase
