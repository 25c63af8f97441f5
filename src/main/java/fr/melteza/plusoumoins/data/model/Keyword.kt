/*
 * A keyword with its search volume and image, ordered by id rather than by volume.
 */
package fr.melteza.plusoumoins.data.model

data class Keyword(
        val id : Long,
        val keyword : String,
        val search_volume : Long,
        val image : String
) : Comparable<Keyword> {

        override fun compareTo(other: Keyword) =
                compareValues(id, other.id)
}
