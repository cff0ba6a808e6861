package module.usecase.companycalendar

/** A company's calendar of events; CompanyCalendarViewModel is built with it (no caller in this tree reads it yet). */
interface CompanyCalendarUseCase
