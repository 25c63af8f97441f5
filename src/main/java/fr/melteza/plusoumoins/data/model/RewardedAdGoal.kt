/*
 * Names the two rewards a rewarded ad can earn, more points or continuing the game, and lets a
 * value travel in a Parcel as its ordinal.
 */
package fr.melteza.plusoumoins.data.model

import android.os.Parcel
import android.os.Parcelable

enum class RewardedAdGoal : Parcelable {
    MORE_POINTS,
    CONTINUE_GAME;


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RewardedAdGoal> = object : Parcelable.Creator<RewardedAdGoal> {

            override fun createFromParcel(parcelIn: Parcel): RewardedAdGoal {
                // Reads back the ordinal that writeToParcel wrote, so writer and reader must share
                // the same constant order.
                return values()[parcelIn.readInt()]
            }

            override fun newArray(size: Int): Array<RewardedAdGoal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
