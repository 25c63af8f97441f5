/*
 * Shows one game question as a card of fixed height, with a background image, a subject and either
 * the MORE/LESS answer buttons or the result figure, depending on which constructor built it. Both
 * constructors set their fields and then call initViews, which sizes, inflates and fills the
 * layout. A button press starts a chain of view animations: the pressed button zooms, the answer
 * row hides, then the result row appears while a ValueAnimator counts the number up from zero.
 * Only when that counter ends is callback invoked with the chosen action. Every view lookup goes
 * through findViewCached.
 */
package fr.melteza.plusoumoins.ui.game.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.PlusOuMoinsResources.ViewIds
import fr.melteza.plusoumoins.data.model.GameAction
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.data.model.Question
import fr.melteza.plusoumoins.feature.AnimationListenerAdapter

class QuestionView : RelativeLayout {

    private val question: Question
    private val gameMode: GameMode
    /**
     * Set only by the four-argument constructor; while null, initViews leaves the bottom question
     * text as inflated.
     */
    private var topSubject: String? = null
    /**
     * True shows the result row at once and hides the buttons; false shows the buttons and reveals
     * the result only after a press.
     */
    private var showResult = true
    /**
     * Created lazily by findViewCached and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Receives MORE or LESS only after the result counter animation has finished, not at the
     * moment of the click.
     */
    var callback: (GameAction) -> Unit = {}
    private var halfScreenHeight: Int = 0
    /**
     * Invoked first on a button press, before any animation starts.
     */
    var onButtonClickCallback: () -> Unit = {}

    /*
     * *******************************
     * ************ INIT *************
     * *******************************
     */
    constructor(context: Context, question: Question, gameMode: GameMode) : super(context) {
        showResult = true
        this.question = question
        this.gameMode = gameMode
        initViews()
    }

