/*
 * A question with a numeric result and an image. Instances sort by id alone and ignore the other
 * fields.
 */
package fr.melteza.plusoumoins.data.model

data class Question(
        val id : Long,
        val subject : String,
        val result : Long,
        val image : String
) : Comparable<Question> {
        override fun compareTo(other: Question) =
                compareValues(id, other.id)
}
