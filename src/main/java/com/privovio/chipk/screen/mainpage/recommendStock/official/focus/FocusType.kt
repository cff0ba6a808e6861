/*
 * Describes a focus list and carries it between screens as a Parcelable, with each kind of
 * condition packed into an int. The filter settings preselect conditions from these flags, test
 * the member's choice with isConditionValid and show the alert when that test fails. The parcel
 * holds the title, both flags and the rule name in that order, and CREATOR reads them back in the
 * same order.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting.ConditionItem
import module.chipk.FlurryModule
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeCondition

/**
 * A focus list: its title, the realtime and chip conditions it shows (bit flags) and the [rule]
 * by which they are chosen. A stock is listed when it meets one of each, so both must be chosen.
 */
class FocusType(
    val pageTitle: String,
    var realtimeCondition: Int,
    var chipCondition: Int,
    val rule: ConditionRule = ConditionRule.Multiple
) : Parcelable {

    /** How the conditions of one kind are chosen in the filter settings. */
    enum class ConditionRule { Single, Multiple }

    /**
     * Logs the confirmation under this list's page title.
     */
    fun onConfirmCondition() {
        FlurryModule.logConfirmFocusCondition(pageTitle)
    }

    /**
     * Returns true only when each kind has at least one selected item, so an empty list counts as
     * no choice.
     */
    fun isConditionValid(realtimeConditions: List<ConditionItem>, chipConditions: List<ConditionItem>): Boolean =
        realtimeConditions.any { it.selected } && chipConditions.any { it.selected }

    fun showConditionNotValidAlert(context: Context) {
        AlertDialog.Builder(context)
            .setMessage("價量特徵與籌碼特徵請各至少選擇一項")
            .setPositiveButton("確定", null)
            .show()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageTitle)
        parcel.writeInt(realtimeCondition)
        parcel.writeInt(chipCondition)
        // The rule is stored by its constant name and read back with valueOf, which throws on a
        // name that no constant has.
        parcel.writeString(rule.name)
    }

    override fun describeContents() = 0

    /**
     * focus() packs every condition's flag of each kind, so the default list shows everything.
     */
    companion object {
        /** 焦點: every condition shown until the member filters. */
        fun focus() = FocusType(
            "焦點篩選",
            RealtimeCondition.toInt(RealtimeCondition.values().toList()),
            ChipCondition.toInt(ChipCondition.values().toList())
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<FocusType> {
            // A null title becomes empty, while a null rule name throws through the !!.
            override fun createFromParcel(parcel: Parcel) = FocusType(
                parcel.readString().orEmpty(),
                parcel.readInt(),
                parcel.readInt(),
                ConditionRule.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<FocusType>(size)
        }
    }
}