    constructor(
        context: Context,
        question: Question,
        keywordUnit: String,
        gameMode: GameMode
    ) : super(
        context
    ) {
        // With a keyword unit the view starts in question mode, with the buttons visible and the
        // result hidden until answered.
        showResult = false
        this.question = question
        topSubject = keywordUnit
        this.gameMode = gameMode
        initViews()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the height the parent asks for and always measures at exactly half the display
        // height; a 1920 px tall display gives 960 px. The width spec passes through unchanged.
        super.onMeasure(
            widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                halfScreenHeight,
                View.MeasureSpec.EXACTLY
            )
        )
    }

    private fun initViews() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Computed before inflating, since onMeasure depends on it; integer division drops the odd
        // pixel, so 1921 px also gives 960.
        halfScreenHeight = displayMetrics.heightPixels / 2

        inflate(context, R.layout.customview_question, this)

        // Only one of the two rows is visible at a time, chosen by the constructor that was used.
        if (showResult) {
            (findViewCached(ViewIds.answer_layout) as LinearLayout).visibility = View.GONE
            (findViewCached(ViewIds.result_layout) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewCached(ViewIds.answer_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.result_layout) as LinearLayout).visibility = View.GONE
        }

        // Picasso
        Picasso.with(context).load(question.image).into((findViewCached(ViewIds.bg_image) as ImageView), null)

        /**
         * Mise en place des textes
         */
        // Subject
        val subject = (findViewCached(ViewIds.subject) as TextView)
        // The subject string comes from a resource chosen by the game mode, with the question's
        // subject as its format argument.
        subject.text = context.getString(gameMode.subjectResId, question.subject)
        // Bottom text
        topSubject?.let {
            (findViewCached(ViewIds.question_text) as TextView).text =
                context.getString(gameMode.questionBottomResId, it)
        }
        // Top question
        (findViewCached(ViewIds.question_result) as TextView).text = String.format("%,d", question.result)
        (findViewCached(ViewIds.question_result_end_text) as TextView).text =
            context.getString(gameMode.questionTopResId)

        /**
         * Mise en place des boutons de réponse
         */
        (findViewCached(ViewIds.answer_more_button) as Button)
            .setOnClickListener { animateButtonPress(this@QuestionView, GameAction.MORE) }
        (findViewCached(ViewIds.answer_less_button) as Button)
            .setOnClickListener { animateButtonPress(this@QuestionView, GameAction.LESS) }
    }

    /**
     * Looks the id up with findViewById on first use and reuses the cached view afterwards; a
     * lookup that returns null is stored as null and is therefore repeated on every later call.
     */
    fun findViewCached(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var viewToReturn: View? = viewCache!![id]
        if (null == viewToReturn) {
            viewToReturn = findViewById(id)
            viewCache!![id] = viewToReturn
        }

        return viewToReturn
    }

    /*
     * *******************************
     * ********** ANIMATIONS *********
     * *******************************
     */
    /**
     * Animation du toucher des boutons
     *
     * @param animationEndAction Action à exécuter à la fin de l'animation
     */
    private fun animateButtonPress(questionView: QuestionView, animationEndAction: GameAction) {
        // Fires before the zoom, so the listener hears of the press immediately rather than at the
        // end of the chain.
        questionView.onButtonClickCallback()
        val scaleAnimation = AnimationUtils.loadAnimation(questionView.context, R.anim.button_zoom)
        scaleAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            // Disabling both buttons as soon as the zoom starts keeps a second press from starting
            // another animation chain.
            override fun onAnimationStart(animation: Animation) {
                (questionView.findViewCached(ViewIds.answer_more_button) as Button).isEnabled = false
                (questionView.findViewCached(ViewIds.answer_less_button) as Button).isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation) {
                animateAnswerHide(questionView, animationEndAction)
            }
        })
        // The listener is shared, but only the button that was pressed runs the zoom.
        if (animationEndAction == GameAction.MORE) {
            (questionView.findViewCached(ViewIds.answer_more_button) as Button).startAnimation(scaleAnimation)
        } else {
            (questionView.findViewCached(ViewIds.answer_less_button) as Button).startAnimation(scaleAnimation)
        }
    }

    /**
     * Animation disparition des boutons de réponse
     *
     * @param animationEndAction Action à exécuter à la fin de l'animation
     */
    private fun animateAnswerHide(questionView: QuestionView, animationEndAction: GameAction) {
        val hideAnswerButton = AnimationUtils.loadAnimation(questionView.context, R.anim.game_buttons_hide)
        // When the hide animation ends, its listener continues the chain with animateResultShow.
        hideAnswerButton.setAnimationListener(AnswerHideListener(questionView, animationEndAction))
        (questionView.findViewCached(ViewIds.answer_layout) as LinearLayout).startAnimation(hideAnswerButton)
    }

    /**
     * Ends the hide step by setting the answer row to INVISIBLE, which keeps its space in the
     * layout so nothing shifts, and then starts the result step.
     */
    private class AnswerHideListener
    /**
     * @param animationEndAction Action à exécuter à la fin de l'animation
     */
        (private val questionView: QuestionView, private val animationEndAction: GameAction) : AnimationListenerAdapter() {

        override fun onAnimationEnd(animation: Animation) {
            (questionView.findViewCached(ViewIds.answer_layout) as LinearLayout).visibility = View.INVISIBLE
            questionView.animateResultShow(questionView, animationEndAction)
        }
    }

    /**
     * Animation résultat apparition
     * @param animationEndAction Action à exécuter à la fin de l'animation
     */
    private fun animateResultShow(questionView: QuestionView, animationEndAction: GameAction) {
        val showResultButton = AnimationUtils.loadAnimation(questionView.context, R.anim.volume_result_apparition)
        showResultButton.setAnimationListener(ResultShowListener(questionView))
        (questionView.findViewCached(ViewIds.result_layout) as LinearLayout).startAnimation(showResultButton)

        // Counts from 0 to the question result over 1500 ms, running alongside the result row's
        // appearance animation.
        val anim = ValueAnimator()
        anim.setObjectValues(0, questionView.question.result)
        anim.duration = 1500
        anim.addUpdateListener(ResultCounterListener(questionView))
        anim.setEvaluator(IntTypeEvaluator())
        // This listener is the last link of the chain and hands the action to callback.
        anim.addListener(ActionAnimatorListener(questionView, animationEndAction))
        anim.start()
    }

    /**
     * Makes the result row visible only when its animation starts, so it does not show before the
     * answer row has finished hiding.
     */
    private class ResultShowListener(private val questionView: QuestionView) : AnimationListenerAdapter() {

        override fun onAnimationStart(animation: Animation) {
            (questionView.findViewCached(ViewIds.result_layout) as LinearLayout).visibility = View.VISIBLE
        }
    }

    // Start and end values may be of different number types (Int start, Long result)
    private class IntTypeEvaluator : TypeEvaluator<Number> {
        /**
         * Interpolates in Long arithmetic and rounds to the nearest whole number. For example, a
         * fraction of 0.25 from 0 to 1000002 gives 250000.5, which rounds to 250001.
         */
        override fun evaluate(fraction: Float, startValue: Number?, endValue: Number?): Long {
            val startLong = (startValue as Number).toLong()
            return Math.round(startLong + fraction.toDouble() * ((endValue as Number).toLong() - startLong))
        }
    }

    private class ResultCounterListener(private val questionView: QuestionView) :
        ValueAnimator.AnimatorUpdateListener {

        /**
         * Each frame rewrites the result text with grouping separators, so 1234567 shows as
         * 1,234,567 in an English locale.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            (questionView.findViewCached(ViewIds.question_result) as TextView).text =
                String.format("%,d", animation.animatedValue)
        }
    }

    private class ActionAnimatorListener(
        private val questionView: QuestionView,
        private val animationEndAction: GameAction
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // Runs once the counter has reached the result, which is what makes the click reach
            // the game only after the whole animation.
            questionView.callback(animationEndAction)
        }
    }

}
