/*
 * Declares the screen operations GamePresenter calls. The functions passed to animateOut,
 * animateIn, animateResult and showScore receive the next step of the game.
 */
package fr.melteza.plusoumoins.ui.game

import fr.melteza.plusoumoins.data.model.Question
import fr.melteza.plusoumoins.ui.base.GameScreen

interface GameView : GameScreen {

    fun showHighScore(highScore: Long)

    fun showScore(score: Long, func: () -> Unit)

    fun showQuestions(firstQuestion: Question, secondQuestion: Question, lastQuestion: Question)

    fun showQuestionWithSubject(lastQuestion: Question, subject: String)

    /**
     * The presenter's callback chain moves to the next question only when this function is
     * invoked.
     */
    fun animateOut(function: () -> Unit)

    fun animateResult(function: () -> Unit)

    fun showInterstitial(score: Long)

    fun hideErrorCircle()

    fun animateIn(function: () -> Unit)

    fun showVersusCircle()

    fun resetScore()

    fun removeQuestions()

    fun confirmExit()

    fun exitGame()

    fun showExitImpossible()

    fun showScoreBar()

    fun showScreenshot()
}
