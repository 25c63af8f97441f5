/*
 * Holds a shuffled question list and a rotating index into it, so that three consecutive questions
 * can be read as first, second and third, wrapping past the end of the list. Callers store the
 * list with storeAndShuffle, read the three questions, then advance the index by one or two.
 * Advancing on an empty list only logs an error.
 */
package fr.melteza.plusoumoins.data.model

import timber.log.Timber
import java.util.Collections

class Questions {
    var questionIndex = 0
    private var questions: List<Question> = listOf()

    fun storeAndShuffle(questions: List<Question>) {
        this.questions = questions
        shuffle()
    }

    fun size(): Int {
        return this.questions.size
    }

    fun isEmpty(): Boolean {
        return this.questions.isEmpty()
    }

    fun shuffle() {
        Collections.shuffle(this.questions)
    }

    fun clear() {
        questions = listOf()
    }

    val firstQuestion: Question get() {
        return this.questions[this.questionIndex]
    }

    val secondQuestion: Question get() {
        // With 5 questions and questionIndex 4, this reads (4 + 1) % 5 = index 0.
        return this.questions[(this.questionIndex + 1) % this.questions.size]
    }

    val thirdQuestion: Question get() {
        return this.questions[(this.questionIndex + 2) % this.questions.size]
    }

    fun incrementQuestionIndex() {
        if (!this.questions.isEmpty()) {
            this.questionIndex = (this.questionIndex + 1) % this.questions.size
        } else {
            Timber.e("incrementQuestionIndex - questions.size == 0")
        }
    }

    fun incrementQuestionIndexByTwo() {
        if (!this.questions.isEmpty()) {
            this.questionIndex = (this.questionIndex + 2) % this.questions.size
        } else {
            Timber.e("incrementQuestionIndexByTwo - questions.size == 0")
        }
    }
}
