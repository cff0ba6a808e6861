package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview

/** What a tap on a legal target row asks for. */
sealed class LegalTargetsEvent {
    /** The row's check box, with the state it had before the tap. */
    data class CheckBoxEvent(val currentChooseState: Boolean) : LegalTargetsEvent()

    /** A locked part of the row (free members). */
    object LockEvent : LegalTargetsEvent()

    /** The broker's name: its trades of the stock. */
    object BrokerageEvent : LegalTargetsEvent()
}
