package module.usecase.basicinformation

/** A company's basic information; BasicInformationViewModel is built with it (no caller in this tree reads it yet). */
interface BasicInformationUseCase
