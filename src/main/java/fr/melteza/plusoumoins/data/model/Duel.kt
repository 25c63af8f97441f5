/*
 * Models a two-player duel with each player's score, and lets Android components pass it along as
 * a Parcelable. The secondary constructors fill in the defaults for a duel that has no id yet, or
 * that player2 has not yet answered. The parcel constructor must read the fields in exactly the
 * order that writeToParcel writes them.
 */
package fr.melteza.plusoumoins.data.model

import android.os.Parcel
import android.os.Parcelable

data class Duel(
        val id : Long? = null,
        val player1 : Long,
        val player2 : Long,
        val player1_score : Long = 0,
        val player2_score : Long? = null,
        val created_at : String = ""

) : Parcelable, Comparable<Duel> {

        /**
         * Sorts by id alone. compareValues puts a null id before any non-null id.
         */
        override fun compareTo(other: Duel) =
                compareValues(id, other.id)

        constructor(player1: Long, player2: Long) :
                this(null, player1, player2, 0, null, "")

        constructor(player1: Long, player2: Long, player1_score: Long) :
                this(null, player1, player2, player1_score, null, "")

        constructor(id: Long, player1: Long, player2: Long, player1_score: Long) :
                this(id, player1, player2, player1_score, null, "")

        /**
         * Reads the fields in the same order as writeToParcel. The two nullable fields go through
         * readValue, so a null is restored as null rather than zero.
         */
        constructor(parcelIn: Parcel) :
                this(parcelIn.readValue(null) as Long?,
                        parcelIn.readLong(),
                        parcelIn.readLong(),
                        parcelIn.readLong(),
                        parcelIn.readValue(null) as Long?,
                        parcelIn.readString())

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeValue(id)
                dest.writeLong(player1)
                dest.writeLong(player2)
                dest.writeLong(player1_score)
                dest.writeValue(player2_score)
                dest.writeString(created_at)
        }

        override fun describeContents(): Int = 0

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Duel> = object : Parcelable.Creator<Duel> {
                        override fun createFromParcel(source: Parcel): Duel = Duel(source)
                        override fun newArray(size: Int): Array<Duel?> = arrayOfNulls(size)
                }
        }
}
