/*
 * Gives the outcome of a game, either WIN or LOOSE.
 */
package fr.melteza.plusoumoins.data.model

enum class GameResult {
    WIN, LOOSE
}
