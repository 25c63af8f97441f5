/*
 * Runs one game of comparing questions by their results, keeping the score, the per-mode high
 * score and an optional duel in shared fields that the nested callbacks read back. start and
 * restart set up a round and show a window of three questions from questions. isAnswerCorrect
 * checks a MORE or LESS guess. AnimateOutCallback, AdvanceQuestionCallback and
 * ShowNextQuestionCallback run in sequence, each passed to the view as the next step. ScoreSaver
 * records the end of a game, saving high scores and sending the duel score, whose callbacks then
 * update the local data store.
 */
package fr.melteza.plusoumoins.ui.game

import android.app.Activity
import android.content.Context
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch
import com.squareup.picasso.Picasso
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.model.DuelUpdate
import fr.melteza.plusoumoins.data.model.GameAction
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.data.model.Questions
import fr.melteza.plusoumoins.feature.ShareScreenshot
import fr.melteza.plusoumoins.ui.base.BasePresenter

class GamePresenter(private val context: Context, val dataManager: DataManager) : BasePresenter<GameView>() {

    /**
     * gameMode and questions are lateinit, so they must be assigned before start, isAnswerCorrect,
     * shareScreenshot or any callback reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gameMode: GameMode
    var score = 0L
    /**
     * When non-null, ScoreSaver sends the score for this duel, and its id decides between creating
     * and updating it.
     */
    var duel: Duel? = null
    lateinit var questions: Questions
    var turnBasedMatch: TurnBasedMatch? = null

    fun start(continueGame: Boolean) {
        // Fetches the third question's image into Picasso's cache before it is shown.
        preloadImage()

        // Continuing keeps the accumulated score; the score below is also reset only for a new
        // game.
        if (!continueGame) { // starting a new game
            score = 0
        }

        // The when is exhaustive over GameMode, so a new mode needs a branch here and in
        // ScoreSaver.
        val highScore = when (gameMode) {
            GameMode.GOOGLE_SEARCHES -> dataManager.preferences.highScore
            GameMode.TWITTER_FOLLOWER -> dataManager.preferences.highScoreTwitter
            GameMode.YOUTUBE_SUBSCRIBERS -> dataManager.preferences.highScoreYoutubeSubscriber
            GameMode.INSTAGRAM_FOLLOWERS -> dataManager.preferences.highScoreInstagram
        }
        view?.showHighScore(highScore)

        if (!continueGame) {
            view?.resetScore()
        }
        view?.showScoreBar()
        view?.showVersusCircle()

        val firstQuestion = questions.firstQuestion
        val secondQuestion = questions.secondQuestion
        val lastQuestion = questions.thirdQuestion
        view?.showQuestions(firstQuestion, secondQuestion, lastQuestion)

        // reveal
        view?.showScreenshot()
    }

    /**
     * Clears the error circle and the previous questions before start draws the new round.
     */
    fun restart(continueGame: Boolean) {
        // set UI
        view?.hideErrorCircle()
        view?.removeQuestions()

        start(continueGame) // start a round
    }

    private fun preloadImage() {
        val question = questions.thirdQuestion
        val image = question.image
        Picasso.with(context).load(image).fetch()
    }

    /**
     * Ties count as correct for either guess: with results 500 and 500, both MORE and LESS return
     * true. Any other GameAction returns false.
     */
    fun isAnswerCorrect(gameAction: GameAction): Boolean {
        val firstQuestion = questions.firstQuestion
        val secondQuestion = questions.secondQuestion

        val firstValue = firstQuestion.result
        val secondValue = secondQuestion.result

        if (gameAction == GameAction.MORE && secondValue >= firstValue) {
            return true
        }
        if (gameAction == GameAction.LESS && secondValue <= firstValue) {
            return true
        }
        return false
    }

    fun shareScreenshot(activity: Activity) {
        val firstQuestion1 = questions.firstQuestion
        val subject1 = firstQuestion1.subject

        val secondQuestion = questions.secondQuestion
        val subject2 = secondQuestion.subject

        // The callback shows the screenshot button again.
        ShareScreenshot(activity, gameMode, subject1, subject2) { view?.showScreenshot() }
    }

    fun hasNoQuestions(): Boolean {
        return questions.isEmpty()
    }

    /**
     * Starts the chain that advances to the next question once the view finishes its out
     * animation.
     */
    class AnimateOutCallback(private val presenter: GamePresenter) : () -> Unit {

        override fun invoke() {
            presenter.view?.animateOut(AdvanceQuestionCallback())
        }

        private inner class AdvanceQuestionCallback : () -> Unit {

            override fun invoke() {
                // The index moves forward by one before preloadImage runs, so the image fetched
                // belongs to the new thirdQuestion.
                presenter.questions.incrementQuestionIndex()
                presenter.preloadImage()

                presenter.view?.animateIn(ShowNextQuestionCallback(presenter))
            }
        }
    }

    /**
     * Runs after the in animation and shows the new last question together with the subject of the
     * one before it.
     */
    private class ShowNextQuestionCallback(private val presenter: GamePresenter) : () -> Unit {

