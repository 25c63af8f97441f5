/*
 * Lists the two moves a player can choose, MORE or LESS.
 */
package fr.melteza.plusoumoins.data.model

enum class GameAction {
    MORE, LESS
}
