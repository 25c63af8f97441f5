package fr.melteza.plusoumoins.ui.game

import fr.melteza.plusoumoins.data.model.Question
import fr.melteza.plusoumoins.ui.base.GameScreen

interface GameView : GameScreen {

    fun showHighScore(highScore: Long)

    /**
     * Calls func after the score is shown.
     */
    fun showScore(score: Long, func: () -> Unit)

    fun showQuestions(firstQuestion: Question, secondQuestion: Question, lastQuestion: Question)

    fun showQuestionWithSubject(lastQuestion: Question, subject: String)

    /**
     * The presenter advances questions only when this callback runs.
     */
    fun animateOut(function: () -> Unit)

    fun animateResult(function: () -> Unit)

    fun showPlayerScore(score: Long)

    fun clearAnswers()

    /**
     * Calls function when the animation ends. The next question is shown only then.
     */
    fun animateIn(function: () -> Unit)

    fun hideAnswers()

    fun showTimer()

    fun disableButtons()

    fun showProgress()

    fun hideProgress()

    fun showError()

    fun showGameOver()

    fun showNextRound()
}
