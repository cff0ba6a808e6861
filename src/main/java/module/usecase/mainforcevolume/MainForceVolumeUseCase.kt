package module.usecase.mainforcevolume

/** A stock's main-force buy and sell volumes; MainForceViewModel is built with it (no caller in this tree reads it yet). */
interface MainForceVolumeUseCase
