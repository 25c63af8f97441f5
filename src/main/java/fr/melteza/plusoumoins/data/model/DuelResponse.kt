/*
 * Sorts a player's duels into my_turn, waiting and ended lists, next to mutable win, equality and
 * loose counts.
 */
package fr.melteza.plusoumoins.data.model

data class DuelResponse(
        val stats: Stats,
        val my_turn : List<Duel>,
        val waiting : List<Duel>,
        val ended : List<Duel>
) {
        data class Stats(
                var win: Long,
                var equality: Long,
                var loose : Long
        )
}
