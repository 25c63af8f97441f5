/*
 * Holds the app's in-memory state: question lists per category, duel lists with win, draw and loss
 * totals, and per-id play counts and seen duel ids. finishDuel moves a duel from the pending list
 * to the completed list and updates the totals in the same call. incrementPlayCount keeps a
 * counter per id.
 */
package fr.melteza.plusoumoins.data

import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.model.DuelResponse
import fr.melteza.plusoumoins.data.model.Questions

class DataStore {

    // Questions
    val keywordQuestions = Questions()
    val twitterQuestions = Questions()
    val youtubeQuestions = Questions()
    val instagramQuestions = Questions()

    // Duels
    val stats = DuelResponse.Stats(0L, 0L, 0L)
    val duels = mutableListOf<Duel>()
    val pendingDuels = mutableListOf<Duel>()
    val completedDuels = mutableListOf<Duel>()

    // Game
    val playCounts = HashMap<Long, Int>()
    val seenDuelIds: MutableSet<Long> = HashSet()

    /**
     * Only the first pending duel with this id is moved. It is rebuilt with the given player2
     * score and its other fields copied, and the completed list is re-sorted by Duel's natural
     * order. An unknown id changes neither the lists nor the stats.
     */
    fun finishDuel(id: Long, player2Score: Long) {
        // move the matching duel from pending to completed
        val index = pendingDuels.listIterator()
        var completedDuel: Duel? = null
        while (index.hasNext()) {
            val duel = index.next()
            if (duel.id == id) {
                completedDuel = Duel(id, duel.player1, duel.player2, duel.player1_score, player2Score, duel.created_at)
                completedDuels.add(completedDuel)
                completedDuels.sort()
                index.remove()
                break
            }
        }
        // increment global stats
        if (completedDuel != null) {
            // Example: player1 15 against player2 12 counts as win, 12 against 12 as equality, and
            // 9 against 12 as loose.
            when {
                completedDuel.player1_score > completedDuel.player2_score!! -> stats.win++
                completedDuel.player1_score == completedDuel.player2_score -> stats.equality++
                else -> stats.loose++
            }
        }
    }

    /**
     * getOrPut inserts 0 for an unseen id, so the first call stores 1 and the third stores 3.
     */
    fun incrementPlayCount(id: Long) {
        val c = playCounts.getOrPut(id) { 0 }
        playCounts[id] = c + 1
    }
}