        override fun invoke() {
            presenter.view?.showVersusCircle()

            val penultimateQuestion = presenter.questions.secondQuestion
            val lastQuestion = presenter.questions.thirdQuestion

            // Only the last question is sent with a subject here, unlike start, which sends all
            // three.
            presenter.view?.showQuestionWithSubject(lastQuestion, penultimateQuestion.subject)
        }
    }

    /**
     * Saves the high score and the duel score, then moves two questions forward and preloads their images.
     */
    class ScoreSaver(private val presenter: GamePresenter) : () -> Unit {

        /**
         * Runs at the end of a game: counts the game, keeps the higher score for the current mode,
         * shows the interstitial, sends any duel score and advances the questions.
         */
        override fun invoke() {
            val dataManager = presenter.dataManager

            val score = presenter.score
            // The game count goes up on every run, whether or not a high score is set.
            dataManager.preferences.incrementGameCount()
            when (presenter.gameMode) {
                GameMode.GOOGLE_SEARCHES -> {
                    // The comparison is strict, so a score equal to the stored high score neither
                    // overwrites nor redisplays it.
                    if (score > dataManager.preferences.highScore) {
                        dataManager.preferences.highScore = score
                        presenter.view?.showHighScore(score)
                    }
                }
                GameMode.TWITTER_FOLLOWER -> {
                    if (score > dataManager.preferences.highScoreTwitter) {
                        dataManager.preferences.highScoreTwitter = score
                        presenter.view?.showHighScore(score)
                    }
                }
                GameMode.YOUTUBE_SUBSCRIBERS -> {
                    if (score > dataManager.preferences.highScoreYoutubeSubscriber) {
                        dataManager.preferences.highScoreYoutubeSubscriber = score
                        presenter.view?.showHighScore(score)
                    }
                }
                GameMode.INSTAGRAM_FOLLOWERS -> {
                    if (score > dataManager.preferences.highScoreInstagram) {
                        dataManager.preferences.highScoreInstagram = score
                        presenter.view?.showHighScore(score)
                    }
                }

            }

            presenter.view?.showInterstitial(presenter.score)

            // save the duel score
            val duel = presenter.duel
            duel?.let {
                val duelId = duel.id

                // A duel without an id is created with this score; one that has an id is updated
                // with the score along with player2.
                if (duelId == null) {
                    val newDuel = Duel(duel.player1, duel.player2, score)
                    dataManager.dispatcher.createDuel(newDuel, DuelCreatedCallback(presenter))
                } else {
                    val duelUpdate = DuelUpdate(duelId, duel.player2, score)
                    dataManager.dispatcher.updateDuel(duelUpdate, DuelUpdatedCallback(presenter))
                }
            }

            // preload questions already loaded
            val questions = presenter.questions
            // Skips two questions, then prefetches the images of the new first and second
            // questions.
            questions.incrementQuestionIndexByTwo()

            val newFirstQuestion = questions.firstQuestion
            val newLastQuestion = questions.secondQuestion

            val firstImage = newFirstQuestion.image
            val lastImage = newLastQuestion.image

            Picasso.with(presenter.context).load(firstImage).fetch()
            Picasso.with(presenter.context).load(lastImage).fetch()
        }
    }

    /**
     * Puts the created duel at the front of pendingDuels, increments player2's play count and
     * records the id as seen only when it is non-null.
     */
    private class DuelCreatedCallback(private val presenter: GamePresenter) : (Duel) -> Unit {

        override fun invoke(duelCreated: Duel) {
            val dataStore = presenter.dataManager.dataStore
            dataStore.pendingDuels.add(0, duelCreated)
            dataStore.incrementPlayCount(duelCreated.player2)

            duelCreated.id?.let { dataStore.seenDuelIds.add(it) }
        }
    }

    /**
     * Reads presenter.duel and score when the update completes, and requires both the duel and its
     * id to be non-null.
     */
    private class DuelUpdatedCallback(private val presenter: GamePresenter) : () -> Unit {

        override fun invoke() {
            val dataStore = presenter.dataManager.dataStore
            val duel = presenter.duel!!
            val score = presenter.score

            // Copies the duel with the current score as player2_score and keeps the other fields.
            val toBePersistedDuel = Duel(duel.id, duel.player1, duel.player2, duel.player1_score, score, duel.created_at)

            dataStore.completedDuels.add(toBePersistedDuel)
            // Sorting after each add keeps completedDuels in the order that Duel's comparison
            // defines.
            dataStore.completedDuels.sort()

            // remove the duel from the local list of duels
            val iterator = dataStore.duels.listIterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val duelId = duel.id!!
                val nextId = next.id

                if (duelId == nextId) {
                    iterator.remove()
                    // Only the first duel with a matching id is removed.
                    break
                }
            }

            // update stats
            with(dataStore) {
                with(stats) {
                    with(toBePersistedDuel) {
                        // With player1_score 12, a player2_score of 15 counts a win, 9 counts a
                        // loose, and 12 counts an equality.
                        if (player2_score!! > player1_score) win++ else if (player2_score!= player1_score) loose++ else equality++
                    }
                }
            }
        }
    }
}
