/*
 * Carries a duel id together with the second player's id and score.
 */
package fr.melteza.plusoumoins.data.model

data class DuelUpdate(
    val id : Long,
    val player2 : Long,
    val player2_score : Long
)
